/*
 * Holds a list of watermark records with a maximum template count and a subscription-expired flag.
 */
package com.talsalia.core.watermark

class TemplateCatalog(
    val maxTemplateCount: Int,
    val templates: List<WatermarkRecord>,
    val subscriptionExpired: Boolean
)

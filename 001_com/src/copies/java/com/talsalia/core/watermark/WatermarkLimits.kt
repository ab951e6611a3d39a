/*
 * Immutable holder for a maximum template count, a template list and a subscription-expired flag.
 */
package com.talsalia.core.watermark

class WatermarkLimits(val maxTemplateCount: Int, val templates: List<Template>, val subscriptionExpired: Boolean)

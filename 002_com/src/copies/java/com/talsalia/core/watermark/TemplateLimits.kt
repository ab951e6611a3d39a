/*
 * Holds the template count cap, the template records and subscription expiry.
 */
package com.talsalia.core.watermark

class TemplateLimits(val maxTemplateCount: Int, val templates: List<TemplateRecord>, val subscriptionExpired: Boolean)

/*
 * Holds whether sync is possible, the server template count and subscription expiry.
 */
package com.talsalia.core.watermark

class SyncStatus(val canSync: Boolean, val serverTemplatesCount: Int, val subscriptionExpired: Boolean)

package com.talsalia.core.watermark

import java.util.Vector

/**
 * A `Vector`-backed list of watermark items with at-least-one-enabled /
 * all-enabled queries.
 */
class MessageList : Vector<LogEntry>() {

    /** True when at least one item is enabled. */
    fun anyEnabled(): Boolean = any { it.isEnabled() }

    /** True when every item is enabled. */
    fun allEnabled(): Boolean = all { it.isEnabled() }
}

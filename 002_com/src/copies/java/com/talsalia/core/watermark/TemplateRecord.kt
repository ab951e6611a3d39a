/*
 * Template record with an id, integer format and creation time for Timestamped.
 */
package com.talsalia.core.watermark

import java.time.LocalDateTime

class TemplateRecord(val id: String, val format: Int, override val createdOn: LocalDateTime) :
    Timestamped

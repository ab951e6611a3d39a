package com.talsalia.core

/** How "report errors" goes on: a hint only, the hint before the error report opens, or the report at once. */
enum class ReportMode {
    HINT_ONLY,
    CONFIRM,
    OPEN;

    fun isHintOnly(): Boolean = this == HINT_ONLY

    fun isConfirmRequired(): Boolean = this == CONFIRM
}

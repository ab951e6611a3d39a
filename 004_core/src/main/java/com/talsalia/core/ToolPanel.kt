package com.talsalia.core

import java.awt.Color
import java.awt.Component

/**
 * The owner of a row of an options page: its [leadingComponent] (the label) and [contentComponent], behind
 * which a [CalloutPanel] paints a rounded [highlightColor] while one is set, and the [runner] that the row's
 * action ([RunAction]) and its dialog's callback ([CompletionTask]) run. Nothing creates one yet.
 */
class ToolPanel internal constructor(
    @JvmField val leadingComponent: Component,
    @JvmField val contentComponent: Component,
    @JvmField internal val runner: Command,
) {
    /** The colour of the highlight behind the row; none while null. */
    @JvmField
    var highlightColor: Color? = null
}

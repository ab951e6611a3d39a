package com.talsalia.core

import com.talsalia.core.controls.ControlGroup

/** What shows the steps of the program (the main window), as the steps see it. */
interface ViewPresenter {
    /** The step shown. */
    fun selected(): BaseView?

    /** The row of the step's buttons; its last button is Next. */
    fun nextControl(): ControlGroup

    /** Shows step number [index] (from 0). */
    fun setView(index: Int)
}

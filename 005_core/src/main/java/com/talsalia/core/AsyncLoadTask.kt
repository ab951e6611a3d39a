/*
 * Loads a Price for the stored source path and name using the current query. It then passes the
 * result to the callback on the Swing event thread via invokeLater.
 */
package com.talsalia.core

import javax.swing.SwingUtilities

internal class AsyncLoadTask(
    private val sourcePath: String,
    private val sourceName: String,
    private val callback: (Price) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val s: String = AppActions.currentQuery()
        val g: Price = AppActions.loadPrice(this.sourcePath, this.sourceName, s)
        val function = this.callback
        SwingUtilities.invokeLater(Runnable { deliver(function, g) })
    }

    companion object {
        private fun deliver(function: (Price) -> Unit, g: Price) {
            function.invoke(g)
        }
    }
}

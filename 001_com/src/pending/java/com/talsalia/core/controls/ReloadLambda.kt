/*
 * Edit-listener callback that updates the owning editor panel and ignores both of its arguments.
 */
package com.talsalia.core.controls

internal class ReloadLambda(private val owner: EditorPanel) : (EditListener, String) -> Unit {

    override fun invoke(editListener: EditListener, path: String) {
        EditorPanel.update(this.owner)
    }

}

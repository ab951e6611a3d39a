/*
 * Unless the owner is in direct view, copies the owner's current selection template into its
 * applied template and reapplies the selection. This happens only when the two templates are not
 * equal.
 */
package com.talsalia.core

internal class SelectionSyncAction(private val owner: TemplateSelection) : () -> Unit {
  fun runSync() {
    val useDirectView = TemplateSelection.isDirectView(owner)
    if (!useDirectView) {
      val selectedTemplate = TemplateSelection.appliedSelection(owner).template()
      if (selectedTemplate != owner.selection().template()) {
        TemplateSelection.setAppliedTemplate(owner, owner.selection().template())
        TemplateSelection.applySelection(owner)
      }
    }
  }

  override fun invoke() {
    runSync()
  }
}

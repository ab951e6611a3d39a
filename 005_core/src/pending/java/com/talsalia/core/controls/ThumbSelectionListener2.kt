/*
 * Forwards each selected string to the owner's selection callback; clearing the selection does
 * nothing here.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.SelectionListener

class ThumbSelectionListener2 internal constructor(
  internal val owner: ThumbListHost
) : SelectionListener<String> {
  override fun onSelect(item: String) {
    ThumbListHost.selectionCallback(owner).select(item)
  }

  override fun onClear() {
  }
}

/*
 * Change listener that ignores its event and value and only refreshes the owner panel.
 */
package com.talsalia.core.controls

internal class RefreshCallback(private val owner: OwnerPanel) :  Function2<ChangeEvent2, String, Unit> {

	override fun invoke(event: ChangeEvent2, value: String) {
		OwnerPanel.refresh(owner)
	}
}

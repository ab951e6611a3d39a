/*
 * Records the last selected index. When run while its SelectionModel is active, it refreshes the
 * owner's target unless index 0 is selected, and the starting index of -1 also triggers a refresh.
 */
package com.talsalia.core;

class SelectionHandler implements Listener {
	int selectedIndex;
	final SelectionModel source;
	final EditorState owner;

	SelectionHandler(EditorState own, SelectionModel source) {
		this.owner = own;
		this.source = source;
		this.selectedIndex = -1;
	}

	@Override
	public void select(int idx) {
		this.selectedIndex = idx;
	}

	@Override
	public void run() {
		if (source.isActive()) {
			if (this.selectedIndex != 0) {
				this.owner.target.refresh();
			}
		}
	}
}

/*
 * Stores the index given to runIndexed; run opens the panel's content panel only if the dialog is
 * closed and that stored value is nonzero.
 */
package com.talsalia.core;

class ValueCheckRunner implements IndexedRunnable
{
	int value;
	final DialogUtils source;
	final SelectionPanel panel;

	ValueCheckRunner(SelectionPanel selectionPanel, DialogUtils dialogUtils) {
		panel = selectionPanel;
		source = dialogUtils;
		// Starts at -1, so a run before any runIndexed call still passes the nonzero check.
		value = -1;
	}

	@Override
	public void runIndexed(int value)
	{
		this.value = value;
	}

	@Override
	public void run()
	{
		boolean dialogClosed = source.isClosed();
		if(!dialogClosed || value == 0) return;

		panel.contentPanel.open();
	}
}

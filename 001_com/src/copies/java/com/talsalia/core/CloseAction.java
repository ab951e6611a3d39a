/*
 * Swing action that, when triggered, asks its owning overlay controller to close, passing false.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction
{
	final OverlayController owner;

	CloseAction(OverlayController overlayController, String text) {
		owner = overlayController;
		super(text);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.close(false);
	}
}

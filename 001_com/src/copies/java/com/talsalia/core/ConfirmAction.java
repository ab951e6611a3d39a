/*
 * Swing action that reads the trimmed title and input text, has the shared command dispatcher
 * validate them, then hands the result code and both strings back to the overlay controller.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class ConfirmAction extends AbstractAction
{
	final JTextField inputField;
	final OverlayController owner;
	ConfirmAction(OverlayController overlayController, String text, JTextField jTextField) {
		owner = overlayController;
		inputField = jTextField;
		super(text);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String title = owner.titleField.getText().trim();
		String args = inputField.getText().trim();
		int result = CommandDispatcher.getInstance().validate(title, args);
		owner.handleResult(result, title, args);
	}
}

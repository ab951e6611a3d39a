/*
 * Swing action, titled by actionTitle, that calls copy on the owner's textComponent when it is
 * triggered.
 */
package com.talsalia.core.lookandfeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyAction extends AbstractAction {

	final EditorHost owner;
	
	CopyAction(EditorHost owner, String actionTitle) {
		super(actionTitle);
		this.owner = owner;
	}
	
	@Override 
	public void actionPerformed(ActionEvent event) {	

		owner.textComponent.copy();
	}
}

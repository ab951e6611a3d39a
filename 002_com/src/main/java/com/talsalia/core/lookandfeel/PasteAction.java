package com.talsalia.core.lookandfeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Swing action, named by the given key, that pastes into the editor host's text component when
 * fired.
 */
class PasteAction extends AbstractAction {
	final EditorHost editor;
	
	PasteAction(EditorHost editor, String key) {
		super(key);
		this.editor = editor;
	}
	
	public void actionPerformed(ActionEvent event) {
        editor.textComponent.paste();
	}
}

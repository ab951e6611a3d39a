package com.talsalia.core.lookandfeel;

import javax.swing.text.JTextComponent;

/**
 * A text component whose copy and paste go through {@link CopyAction} and {@link PasteAction}.
 */
class EditorHost {
	final JTextComponent textComponent;

	EditorHost(JTextComponent textComponent) {
		this.textComponent = textComponent;
	}
}

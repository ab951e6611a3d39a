/*
 * Swing action that programmatically clicks the toolbar button bar's secondary button, so a key
 * binding or menu entry acts like pressing it.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ButtonTriggerAction extends AbstractAction {
    final BaseOverlay toolbar;
    final FrameOverlay panel;

    ButtonTriggerAction(BaseOverlay toolbar, FrameOverlay panel) {
        super();
        this.toolbar = toolbar;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing when the button bar has no secondary button.
        if (this.toolbar.buttonBar.getSecondaryButton() != null) {
            this.toolbar.buttonBar.getSecondaryButton().doClick();
        }
    }
}

/*
 * Swing action that programmatically clicks the toolbar button bar's primary button, so a key
 * binding or menu entry acts like pressing it.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ButtonClickAction extends AbstractAction {
    final BaseOverlay toolbar;
    final FrameOverlay panel;

    ButtonClickAction(BaseOverlay toolbar, FrameOverlay panel) {
        super();
        this.toolbar = toolbar;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing when the button bar has no primary button.
        if (this.toolbar.buttonBar.getPrimaryButton() != null) {
            this.toolbar.buttonBar.getPrimaryButton().doClick();
        }
    }
}

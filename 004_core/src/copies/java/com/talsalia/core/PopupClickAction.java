/*
 * Fires the popup controller's action button as if it had been clicked, so binding this action to
 * a key behaves like pressing that button.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PopupClickAction extends AbstractAction {

    final FrameOverlay host;
    final HintLayer popup;

    PopupClickAction(HintLayer popup, FrameOverlay host)
    {
        this.popup = popup;
        this.host = host;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // When the controller has no action button, the action does nothing.
        if(popup.controller.getActionButton() != null)
            popup.controller.getActionButton().doClick();
    }

}

/*
 * Action that hides the spotlight controller's popup by setting it not shown; the anchor registry
 * passed in plays no part in the action.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class VisibilityAction extends AbstractAction {
    final AnchorRegistry target;
    final SpotlightOverlay controller;

    VisibilityAction(SpotlightOverlay controller, AnchorRegistry target) {
        super();
        this.controller = controller;
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.popup.setShown(false);
    }
}

/*
 * Hides the host of the spotlight overlay it was created with. The host is read through the
 * overlay each time the action fires, so the current host is hidden.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class HideAction extends AbstractAction {
        final AnchorRegistry toolbar;
        final SpotlightOverlay dialog;

        HideAction(SpotlightOverlay overlay, AnchorRegistry bus) {
        	super();
        	
            this.dialog = overlay;
            this.toolbar = bus;
        }

        public void actionPerformed(ActionEvent event) {
            this.dialog.host.setShown(false);
        }
    }

/*
 * Shows the frame's confirmation component and then applies the frame's dialogs. When the frame
 * has no confirmation component, the action does nothing at all.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class ConfirmAction extends AbstractAction {
        final MainFrame owner;

        ConfirmAction(MainFrame frame, String name) {
        	super(name);
            this.owner = frame;
        }

        public void actionPerformed(ActionEvent event) {
            if (this.owner.confirmation != null) {
                this.owner.confirmation.setShown(true);
                this.owner.dialogs.apply();
            }

        }
    }

/*
 * Hides the list panel it was built for and does nothing else, so any entry selected in that panel
 * is left untouched.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class CloseAction extends AbstractAction {
        final ListPanel window;

        CloseAction(ListPanel panel, String name) {
        	super(name);
        	
            this.window = panel;
        }

        public void actionPerformed(ActionEvent event) {
        	
            this.window.setShown(false);
        }
    }

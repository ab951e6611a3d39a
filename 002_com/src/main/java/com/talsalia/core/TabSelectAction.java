/*
 * Closes an option dialog after reporting which of its buttons fired, but only when the dialog's
 * callback accepts a status.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;

 class TabSelectAction extends AbstractAction {
        final OptionDialog tabs;

        TabSelectAction(OptionDialog dialogs, String name) {
        	super(name);
        	
            this.tabs = dialogs;
        }

        public void actionPerformed(ActionEvent event) {
            // The status is the source's position in the button array, for example 2 for the third
            // button, or -1 if the source is not in it.
            if (this.tabs.callback instanceof StatusRunnable) {
                ((StatusRunnable)this.tabs.callback).setStatus(Arrays.asList(this.tabs.buttons).indexOf(event.getSource()));
            }

            this.tabs.setShown(false);
        }
    }

/*
 * Removes the list panel's selected entry through the current window manager and then hides the
 * panel; the selection is read only when the action fires.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class RemoveAction extends AbstractAction {
        final ListPanel list;

        RemoveAction(ListPanel panel, String name) {
        	super(name);
            this.list = panel;
        }

        public void actionPerformed(ActionEvent event) {
            WindowManager.current.remove(this.list.selected);
            this.list.setShown(false);
        }
    }

/*
 * Named action that only delegates to the dialog controller's refresh, so every button or menu
 * entry that uses it refreshes the same controller.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class RefreshAction extends AbstractAction {
        final DialogController controller;

        RefreshAction(DialogController dialogController, String name) {
        	super(name);
            this.controller = dialogController;
        }

        public void actionPerformed(ActionEvent event) {
            this.controller.refresh();
        }
    }

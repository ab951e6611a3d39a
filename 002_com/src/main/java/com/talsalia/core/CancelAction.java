/*
 * Named button action that hides the login dialog it was built for, without reading any of the
 * entered fields.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class CancelAction extends AbstractAction {
        final LoginDialog form;

        CancelAction(LoginDialog dialog, String name) {
            super(name);
            this.form = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            this.form.setShown(false);
        }
    }

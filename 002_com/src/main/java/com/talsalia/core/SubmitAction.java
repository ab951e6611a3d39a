/*
 * Reads the login dialog's user name and password and trims surrounding whitespace from both. It
 * then asks the shared validator for a result code and hands that code, with the trimmed values,
 * back to the dialog.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class SubmitAction extends AbstractAction {
        final LoginDialog form;

        SubmitAction(LoginDialog dialog, String name) {
        	super(name);
        	
            this.form = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            String userName = this.form.username.getText().trim();
            String passwordText = this.form.password.getText().trim();
            
            int result = AppActions.validate(userName, passwordText);
            
            this.form.handle(result, userName, passwordText);
        }
    }

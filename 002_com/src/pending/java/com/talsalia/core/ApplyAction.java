/*
 * Applies the current window manager's pending state and then hides the options panel. Because of
 * this order, the panel stays shown if apply throws.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class ApplyAction extends AbstractAction {
        final OptionsPanel options;

        ApplyAction(OptionsPanel panel, String name) {
            super(name);
            this.options = panel;
        }

        public void actionPerformed(ActionEvent event) {
        	WindowManager.current.apply();
            this.options.setShown(false);
        }
    }

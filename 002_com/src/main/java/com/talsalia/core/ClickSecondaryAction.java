/*
 * Forwards an action event to the overlay's close button by clicking it in code, so the button's
 * own listeners run as if the user had pressed it.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class ClickSecondaryAction extends AbstractAction {
        final FrameOverlay button;
        final AnimatedPanel panel;
        
        ClickSecondaryAction(AnimatedPanel animatedPanel, FrameOverlay overlay) {
            this.panel = animatedPanel;
            this.button = overlay;
        }

        public void actionPerformed(ActionEvent event) {
            // The button is looked up through the panel's overlay on each event; when there is
            // none, the event is ignored.
            if (this.panel.overlay.getCloseButton() != null) {
                this.panel.overlay.getCloseButton().doClick();
            }
        }
    }

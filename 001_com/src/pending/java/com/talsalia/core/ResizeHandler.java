/*
 * Component listener that, after each resize, queues the dialog's layout update on the Swing event
 * thread rather than running it inside the resize event.
 */
package com.talsalia.core;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

class ResizeHandler extends ComponentAdapter {
    final SizedDialog view;

    ResizeHandler(SizedDialog view) {
        super();
        this.view = view;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        super.componentResized(e);
        SwingUtilities.invokeLater(() -> this.view.updateLayout());
    }
}

package com.talsalia.core;

import java.awt.Component;

import javax.swing.JPanel;

/** What an in-window dialog shows: a text and a component (its buttons, a form). */
public abstract class OverlayContent extends JPanel {
    public abstract void setComponent(Component component);

    public abstract void setText(String text);

    /**
     * Called when a slide of the dialog starts (true) and when it ends (false), in both directions: the content
     * shows from the first slide on and goes with the dialog's layer.
     */
    public void setShown(boolean shown) {
        if (shown) setVisible(true);
    }
}

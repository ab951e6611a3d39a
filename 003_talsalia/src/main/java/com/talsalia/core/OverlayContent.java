package com.talsalia.core;

import java.awt.Component;

import javax.swing.JPanel;

/** What an in-window dialog shows: a text and a component (its buttons, a form). */
public abstract class OverlayContent extends JPanel {
    public abstract void setComponent(Component component);

    public abstract void setText(String text);

    /** Called with true when the content starts to slide (in or out) and with false when the slide ended. */
    public void setShown(boolean shown) {
    }
}

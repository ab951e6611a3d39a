package com.talsalia.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/** The usual dialog content: a white card with the text above and the component below. */
public class DefaultOverlayContent extends OverlayContent {
    private final JTextArea text = new JTextArea();
    private Component component;

    public DefaultOverlayContent() {
        super();
        setLayout(new BorderLayout(0, 15));
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setOpaque(false);
        text.setFocusable(false);
        add(text, BorderLayout.CENTER);
    }

    @Override
    public void setComponent(Component component) {
        if (this.component != null) remove(this.component);
        this.component = component;
        if (component != null) add(component, BorderLayout.SOUTH);
        revalidate();
    }

    /** The text wraps at the width it was laid out with: its view takes that width before it is measured. */
    @Override
    public Dimension getMinimumSize() {
        text.getPreferredSize();
        return super.getMinimumSize();
    }

    @Override
    public void setText(String text) {
        this.text.setText(text);
        this.text.setColumns(40);
        revalidate();
    }
}

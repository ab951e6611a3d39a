/*
 * Mouse listener that, on any click, calls select(3) on Navigation.current, whatever component or
 * position was clicked.
 */
package com.talsalia.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickHandler extends MouseAdapter {
    final SelectionPanel source;

    MouseClickHandler(SelectionPanel source) {
        super();
        this.source = source;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Navigation.current.select(3);
    }
}

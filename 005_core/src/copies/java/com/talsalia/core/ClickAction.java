/*
 * Swing action labelled by the given name; firing it calls perform() on the owner's current
 * actionTarget, read at the moment of each event.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClickAction extends AbstractAction {
    final EditorState owner;

    ClickAction(EditorState own, String n) {
        super(n);
        this.owner = own;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.actionTarget.perform();
    }
}

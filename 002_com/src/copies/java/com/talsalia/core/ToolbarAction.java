/*
 * Swing action, labelled with the given text, whose firing reaches into the owning
 * DialogController's overlay.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolbarAction extends AbstractAction{
    final DialogController owner;

    /**
     * The text becomes the action's name, which buttons built from it show as their label.
     */
    ToolbarAction(DialogController owner, String text){
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        owner.overlay.getCloseButton();
    }

}

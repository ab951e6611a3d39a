/*
 * A Swing action with a display name that, each time it fires, calls its owning ToolPanel's
 * triggerAction.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OwnerAction extends AbstractAction {
    final ToolPanel owner;

    OwnerAction(ToolPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.triggerAction();
    }
}

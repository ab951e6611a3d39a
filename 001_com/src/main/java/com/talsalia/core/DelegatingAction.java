/*
 * Action that forwards each event to the owner view's default action, looked up again on every
 * call and invoked with a null event.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DelegatingAction extends AbstractAction {
    final BaseView owner;

    public DelegatingAction(BaseView panel) {
        super();
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getDefaultAction().actionPerformed(null);
    }
}

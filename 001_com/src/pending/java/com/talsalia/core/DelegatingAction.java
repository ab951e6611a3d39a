package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {
    final QualityCompanion owner;

    DelegatingAction(QualityCompanion panel) {
        super();
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getDefaultAction().actionPerformed(null);
    }
}

/*
 * Swing action that forwards each firing, with a null event, to whatever action the held MainFrame
 * returns at that moment.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction{
    final MainFrame delegate;

    DelegatingAction(MainFrame delegate){
        this.delegate = delegate;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        delegate.getAction().actionPerformed(null);
    }
}

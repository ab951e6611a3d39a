/*
 * Swing action that ignores its event and fires the provider's current primary action, passing
 * null as the event.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction
{


    final ActionProvider owner;


    DelegatingAction(ActionProvider provider)
    {
        super();
        owner = provider;
    }


    public void actionPerformed(ActionEvent e)
    {
        owner.getPrimaryAction().actionPerformed(null);
    }

}

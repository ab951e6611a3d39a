/*
 * Action that closes its dialog panel with the default animation, passing false as the close flag.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DismissAction extends AbstractAction
{
    final DialogPanel dialog;

    DismissAction(DialogPanel dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.close(false, AnimationSupport.getDefault());
    }
}

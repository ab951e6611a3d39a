/*
 * Named Swing action that, when fired, clears the badge info for its controller's target and then
 * deactivates that controller.
 */
package com.talsalia.core;

import javax.swing.AbstractAction;

class PanelToggleAction extends AbstractAction
{
    final PanelController owner;


    PanelToggleAction(PanelController controller, final String key)
    {
        super(key);
        owner = controller;
    }


    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        Application.BadgeInfo.clear(owner.target);
        owner.setActive(false);
    }
}

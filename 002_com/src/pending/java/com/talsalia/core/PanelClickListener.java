/*
 * Mouse listener that switches the main frame to view 3 on any click, whatever the click's
 * position or button.
 */
package com.talsalia.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelClickListener extends MouseAdapter
{
    final DialogController owner;

    PanelClickListener(DialogController dialogcontroller)
    {
        owner = dialogcontroller;
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent)
    {
        WindowManager.mainFrame.setView(3);
    }
}

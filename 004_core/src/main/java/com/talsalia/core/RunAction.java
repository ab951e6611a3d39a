/*
 * An action with a title that, when fired, runs the panel's runner. The runner is read from the
 * panel on each firing.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunAction extends AbstractAction {

    final ToolPanel panel;

    RunAction(ToolPanel panel, String title)
    {
        super(title);

        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.runner.execute();
    }
	
}

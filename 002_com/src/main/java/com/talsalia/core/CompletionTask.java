/*
 * Runs the owner's runner once the dialog is hidden, unless a status of zero was set.
 */
package com.talsalia.core;

class CompletionTask implements StatusRunnable
{
    final ToolPanel owner;
    final OptionDialog dialog;
    int status;

    CompletionTask(ToolPanel owner, OptionDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
        // Starting at -1, which is nonzero, lets run proceed when setStatus was never called.
        status = -1;
    }

    public void setStatus(int i)
    {
        status = i;
    }

    public void run()
    {
        if(dialog.isHidden() && status != 0)
            owner.runner.execute();
    }
}

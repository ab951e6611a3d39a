package com.talsalia.core;

class CompletionTask implements StatusRunnable
{
    final DialogController owner;
    final Dialogs dialog;
    int status;

    CompletionTask(DialogController owner, Dialogs dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
        status = -1;
    }

    public void setStatus(int i)
    {
        status = i;
    }

    public void run()
    {
        if(dialog.isHidden() && status != 0)
            owner.command.execute();
    }
}

package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportErrorsAction extends AbstractAction
{
    final MainFrame controller;

    ReportErrorsAction(MainFrame controller, String title)
    {
        super(title);
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        boolean flag = BaseView.isDisabled();

        if(controller.reports.hasErrors())
        {
            Dialogs.showMessage(ResourceKey.HINT_REPORT_ERRORS_TITLE, ResourceKey.HINT_REPORT_ERRORS_TEXT);
            if(!flag)
                return;
        }

        if(controller.reports.canReport())
        {
            Dialogs dialog = new Dialogs(FrameOverlay.findFrame(), ResourceKey.HINT_REPORT_ERRORS_TITLE, ResourceKey.HINT_REPORT_ERRORS_TEXT);

            dialog.callback = () ->
            {
                if(dialog.isHidden())
                    AppPaths.open(controller.document.output.getFile());
            };

            dialog.setShown(true);
            if(!flag)
                return;
        }

        AppPaths.open(controller.document.output.getFile());
    }
}

/*
 * Action that opens the error report, first showing a hint or a confirmation dialog when the
 * report mode asks for one.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportErrorsAction extends AbstractAction
{
    final ReportController controller;

    ReportErrorsAction(ReportController controller, String title)
    {
        super(title);
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // While the shared disabled flag is set, neither early return fires, so the report is
        // opened directly even after a hint or confirmation dialog.
        boolean flag = BaseView.isDisabled();

        if(controller.reportMode.isHintOnly())
        {
            OptionDialog.show(null, Labels.HINT_REPORT_ERRORS_TITLE, Labels.HINT_REPORT_ERRORS_TEXT);
            if(!flag)
                return;
        }

        if(controller.reportMode.isConfirmRequired())
        {
            OptionDialog dialog = new OptionDialog(FrameOverlay.findFrame(), Labels.HINT_REPORT_ERRORS_TITLE, Labels.HINT_REPORT_ERRORS_TEXT);

            // The report opens from this callback only if the dialog is hidden when the callback
            // runs.
            dialog.callback = () ->
            {
                if(dialog.isHidden())
                    AppPaths.open(controller.errorReport.toString());
            };

            dialog.setShown(true);
            if(!flag)
                return;
        }

        AppPaths.open(controller.errorReport.toString());
    }
}

/*
 * Action that sends the owner's logged errors to ErrorReporter, first showing a hint message, a
 * confirmation dialog, or both, depending on the owner's hint mode.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportErrorsAction extends AbstractAction {
    final QualityCompanion owner;

    ReportErrorsAction(QualityCompanion owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The last error is not itself sent; it only decides whether the action goes on after a
        // hint.
        final String error = ErrorState.getLastError();
        if (owner.hintMode.showsMessage()) {
            DialogUtils.showMessage(EditTemplateKeys.HINT_REPORT_ERRORS_TITLE, EditTemplateKeys.HINT_REPORT_ERRORS_TEXT);
            // With no last error, the hint ends the action and nothing is reported here.
            if (error == null) {
                return;
            }
        }
        if (owner.hintMode.showsDialog()) {
            final DialogUtils dialog = new DialogUtils(FrameOverlay.getMainFrame(), EditTemplateKeys.HINT_REPORT_ERRORS_TITLE, EditTemplateKeys.HINT_REPORT_ERRORS_TEXT);
            dialog.callback = () -> {
                // Errors are reported from the callback only when the dialog was confirmed.
                if (dialog.isConfirmed()) {
                    ErrorReporter.report(owner.state.errorLog.getErrors());
                }
            };
            dialog.showDialog(true);
            if (error == null) {
                return;
            }
        }
        // Reached when neither hint mode applies, or when a last error exists; reports the full
        // error log unconditionally.
        ErrorReporter.report(owner.state.errorLog.getErrors());
    }
}

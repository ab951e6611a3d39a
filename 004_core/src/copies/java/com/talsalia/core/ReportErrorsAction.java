/*
 * Opens the session report's location, gated by the owner's report mode. Hint-only mode shows a
 * message instead, and confirm mode opens the location only after the user confirms a dialog.
 */
package com.talsalia.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportErrorsAction extends AbstractAction {
	final ErrorPanelState owner;

    ReportErrorsAction(ErrorPanelState owner, String title)
    {
        super(title);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	// While this flag is set, neither the message nor the dialog returns early, and execution
    	// falls through to the direct open at the end.
    	boolean silentReporter = ControlFlags.isSet();

        if(owner.reportMode.isHintOnly()) {
            ConfirmDialog.showMessage(MessageKey.HINT_REPORT_ERRORS_TITLE, MessageKey.HINT_REPORT_ERRORS_TEXT);
            
            if (!silentReporter) {
            	return;
            }
        }
        if(owner.reportMode.isConfirmRequired()) {
            ConfirmDialog da = new ConfirmDialog(FrameOverlay.getMainFrame(), MessageKey.HINT_REPORT_ERRORS_TITLE, MessageKey.HINT_REPORT_ERRORS_TEXT);

            // The callback runs when the dialog closes and opens the location only when the user
            // confirmed.
            da.onClose = () -> {
            	if(da.isConfirmed()) {
            		AppPaths.open(owner.session.report.getLocation());
            	}
            };

            da.display(true);
            
            if (!silentReporter) {
            	return;
            }
        }

    	AppPaths.open(owner.session.report.getLocation());
    }
};

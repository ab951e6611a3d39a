package com.talsalia.core.lookandfeel;

import com.talsalia.RollbarExceptionHandlerKt;

import javax.swing.UIDefaults;

/**
 * Passes UI lookup errors (such as a missing UI class) to the
 * Rollbar exception handler instead of the default handling.
 */
@SuppressWarnings("serial")
class ErrorReportingUIDefaults extends UIDefaults {
	
	@Override
	protected void getUIError(String error) {
		// The message is wrapped in an Error so the report carries a stack trace from this lookup.
		RollbarExceptionHandlerKt.reportError(new Error(error));
	}
}

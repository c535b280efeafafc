/*
 * Dialog whose only content is a ProgressBar; SdkTest checks that it is showing while
 * checkByXMWServer waits and hidden once the result arrives.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner while the SDK waits for its server. */
public class XmwProgressDialog extends Dialog {
	public XmwProgressDialog(Context con) {
		super(con);
		setContentView(new ProgressBar(con));
	}
}

/*
 * Dialog subclass that adds no content or behaviour and only passes the context to the base
 * constructor.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;

/** The SDK's own float window; the channel's float button stands in for it. */
public class FloatDialog extends Dialog {
	public FloatDialog(Context con) {
		super(con);
	}
}

/*
 * Builds a full-screen translucent dialog showing the xmw_logo drawable, shows it straight from
 * the constructor, and dismisses it on the main thread after SHOW_MILLIS.
 */
package com.calribex.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/** The logo splash: shows the logo and goes away by itself. */
public class LogoWindow extends Dialog {
	/**
	 * Two seconds, counted from when the constructor runs.
	 */
	static final long SHOW_MILLIS = 2000;

	public LogoWindow(Context con) {
		super(con, android.R.style.Theme_Translucent_NoTitleBar);
		ImageView logo = new ImageView(con);
		logo.setImageResource(con.getResources().getIdentifier("xmw_logo", "drawable", con.getPackageName()));
		setContentView(logo);
		show();
		new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, SHOW_MILLIS);
	}
}

/*
 * Fills the screen with a WebView and loads the url extra passed in by the announcement and news
 * lists.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page at the extra "url". */
public class XmwWebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

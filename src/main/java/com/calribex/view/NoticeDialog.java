/*
 * The constructor titles the dialog, makes a single WebView its whole content and starts loading
 * the url right away; SdkTest reads that WebView back as the content view's first child.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/** Shows the notice page at the given url. */
public class NoticeDialog extends Dialog {
	public NoticeDialog(Context con, String url) {
		super(con);
		setTitle("公告");
		WebView webView = new WebView(con);
		setContentView(webView);
		webView.loadUrl(url);
	}
}

/*
 * Shows one gift as a single text view built from the extras that GiftClickListener copies from
 * its row: title, content, remaining over total, validity, how to use, and whether it was drawn. A
 * missing extra shows as "null", and only an is_draw of "1" reads as drawn.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the fields of the gift that it is handed. */
public class GiftDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		TextView text = new TextView(this);
		text.setText(in.getStringExtra("title") + "\n" + in.getStringExtra("content")
				+ "\n剩余：" + in.getStringExtra("resum") + "/" + in.getStringExtra("all")
				+ "\n有效期：" + in.getStringExtra("time") + "\n使用方法：" + in.getStringExtra("howuse")
				+ "\n" + ("1".equals(in.getStringExtra("is_draw")) ? "已领取" : "未领取"));
		setContentView(text);
	}
}

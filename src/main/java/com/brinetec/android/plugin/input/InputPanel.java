/*
 * Builds a vertical keypad view: a framed edit field on top and a three-column grid of digit
 * buttons below, each wired to an EditClickListener that is given this panel. rebuildText gives
 * the current text with a key added, markWrong swaps the frame to the error drawable and raises
 * resetBackground, and getText reads the field. Both background drawables are looked up by name at
 * run time through ResourceUtil.
 */
package com.brinetec.android.plugin.input;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.EditText;

import com.brinetec.android.plugin.util.ResourceUtil;

/** An on-screen keypad: an edit field above the keys 1 to 9 and 0, which append up to maxLength. */
public class InputPanel extends LinearLayout {
	final Context context;
	final FrameLayout inputView;
	final EditText editText;
	final int maxLength;
	/**
	 * Set by markWrong; nothing in this class clears it.
	 */
	boolean resetBackground;

	public InputPanel(Context context, int maxLength) {
		super(context);
		this.context = context;
		this.maxLength = maxLength;
		setOrientation(VERTICAL);
		inputView = new FrameLayout(context);
		// The frame carries the background, not the edit field, so markWrong can swap it without
		// touching the text.
		inputView.setBackgroundResource(ResourceUtil.getResourceId(context, "brinetec_plugin_editbg", "drawable"));
		editText = new EditText(context);
		inputView.addView(editText);
		addView(inputView);
		GridLayout keys = new GridLayout(context);
		keys.setColumnCount(3);
		// split("") yields one string per digit, so the grid fills 1-2-3, 4-5-6 and 7-8-9, then 0
		// alone in the first column of a fourth row.
		for (String key : "1234567890".split("")) {
			Button button = new Button(context);
			button.setText(key);
			button.setOnClickListener(new EditClickListener(this));
			keys.addView(button);
		}
		addView(keys);
	}

	/**
	 * Gives the text the field would hold after the key, without changing the field; e.g. "12" and
	 * "3" give "123".
	 */
	String rebuildText(CharSequence key) {
		return editText.getText().toString() + key;
	}

	/** Marks the input wrong: the error background shows until the next key. */
	public void markWrong() {
		inputView.setBackgroundResource(ResourceUtil.getResourceId(context, "brinetec_plugin_editbg_error", "drawable"));
		resetBackground = true;
	}

	public String getText() {
		return editText.getText().toString();
	}
}

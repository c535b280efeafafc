/*
 * Appends a pressed key's label to the owning panel's text field, up to the panel's maximum
 * length. On the first press after the panel sets its reset flag, it also restores the input
 * view's edit background.
 */
package com.brinetec.android.plugin.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brinetec.android.plugin.util.ResourceUtil;

final class EditClickListener implements View.OnClickListener {
	final InputPanel owner;

	EditClickListener(InputPanel ip) {
		this.owner = ip;
	}
	
	@Override
	public final void onClick(View v) {
		if (owner.resetBackground) {
			int editbg = ResourceUtil.getResourceId(owner.context, "brinetec_plugin_editbg", "drawable");
			owner.inputView.setBackgroundResource(editbg);
			owner.resetBackground = false;
		}
		Button btn = (Button) v;
		v.setPressed(true);
		CharSequence editable = owner.editText.getText();
		// Nothing is added once the text has reached maxLength.
		if (TextUtils.isEmpty(editable) || editable.length() < owner.maxLength) {
			String text = owner.rebuildText(btn.getText());
			owner.editText.setText(text);
		}
	}
}

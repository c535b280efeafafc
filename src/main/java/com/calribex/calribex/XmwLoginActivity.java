/*
 * Shows the account and the bound mobile from the shared config singletons, with one button per
 * CommentActivity screen. Each button passes its type and, for the phone screens, a change_type of
 * 1, 2 or 3. The activity stores itself in the static con so that ChangePhoneHandler can call
 * updatausers. It redraws the account text when a screen closes with result 99.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;

/** The user centre: the account and its mobile, and a button for each screen. */
public class XmwLoginActivity extends Activity {
	/**
	 * Set in onCreate to the latest instance; ChangePhoneHandler casts it back to this class.
	 */
	public static Context con;
	private LinearLayout layout;
	private TextView tv_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
		tv_account = new TextView(this);
		layout.addView(tv_account);
		showAccount();
		open("设置支付密码", "paypwd", null);
		open("公告", "gg", null);
		open("资讯", "zx", null);
		open("礼包", "gift", null);
		open("更换手机", "phone", "1");
		open("重置密码", "phone", "2");
		open("绑定手机", "phone", "3");
	}

	private void open(String label, final String type, final String changeType) {
		Button button = new Button(this);
		button.setText(label);
		// Request code 1 is used for every screen; onActivityResult looks only at the result code.
		button.setOnClickListener(v -> startActivityForResult(
				new Intent(this, CommentActivity.class).putExtra("type", type).putExtra("change_type", changeType), 1));
		layout.addView(button);
	}

	private void showAccount() {
		tv_account.setText("账号：" + XmwConfigData.getInstance().account + "\n手机：" + XmwTimeData.getInstance().mobile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 99) {
			showAccount();
		}
	}

	/** Saves the account and password that the user now signs in with. */
	public void updatausers(String account, String password) {
		// commit writes synchronously on the calling thread, so the values are stored when it
		// returns.
		getSharedPreferences("xmw_users", MODE_PRIVATE).edit().putString("account", account).putString("password", password).commit();
	}
}

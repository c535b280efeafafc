package com.calribex.calribex;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.model.CommentQuestion;
import com.calribex.model.GGBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One user-centre screen, by the extra "type": paypwd, gg (announcements), zx (news), gift, or
 * phone (with "change_type": "1" change phone, "2" reset password, another binds a phone).
 */
public class CommentActivity extends Activity {
	List<Map<String, String>> GGgroupData = new ArrayList<>();
	List<Map<String, String>> ZXgroupData = new ArrayList<>();
	List<Map<String, String>> GiftgroupData = new ArrayList<>();
	boolean canLoadMore = true;
	private boolean loading;
	private int page = 1;
	String change_type = "";
	String old_phone;
	Button tv_change_phone;
	RephoneTimeCount count;
	CheckBox cb_free;
	EditText et_login_password, et_pay_password, et_mobile, et_captcha, et_password;
	Button btn_captcha;
	ListView lv_question;
	private BaseAdapter adapter;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
		String type = getIntent().getStringExtra("type");
		if ("paypwd".equals(type)) {
			et_login_password = edit("登录密码");
			et_pay_password = edit("支付密码");
			cb_free = new CheckBox(this);
			cb_free.setText("开启小额免密支付");
			layout.addView(cb_free);
			button("确定", v -> setPayPassword());
		} else if ("phone".equals(type)) {
			change_type = getIntent().getStringExtra("change_type");
			et_mobile = edit("手机号");
			et_captcha = edit("验证码");
			et_password = edit(change_type.equals("2") ? "新密码" : "登录密码");
			btn_captcha = button("获取验证码", v -> getCaptcha());
			tv_change_phone = button(change_type.equals("1") ? "下一步" : "确定", v -> changePhone());
			if (change_type.equals("1")) {
				et_password.setVisibility(View.GONE);
			}
			lv_question = list();
		} else {
			ListView lv = list();
			CommentActivity$38 handler = new CommentActivity$38(this, false);
			List<Map<String, String>> rows = "gg".equals(type) ? GGgroupData : "zx".equals(type) ? ZXgroupData : GiftgroupData;
			adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] {"title", "time"},
					new int[] {android.R.id.text1, android.R.id.text2});
			lv.setAdapter(adapter);
			if ("gg".equals(type)) {
				lv.setOnItemClickListener(new CommentActivity$38$1(handler));
				lv.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int first, int visible, int total) {
						if (canLoadMore && !loading && total > 0 && first + visible >= total) {
							loadAnnouncements(page + 1);
						}
					}
				});
				loadAnnouncements(1);
			} else if ("zx".equals(type)) {
				lv.setOnItemClickListener(new CommentActivity$38$2(handler));
				loadRows("/clients/news", rows);
			} else {
				lv.setOnItemClickListener(new CommentActivity$38$3(handler));
				loadRows("/clients/gifts", rows);
			}
		}
	}

	private EditText edit(String hint) {
		EditText et = new EditText(this);
		et.setHint(hint);
		layout.addView(et);
		return et;
	}

	private Button button(String text, View.OnClickListener listener) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(listener);
		layout.addView(b);
		return b;
	}

	private ListView list() {
		ListView lv = new ListView(this);
		layout.addView(lv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return lv;
	}

	private ParamsWrapper accountParams() {
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		params.put("account", XmwConfigData.getInstance().account);
		return params;
	}

	private void post(String path, ParamsWrapper params, StringResponseHandler handler) {
		AsyncHttpConnection.getInstance().post(XmwTimeData.getInstance().ahost + path, params, handler);
	}

	void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private void setPayPassword() {
		ParamsWrapper params = accountParams();
		params.put("login_password", et_login_password.getText().toString());
		params.put("pay_password", et_pay_password.getText().toString());
		params.put("free", cb_free.isChecked() ? "1" : "0");
		post("/users/pay_password", params, new CommentActivity$26(this));
	}

	private void loadAnnouncements(int page) {
		loading = true;
		this.page = page;
		ParamsWrapper params = accountParams();
		params.put("page", String.valueOf(page));
		AsyncHttpConnection.getInstance().get(XmwTimeData.getInstance().ahost + "/clients/announcements", params,
				new CommentActivity$38(this, page > 1));
	}

	/** Refreshes the announcement list from GGgroupData; an empty or unreadable page is the last. */
	void setListUI(int type, GGBean bean) {
		if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
			canLoadMore = false;
		}
		loading = false;
		adapter.notifyDataSetChanged();
	}

	/** Loads the news or gift rows, each with all the fields that the server gives. */
	private void loadRows(String path, final List<Map<String, String>> rows) {
		AsyncHttpConnection.getInstance().get(XmwTimeData.getInstance().ahost + path, accountParams(), new StringResponseHandler() {
			@Override
			protected void onResponse(String ret, URL url, int code) {
				try {
					JSONArray data = new JSONObject(ret).getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject row = data.getJSONObject(i);
						Map<String, String> map = new HashMap<>();
						for (Iterator<String> keys = row.keys(); keys.hasNext();) {
							String key = keys.next();
							map.put(key, row.optString(key));
						}
						rows.add(map);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					showMessage("网络连接失败");
				}
			}
		});
	}

	private void getCaptcha() {
		ParamsWrapper params = accountParams();
		params.put("mobile", et_mobile.getText().toString().trim());
		post("/users/captcha", params, new CommentActivity$44(this, btn_captcha));
	}

	void showQuestions(List<CommentQuestion.QuestionData> questions, AdapterView.OnItemClickListener listener) {
		List<String> texts = new ArrayList<>();
		for (CommentQuestion.QuestionData question : questions) {
			texts.add(question.getQ());
		}
		lv_question.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
		lv_question.setOnItemClickListener(listener);
	}

	private void changePhone() {
		String mobile = et_mobile.getText().toString().trim();
		String password = et_password.getText().toString();
		ParamsWrapper params = accountParams();
		params.put("mobile", mobile);
		params.put("captcha", et_captcha.getText().toString().trim());
		params.put("password", password);
		String path = tv_change_phone.getText().toString().trim().equals("下一步") ? "/users/mobile/check"
				: change_type.equals("2") ? "/users/password" : "/users/mobile";
		post(path, params, new CommentActivity$42(this, mobile, password));
	}

	/** The second step of a phone change: the new number, its captcha and the login password. */
	void setChangePhoneUI2() {
		et_mobile.setText("");
		et_mobile.setHint("新手机号");
		et_captcha.setText("");
		et_password.setVisibility(View.VISIBLE);
		tv_change_phone.setText("确定");
		if (count != null) {
			count.cancel();
			count.onFinish();
		}
	}

	static TextView access$53(CommentActivity activity) {
		return activity.cb_free;
	}

	static RephoneTimeCount access$74(CommentActivity activity) {
		return activity.count;
	}

	static void access$75(CommentActivity activity, RephoneTimeCount count) {
		activity.count = count;
	}

	/** Counts down on the captcha button, which stays disabled until the time is up. */
	class RephoneTimeCount extends CountDownTimer {
		private final Button button;

		RephoneTimeCount(long millisInFuture, long countDownInterval, Button button) {
			super(millisInFuture, countDownInterval);
			this.button = button;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			button.setEnabled(false);
			button.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			button.setEnabled(true);
			button.setText("获取验证码");
		}
	}
}

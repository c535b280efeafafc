/*
 * Builds one screen of the user centre in code, chosen in onCreate by the "type" extra, and talks
 * to the server through AsyncHttpConnection at XmwTimeData's ahost, always sending client_id and
 * account. Replies arrive on the main thread in the static handler classes. Each holds the
 * activity, reads the JSON body, toasts a result and then updates the activity's fields and views
 * or finishes it. The list screens keep their rows in GGgroupData, ZXgroupData or GiftgroupData,
 * which the adapter reads and the click listeners index by position. The phone screen runs as a
 * two-step flow driven by the button text.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.Toast;

import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.model.CommentQuestion;
import com.calribex.model.GGBean;
import com.calribex.util.New;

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
	/**
	 * Rows of the announcement list, keyed title, url and time; both the adapter and
	 * AnnouncementClickListener read it.
	 */
	List<Map<String, String>> GGgroupData = new ArrayList<>();
	List<Map<String, String>> ZXgroupData = new ArrayList<>();
	List<Map<String, String>> GiftgroupData = new ArrayList<>();
	/**
	 * Cleared when a page comes back empty, unreadable or shorter than 10 rows; once false, the
	 * scroll listener stops asking for more.
	 */
	boolean canLoadMore = true;
	/**
	 * True while an announcement request is out, so scrolling at the bottom does not queue the
	 * same page twice.
	 */
	private boolean loading;
	/**
	 * The last announcement page requested, starting at 1; the scroll listener asks for page + 1.
	 */
	private int page = 1;
	/**
	 * Stays empty except on the phone screen, where it holds the change_type extra.
	 */
	String change_type = "";
	/**
	 * Set after the first step of a change_type "1" flow to the number that was checked;
	 * ChangePhoneHandler compares it with the account.
	 */
	String old_phone;
	Button tv_change_phone;
	/**
	 * The running captcha countdown, null until the first one starts; setChangePhoneUI2 stops it
	 * early.
	 */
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
			// Type "2" asks for the new password, while other types ask for the login password,
			// which type "1" hides until its second step.
			et_password = edit(change_type.equals("2") ? "新密码" : "登录密码");
			btn_captcha = button("获取验证码", v -> getCaptcha());
			// The text "下一步" marks the first step of a phone change; changePhone and
			// ChangePhoneHandler both test it to decide what to do.
			tv_change_phone = button(change_type.equals("1") ? "下一步" : "确定", v -> changePhone());
			if (change_type.equals("1")) {
				et_password.setVisibility(View.GONE);
			}
			// Filled with security questions when a captcha reply carries them.
			lv_question = list();
		} else {
			ListView lv = list();
			// This handler is only passed to the click listeners, which use it to reach the
			// activity.
			AnnouncementPageHandler handler = new AnnouncementPageHandler(this, false);
			// Any type other than gg or zx, gift included, shows the gift rows.
			List<Map<String, String>> rows = "gg".equals(type) ? GGgroupData : "zx".equals(type) ? ZXgroupData : GiftgroupData;
			// Each row shows its title above its time; a row without one of those keys shows a
			// blank line there.
			adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] {"title", "time"},
					new int[] {android.R.id.text1, android.R.id.text2});
			lv.setAdapter(adapter);
			if ("gg".equals(type)) {
				lv.setOnItemClickListener(new AnnouncementClickListener(handler));
				lv.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int first, int visible, int total) {
						// Loads the next page once the last row is in view, but only with no
						// request out and the last page not yet reached; total > 0 skips the empty
						// list before the first page arrives.
						if (canLoadMore && !loading && total > 0 && first + visible >= total) {
							loadAnnouncements(page + 1);
						}
					}
				});
				// Only this first page replaces the rows; later pages append.
				loadAnnouncements(1);
			} else if ("zx".equals(type)) {
				lv.setOnItemClickListener(new NewsClickListener(handler));
				loadRows("/clients/news", rows);
			} else {
				lv.setOnItemClickListener(new GiftClickListener(handler));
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
		// Height 0 with weight 1 lets the list take whatever room the fields and buttons above it
		// leave.
		layout.addView(lv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return lv;
	}

	/**
	 * Both values come from shared singletons; if either is null, ParamsWrapper.put leaves it out
	 * of the request.
	 */
	private ParamsWrapper accountParams() {
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		params.put("account", XmwConfigData.getInstance().account);
		return params;
	}

	/**
	 * Posts to ahost followed directly by path; every caller passes a path starting with /.
	 */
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
		// The free-payment switch is sent as "1" or "0".
		params.put("free", cb_free.isChecked() ? "1" : "0");
		post("/users/pay_password", params, new PayPasswordHandler(this));
	}

	/**
	 * Marks a request as out and records the page before sending, so the scroll listener holds off
	 * until setListUI clears loading.
	 */
	private void loadAnnouncements(int page) {
		loading = true;
		this.page = page;
		ParamsWrapper params = accountParams();
		params.put("page", String.valueOf(page));
		AsyncHttpConnection.getInstance().get(XmwTimeData.getInstance().ahost + "/clients/announcements", params,
				new AnnouncementPageHandler(this, page > 1));
	}

	/** Refreshes the announcement list from GGgroupData; an empty or unreadable page is the last. */
	void setListUI(int type, GGBean bean) {
		// Short pages end paging in AnnouncementPageHandler; here only a missing or empty data
		// list does.
		if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
			canLoadMore = false;
		}
		loading = false;
		// The adapter reads GGgroupData directly, so this call is what makes new rows appear.
		adapter.notifyDataSetChanged();
	}

	/** Loads the news or gift rows, each with all the fields that the server gives. */
	private void loadRows(String path, final List<Map<String, String>> rows) {
		AsyncHttpConnection.getInstance().get(XmwTimeData.getInstance().ahost + path, accountParams(), new StringResponseHandler() {
			@Override
			protected void onResponse(String ret, URL url, int code) {
				try {
					// Every field of each object in the data array becomes a string entry;
					// optString turns non-string values into their text, e.g. 5 becomes "5".
					JSONArray data = new JSONObject(ret).getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject row = data.getJSONObject(i);
						Map<String, String> map = new HashMap<>();
						for (Iterator<String> keys = row.keys(); keys.hasNext();) {
							String key = keys.next();
							map.put(key, row.optString(key));
						}
						// Rows are appended, not replaced, so they show in the server's order.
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
		// The number is trimmed here and in changePhone, so spaces around it are not sent.
		params.put("mobile", et_mobile.getText().toString().trim());
		post("/users/captcha", params, new CaptchaHandler(this, btn_captcha));
	}

	void showQuestions(List<CommentQuestion.QuestionData> questions, AdapterView.OnItemClickListener listener) {
		List<String> texts = new ArrayList<>();
		for (CommentQuestion.QuestionData question : questions) {
			texts.add(question.getQ());
		}
		// Positions in this list match positions in questions, which QuestionClickListener relies
		// on.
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
		// The path follows the step and the type: the first step only checks the number, type "2"
		// sets a new password, and the rest bind the phone. For example, type "1" posts to
		// /users/mobile/check, then to /users/mobile.
		String path = tv_change_phone.getText().toString().trim().equals("下一步") ? "/users/mobile/check"
				: change_type.equals("2") ? "/users/password" : "/users/mobile";
		// The handler keeps the mobile and password sent with this request, so later edits to the
		// fields do not change what it stores.
		post(path, params, new ChangePhoneHandler(this, mobile, password));
	}

	/** The second step of a phone change: the new number, its captcha and the login password. */
	void setChangePhoneUI2() {
		// Clearing the fields lets the user enter the new number and a fresh captcha.
		et_mobile.setText("");
		et_mobile.setHint("新手机号");
		et_captcha.setText("");
		et_password.setVisibility(View.VISIBLE);
		tv_change_phone.setText("确定");
		// Stops any running countdown and calls onFinish by hand, because cancel alone would leave
		// the button disabled with its seconds text.
		if (count != null) {
			count.cancel();
			count.onFinish();
		}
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
			// Shows the whole seconds left, rounded down; e.g. 59500 ms shows 59秒.
			button.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			button.setEnabled(true);
			button.setText("获取验证码");
		}
	}

	/**
	 * Handles the reply to the set-password request and logs it under SetPayPassword.
	 */
	static class PayPasswordHandler extends StringResponseHandler
	{
		final CommentActivity activity;

		PayPasswordHandler(CommentActivity activity)
		{
			this.activity = activity;
		}

		@Override
		protected void onResponse(String ret, URL url, int code)
		{
			Log.e("SetPayPassword", ret + "  code = " + code);
			// A "timeout" body is dropped without telling the user.
			if (!ret.equals("timeout")) {
				// On 200, "success" shows a message and closes the activity, and login_password reports a
				// wrong old password. Any other status shows nothing.
				if (code == 200) {
					try
					{
						JSONObject jsonObject = new JSONObject(ret);
						String status = jsonObject.optString("status", "");
						String error = jsonObject.optString("error", "");
						if ((!TextUtils.isEmpty(status)) && (status.equals("success")))
						{
							// The label is switched to match the state just saved before the
							// activity closes.
							this.activity.runOnUiThread(this.activity.cb_free.isChecked() ? new FreePayOnLabel(this) : new FreePayOffLabel(this));
							this.activity.showMessage("设置成功");
							this.activity.finish();
						}
						else if (error.equals("login_password"))
						{
							this.activity.showMessage("原密码错误");
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						// A body that is not JSON shows the generic retry message.
						this.activity.showMessage("设置出错,请稍后再试");
					}
				} else {
					try
					{
						// Other codes report login_password specially. Otherwise they show error_description,
						// which is empty when absent.
						JSONObject jsonObject = new JSONObject(ret);
						String error = jsonObject.optString("error", "");
						String error_description = jsonObject.optString("error_description", "");
						if (error.equals("login_password"))
						{
							this.activity.showMessage("原密码错误");
						}
						else
						{
							this.activity.showMessage(error_description);
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						this.activity.showMessage("设置出错,请稍后再试");
					}
				}
			}
		}
	}

	static class FreePayOnLabel implements Runnable
	{
		final PayPasswordHandler handler;

		FreePayOnLabel(PayPasswordHandler handler)
		{
			this.handler = handler;
		}

		@Override
		public void run()
		{
			// Sets the label to the turn-off wording. FreePayOffLabel sets the opposite text.
			this.handler.activity.cb_free.setText("关闭小额免密支付");
		}
	}

	static class FreePayOffLabel implements Runnable
	{
		final PayPasswordHandler handler;

		FreePayOffLabel(PayPasswordHandler handler)
		{
			this.handler = handler;
		}

		@Override
		public void run()
		{
			// Counterpart of FreePayOnLabel: sets the label to the turn-on wording.
			this.handler.activity.cb_free.setText("开启小额免密支付");
		}
	}

	/**
	 * Fills GGgroupData from one page of results. isLoadMore appends, otherwise the existing rows are
	 * replaced.
	 */
	static class AnnouncementPageHandler extends StringResponseHandler
	{
		final CommentActivity activity;
		private final boolean isLoadMore;

		AnnouncementPageHandler(CommentActivity activity, boolean isLoadMore)
		{
			this.activity = activity;
			this.isLoadMore = isLoadMore;
		}

		@Override
		protected void onResponse(String ret, URL url, int code)
		{
			if (!ret.equals("timeout"))
			{
				// New.parse turns the body into a GGBean; a null result is handled below like an
				// empty page.
				GGBean bean = New.parse(ret, GGBean.class);
				// An unparsable or empty reply still refreshes the UI and leaves the current rows untouched.
				if ((bean == null) || (bean.getData() == null) || (bean.getData().size() <= 0))
				{
					this.activity.setListUI(0, bean);
					return;
				}
				Map<String, String> map;
				// The first page replaces the rows so a reload does not show them twice; later
				// pages add to them.
				if (!this.isLoadMore) {
					this.activity.GGgroupData.clear();
				}
				// A page with fewer than 10 items counts as the last one and stops further loading.
				if (bean.getData().size() < 10) {
					// e.g. a page of 7 rows is still added and then ends paging, while a full page
					// of 10 leaves paging on.
					this.activity.canLoadMore = false;
				}
				Iterator<GGBean.Data> iterator = bean.getData().iterator();
				while (iterator.hasNext())
				{
					GGBean.Data info = iterator.next();
					map = new HashMap<>();
					map.put("title", info.getTitle());
					map.put("url", info.getUrl());
					// Keeps the text before the first space of created_at, or the whole value if it has no
					// space.
					map.put("time", info.getCreated_at().split(" ")[0]);
					this.activity.GGgroupData.add(map);
				}
				this.activity.setListUI(0, bean);
			}
		}
	}

	static class AnnouncementClickListener implements AdapterView.OnItemClickListener
	{
		final AnnouncementPageHandler handler;

		AnnouncementClickListener(AnnouncementPageHandler handler)
		{
			this.handler = handler;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Opens the row's url in XmwWebActivity with request code 100.
			Intent intent = new Intent(this.handler.activity, XmwWebActivity.class);
			intent.putExtra("type", "web");
			// position indexes GGgroupData directly, so the list must show exactly those rows in the same
			// order.
			intent.putExtra("url", this.handler.activity.GGgroupData.get(position).get("url"));
			this.handler.activity.startActivityForResult(intent, 100);
		}
	}

	static class NewsClickListener implements AdapterView.OnItemClickListener
	{
		final AnnouncementPageHandler handler;

		NewsClickListener(AnnouncementPageHandler handler)
		{
			this.handler = handler;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Opens the row's url in XmwWebActivity with request code 100.
			Intent intent = new Intent(this.handler.activity, XmwWebActivity.class);
			intent.putExtra("type", "web");
			// position indexes ZXgroupData directly, so the list must show exactly those rows in the same
			// order.
			intent.putExtra("url", this.handler.activity.ZXgroupData.get(position).get("url"));
			this.handler.activity.startActivityForResult(intent, 100);
		}
	}

	static class GiftClickListener implements AdapterView.OnItemClickListener
	{
		final AnnouncementPageHandler handler;

		GiftClickListener(AnnouncementPageHandler handler)
		{
			this.handler = handler;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Copies each field of the clicked GiftgroupData row into the extras. A key missing from the
			// map is passed as null.
			Intent intent = new Intent(this.handler.activity, GiftDetailActivity.class);
			intent.putExtra("id", this.handler.activity.GiftgroupData.get(position).get("id"));
			intent.putExtra("title", this.handler.activity.GiftgroupData.get(position).get("title"));
			intent.putExtra("all", this.handler.activity.GiftgroupData.get(position).get("all"));
			intent.putExtra("resum", this.handler.activity.GiftgroupData.get(position).get("resum"));
			intent.putExtra("content", this.handler.activity.GiftgroupData.get(position).get("content"));
			intent.putExtra("time", this.handler.activity.GiftgroupData.get(position).get("time"));
			intent.putExtra("howuse", this.handler.activity.GiftgroupData.get(position).get("howuse"));
			intent.putExtra("is_draw", this.handler.activity.GiftgroupData.get(position).get("is_draw"));
			intent.putExtra("url", this.handler.activity.GiftgroupData.get(position).get("url"));
			// The position is sent along. This starts without a result, unlike the web item handlers.
			intent.putExtra("position", position);
			this.handler.activity.startActivity(intent);
		}
	}

	static class ChangePhoneHandler extends StringResponseHandler
	{
		final CommentActivity activity;
		private final String mobile;
		private final String password;

		ChangePhoneHandler(CommentActivity activity, String mobile, String password)
		{
			this.activity = activity;
			this.mobile = mobile;
			this.password = password;
		}

		@Override
		protected void onResponse(String ret, URL url, int code)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(ret);
				String description = jsonObject.optString("error_description", "");
				// Any error_description means failure. It is shown and nothing else changes.
				if (!TextUtils.isEmpty(description))
				{
					this.activity.showMessage(description);
					return;
				}
				// When the button shows the next-step text, this is the first step: remember the old number
				// (change_type "1" only) and move to the second screen.
				if (this.activity.tv_change_phone.getText().toString().trim().equals("下一步"))
				{
					if (this.activity.change_type.equals("1")) {
						this.activity.old_phone = this.mobile;
					}
					this.activity.setChangePhoneUI2();
					return;
				}
				// Type "2" re-saves credentials under the unchanged account. Other types rebind the phone
				// and rewrite credentials only if the current account was the old phone number.
				if (this.activity.change_type.equals("2"))
				{
					this.activity.showMessage("修改密码成功");
					((XmwLoginActivity)XmwLoginActivity.con).updatausers(XmwConfigData.getInstance().account, this.password);
				}
				else
				{
					// Only when the account was the old number is it replaced by the new one and
					// saved with the password; otherwise the account stays and nothing is saved.
					if (XmwConfigData.getInstance().account.equals(this.activity.old_phone))
					{
						try
						{
							XmwConfigData.getInstance().account = this.mobile;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						((XmwLoginActivity)XmwLoginActivity.con).updatausers(this.mobile, this.password);
					}
					this.activity.showMessage("绑定手机号成功");
				}
				// Every completed path records the new mobile and closes with result 99.
				XmwTimeData.getInstance().mobile = this.mobile;
				// 99 tells XmwLoginActivity to redraw the account and mobile.
				this.activity.setResult(99);
				this.activity.finish();
			}
			catch (Exception ex)
			{
				// JSON parse errors and any other exception show the network-failure message.
				this.activity.showMessage("网络连接失败");
				ex.printStackTrace();
			}
		}
	}

	static class ChangePhoneCountdownStarter implements Runnable
	{
		final ChangePhoneHandler handler;
		private final Button button;

		ChangePhoneCountdownStarter(ChangePhoneHandler handler, Button button)
		{
			this.handler = handler;
			this.button = button;
		}

		@Override
		public void run()
		{
			// Stores a 60 s countdown with 1 s ticks for the button in count, then starts it.
			this.handler.activity.count = this.handler.activity.new RephoneTimeCount(60000L, 1000L, this.button);
			this.handler.activity.count.start();
		}
	}

	static class CaptchaHandler extends StringResponseHandler
	{
		final CommentActivity activity;
		private final Button button;

		CaptchaHandler(CommentActivity activity, Button button)
		{
			this.activity = activity;
			this.button = button;
		}

		@Override
		protected void onResponse(String ret, URL url, int code)
		{
			try
			{
				// Codes 1001 and 1002 get fixed messages without the body being parsed.
				if (code == 1001)
				{
					this.activity.showMessage("请求超时");
					return;
				}
				if (code == 1002)
				{
					this.activity.showMessage("网络连接失败");
					return;
				}
				// Only 200 counts as sent; the countdown keeps the button disabled for 60 s so the
				// user cannot ask again at once.
				if (code == 200)
				{
					// The countdown is started through runOnUiThread, and the success message is shown right
					// away.
					this.activity.runOnUiThread(new CaptchaCountdownStarter(this, this.button));
					this.activity.showMessage("验证码请求发送成功");
					new JSONObject(ret).optString("captcha");
					// When the reply holds a content list of questions, they are shown in
					// lv_question.
					CommentQuestion question = New.parse(ret, CommentQuestion.class);
					if ((question != null) && (question.getContent() != null)) {
						this.activity.showQuestions(question.getContent(), new QuestionClickListener(this, question));
					}
					return;
				}
				// Any other code shows the server's error_description, which is empty if absent.
				JSONObject jsonObject = new JSONObject(ret);
				String description = jsonObject.optString("error_description", "");
				this.activity.showMessage(description);
				return;
			}
			catch (Exception ex)
			{
				// A body that is not JSON shows the network-failure message.
				this.activity.showMessage("网络连接失败");
				ex.printStackTrace();
			}
		}
	}

	static class CaptchaCountdownStarter implements Runnable
	{
		final CaptchaHandler handler;
		private final Button button;

		CaptchaCountdownStarter(CaptchaHandler handler, Button button)
		{
			this.handler = handler;
			this.button = button;
		}

		@Override
		public void run()
		{
			// Replaces count with a new 60 s countdown ticking every second on the button, then starts it.
			this.handler.activity.count = this.handler.activity.new RephoneTimeCount(60000L, 1000L, this.button);
			this.handler.activity.count.start();
		}
	}

	static class QuestionClickListener implements AdapterView.OnItemClickListener
	{
		final CaptchaHandler handler;
		private final CommentQuestion question;

		QuestionClickListener(CaptchaHandler handler, CommentQuestion question)
		{
			this.handler = handler;
			this.question = question;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// position is zero-based and indexes question.getContent() directly.
			this.handler.activity.showMessage("点击问题：" + this.question.getContent().get(position).getQ());
		}
	}
}

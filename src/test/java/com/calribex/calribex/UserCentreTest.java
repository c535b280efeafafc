/*
 * Robolectric tests of the user centre: each test signs in through a fresh SDK against the local
 * backend server, opens XmwLoginActivity and drives one of its CommentActivity screens by clicking
 * buttons and waiting for toasts. The test shares server state such as accounts, captchas and
 * announcements, so it can read the captcha the server issued and assert on the account record the
 * server now holds. Host.offline and Host.server turn the network off and back on to reach the
 * failure messages.
 */
package com.calribex.calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.evlazo.taiding.valmelor.Host;
import com.valmelor.gamesdk.XKGameSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	private BackendServer server;
	/**
	 * The server's record of the signed-in account; tests change it in place and read it back.
	 */
	private BackendServer.Account account;
	private XmwLoginActivity centre;
	/**
	 * The intent the centre last started, kept so that a result can be delivered back to the
	 * centre.
	 */
	private Intent opened;

	/**
	 * Clears the accounts and resets XKGameSdk so every test logs in a fresh account; the account
	 * is set empty first so the wait sees this login and not a leftover one.
	 */
	@Before
	public void signIn() throws Exception {
		server = Host.server();
		server.accounts.clear();
		XKGameSdk.reset();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		XmwMatrix sdk = new XmwMatrix();
		sdk.initxmw(game, false);
		XmwConfigData.getInstance().account = "";
		sdk.invokeLogin(game, (code, data) -> { }, false);
		// Login is asynchronous; the account becomes non-empty when it completes, and its value is
		// the key of the server account.
		Host.await(() -> !XmwConfigData.getInstance().account.isEmpty());
		account = server.accounts.get(XmwConfigData.getInstance().account);
		centre = Robolectric.buildActivity(XmwLoginActivity.class).setup().get();
	}

	/**
	 * Clicks every button whose text matches the label, then builds the screen from the intent the
	 * centre started for a result; with no matching button no intent is recorded, and the lookup
	 * fails.
	 */
	private CommentActivity open(String label) throws Exception {
		ViewGroup buttons = (ViewGroup) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (buttons.getChildAt(i) instanceof Button && ((Button) buttons.getChildAt(i)).getText().toString().equals(label)) {
				click(buttons.getChildAt(i));
			}
		}
		opened = shadowOf(centre).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CommentActivity.class, opened).setup().get();
	}

	/**
	 * The screen's list is the first child of its root layout.
	 */
	private static ListView list(CommentActivity screen) {
		return (ListView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/**
	 * Toasts come from network callbacks, so the test polls for the text instead of checking once.
	 */
	private static void awaitToast(String text) throws Exception {
		Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Resets the toast record first so that an earlier toast with the same text can't satisfy the
	 * next awaitToast.
	 */
	private static void click(View view) {
		ShadowToast.reset();
		view.performClick();
	}

	/**
	 * Fills in the phone number, requests a captcha and copies the code the server generated for
	 * that number into the captcha field.
	 */
	private void sendCaptcha(CommentActivity screen, String mobile) throws Exception {
		screen.et_mobile.setText(mobile);
		click(screen.btn_captcha);
		awaitToast("验证码请求发送成功");
		screen.et_captcha.setText(server.captchas.get(mobile));
	}

	@Test
	public void payPasswordIsSetWithTheLoginPasswordAndErrorsAreShown() throws Exception {
		CommentActivity screen = open("设置支付密码");
		// Tries, in order, a wrong login password, a two-digit pay password and an offline server
		// before the valid submit, and each attempt has its own toast.
		screen.et_login_password.setText("wrong");
		screen.et_pay_password.setText("123456");
		// The submit button is the fourth child of the free-payment checkbox's parent.
		click(((ViewGroup) screen.cb_free.getParent()).getChildAt(3));
		awaitToast("原密码错误");
		screen.et_login_password.setText(account.password);
		screen.et_pay_password.setText("12");
		click(((ViewGroup) screen.cb_free.getParent()).getChildAt(3));
		awaitToast("支付密码须为6位数字");
		// With the network off the request fails and the generic error toast appears; the server
		// is restored before the valid attempt.
		Host.offline();
		click(((ViewGroup) screen.cb_free.getParent()).getChildAt(3));
		awaitToast("设置出错,请稍后再试");
		Host.server();
		screen.et_pay_password.setText("123456");
		// With the free-payment box checked, the server stores free as true along with the new pay
		// password.
		screen.cb_free.setChecked(true);
		click(((ViewGroup) screen.cb_free.getParent()).getChildAt(3));
		awaitToast("设置成功");
		assertTrue(screen.isFinishing());
		// After success the screen finishes and the checkbox label switches to the turn-off text.
		assertEquals("关闭小额免密支付", screen.cb_free.getText().toString());
		assertEquals("123456", account.payPassword);
		assertTrue(account.free);
	}

	@Test
	public void announcementsLoadPageByPageAndOpenTheirUrl() throws Exception {
		// Pages hold 10 rows: scrolling to the last row loads the next page, so the list grows
		// from 10 to 20 to 23, and the short page of 3 turns off further loading.
		CommentActivity screen = open("公告");
		ListView list = list(screen);
		Host.await(() -> screen.GGgroupData.size() == 10);
		for (int size : new int[] {20, 23}) {
			list.setSelection(list.getCount() - 1);
			Host.await(() -> screen.GGgroupData.size() == size);
		}
		assertFalse(screen.canLoadMore);
		// Row 20 holds the 21st announcement, so rows keep the server's order across pages.
		assertEquals("公告21", screen.GGgroupData.get(20).get("title"));
		// Clicking position 1 opens the second announcement's url in XmwWebActivity, whose content
		// is a single WebView.
		list.performItemClick(null, 1, 1);
		Intent web = shadowOf(screen).getNextStartedActivityForResult().intent;
		WebView page = (WebView) ((ViewGroup) Robolectric.buildActivity(XmwWebActivity.class, web).setup().get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.xmw.example/notice/2", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void anEmptyAnnouncementPageIsTheLast() throws Exception {
		// Copies and then empties the server's announcements, and restores them in finally so that
		// other tests see the full list.
		List<Map<String, Object>> rows = new ArrayList<>(server.announcements);
		server.announcements.clear();
		try {
			CommentActivity screen = open("公告");
			// An empty first page turns off further loading and shows no rows.
			Host.await(() -> !screen.canLoadMore);
			assertEquals(0, list(screen).getCount());
		} finally {
			server.announcements.addAll(rows);
		}
	}

	@Test
	public void newsOpenTheirUrlAndGiftsTheirDetails() throws Exception {
		// A news row passes its url in an extra named url; a gift row opens GiftDetailActivity,
		// whose text starts with the gift's name, contents and remaining count.
		CommentActivity news = open("资讯");
		Host.await(() -> news.ZXgroupData.size() == 1);
		list(news).performItemClick(null, 0, 0);
		assertEquals("http://www.xmw.example/news/1", shadowOf(news).getNextStartedActivityForResult().intent.getStringExtra("url"));

		CommentActivity gifts = open("礼包");
		Host.await(() -> gifts.GiftgroupData.size() == 1);
		list(gifts).performItemClick(null, 0, 0);
		Intent detail = shadowOf(gifts).getNextStartedActivity();
		Activity shown = Robolectric.buildActivity(GiftDetailActivity.class, detail).setup().get();
		String text = ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(text, text.startsWith("新手礼包\n金币x100\n剩余：99/100"));
	}

	@Test
	public void changingThePhoneChecksTheOldOneThenSavesTheNewAccount() throws Exception {
		// Re-keys the account under the phone number, so the server knows it by that mobile and
		// the SDK's current account matches.
		account.mobile = "13800000001";
		server.accounts.put("13800000001", server.accounts.remove(XmwConfigData.getInstance().account));
		XmwConfigData.getInstance().account = "13800000001";
		CommentActivity screen = open("更换手机");
		sendCaptcha(screen, "13800000001");
		// The captcha button stays disabled while its countdown runs.
		assertFalse(screen.btn_captcha.isEnabled());
		// Picks a code that surely differs from the one issued, so the check must fail.
		screen.et_captcha.setText("000000".equals(server.captchas.get("13800000001")) ? "111111" : "000000");
		click(screen.tv_change_phone);
		awaitToast("验证码错误");
		sendCaptcha(screen, "13800000001");
		// Checking the old phone records old_phone and turns the button into the confirm step; the
		// second click binds the new number with the password.
		click(screen.tv_change_phone);
		Host.await(() -> screen.tv_change_phone.getText().toString().equals("确定"));
		assertEquals("13800000001", screen.old_phone);
		sendCaptcha(screen, "13900000002");
		screen.et_password.setText(account.password);
		click(screen.tv_change_phone);
		awaitToast("绑定手机号成功");
		// Result 99 comes back, and the new number now appears in the config, in the session data,
		// in the xmw_users preferences and as the key of the server account.
		assertEquals(99, shadowOf(screen).getResultCode());
		assertEquals("13900000002", XmwConfigData.getInstance().account);
		assertEquals("13900000002", XmwTimeData.getInstance().mobile);
		assertEquals("13900000002", centre.getSharedPreferences("xmw_users", 0).getString("account", ""));
		assertEquals(account, server.accounts.get("13900000002"));
		// Delivering result 99 to the centre makes it redraw its header with the new number.
		shadowOf(centre).receiveResult(opened, 99, null);
		assertTrue(((TextView) ((ViewGroup) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString().contains("13900000002"));
	}

	@Test
	public void resetPasswordSavesTheNewPassword() throws Exception {
		// Password reset uses the same fields and button; it stores the new password on the server
		// and in xmw_users, and it returns 99.
		account.mobile = "13800000003";
		CommentActivity screen = open("重置密码");
		sendCaptcha(screen, "13800000003");
		screen.et_password.setText("newpass");
		click(screen.tv_change_phone);
		awaitToast("修改密码成功");
		assertEquals("newpass", account.password);
		assertEquals("newpass", centre.getSharedPreferences("xmw_users", 0).getString("password", ""));
		assertEquals(99, shadowOf(screen).getResultCode());
	}

	@Test
	public void theCaptchaCountsDownListsQuestionsAndShowsFailures() throws Exception {
		// The captcha reply carries the account's security questions; clicking one shows its text
		// in a toast.
		account.questions.add("你的小学名称？");
		CommentActivity screen = open("绑定手机");
		sendCaptcha(screen, "13800000004");
		// During the countdown the button text ends with the seconds suffix; after 61 simulated
		// seconds the button is enabled again with its first label.
		assertTrue(screen.btn_captcha.getText().toString().endsWith("秒"));
		screen.lv_question.performItemClick(null, 0, 0);
		assertEquals("点击问题：你的小学名称？", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(screen.btn_captcha.isEnabled());
		assertEquals("获取验证码", screen.btn_captcha.getText().toString());

		// A five-digit number fails the phone-format check.
		screen.et_mobile.setText("12345");
		click(screen.btn_captcha);
		awaitToast("手机号格式错误");
		// With the network off, the request gives the connection-failure toast.
		Host.offline();
		screen.et_mobile.setText("13800000004");
		click(screen.btn_captcha);
		awaitToast("网络连接失败");
		Host.server();
		// Calls the captcha handler directly with code 1001, which the test expects to produce the
		// timeout toast without any server.
		new CommentActivity.CaptchaHandler(screen, screen.btn_captcha).onResponse("timeout", null, 1001);
		assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
	}
}

package com.calribex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.BackendServer;

import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.calribex.util.WKSPUtil;
import com.calribex.view.NoticeDialog;
import com.evlazo.taiding.valmelor.Host;
import com.evlazo.taiding.valmelor.MainActivity;
import com.jrtt.ad.JrttActivation;
import com.valmelor.gamesdk.XKGameSdk;
import com.valmelor.gamesdk.XKSubmitSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	private BackendServer server;
	private Activity game;
	private XmwMatrix sdk;
	/**
	 * Thread-safe list, because polling conditions read it while callbacks append to it.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		XKGameSdk.reset();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Fixes the IMEI so the activation request can be checked for it.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		sdk = new XmwMatrix();
		// Change-user results land in the same calls list as the others.
		sdk.setChangeUserCallBack(this::call);
	}

	@After
	public void tearDown() {
		// Resets the settings tests change, so that a newer version, simple mode, a notice url or
		// the paid flag can't reach the next test.
		server.gameVersion = 1;
		server.simple = 0;
		server.noticeUrl = "";
		XKGameSdk.paid = false;
	}

	private void call(int code, String data) {
		calls.add(code + " " + data);
	}

	/**
	 * True if any request logged since the last clear had this path.
	 */
	private boolean requested(String path) {
		return server.requests.stream().anyMatch(r -> r.get("path").equals(path));
	}

	private void init() throws Exception {
		server.requests.clear();
		sdk.initxmw(game, this::call, false);
		// Init counts as done once the announcements are requested, or, when init stops at an
		// alert as in the update test, once activation has been sent and the alert is up.
		Host.await(() -> requested("/clients/announcement") || requested("/devices/active") && ShadowAlertDialog.getLatestAlertDialog() != null);
		Host.idleFor(200);
	}

	private void login() throws Exception {
		init();
		sdk.invokeLogin(game, this::call, false);
		// A successful login reports code 0 with a JSON body that starts with authorization_code.
		Host.await(() -> calls.stream().anyMatch(c -> c.startsWith("0 {\"authorization_code\"")));
	}

	@Test
	public void theStartInitsTheSdkAndLogsTheLogin() throws Exception {
		Intent launch = game.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
		// Runs the real launcher activity: its first button is login, and init's completion must
		// already be logged under Game.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(0).performClick();
		Host.await(() -> ShadowLog.getLogsForTag("Game").stream().anyMatch(l -> l.msg.startsWith("login: 0 {\"authorization_code\"")));
		assertTrue(ShadowLog.getLogsForTag("Game").stream().anyMatch(l -> l.msg.equals("init: 0 SDK初始化完成！")));
	}

	@Test
	public void initReadsTheAppAndActivatesOnceAndLoadsConfig() throws Exception {
		// Cleared first, so the assertion shows that init itself loaded changeUser from the
		// server.
		XmwConfigData.getInstance().changeUser = null;
		init();
		assertTrue(calls.contains("0 SDK初始化完成！"));
		XmwTimeData data = XmwTimeData.getInstance();
		assertEquals("valmelor_app", data.OAppId);
		assertEquals("valmelor_adt", data.AdtAppId);
		assertEquals("v1.0", data.GameVersion);
		assertEquals("valmelor_key", data.reyunkey);
		assertEquals(1, data.versionCode);
		// agent_id falls back to the default channel when the APK has no channel entry, and the
		// same ids reach JrttActivation.
		assertEquals("rsdk_kuaiyouhudong_4.7.4.1", data.agent_id);
		assertEquals("valmelor_adt", JrttActivation.appId);
		assertEquals(data.agent_id, JrttActivation.channel);
		// The activation request carries the IMEI set in setUp.
		assertEquals("860000000000001", server.requests.stream().filter(r -> r.get("path").equals("/devices/active")).findFirst().get().get("imei"));
		// The one-time request is sent and the tftj flag is stored as false; the second init sees
		// the flag and skips the request.
		assertTrue(requested("/tftj/active"));
		assertFalse(WKSPUtil.getBoolean(game, "tftj", true));
		assertEquals("1", XmwConfigData.getInstance().changeUser);
		assertTrue(XmwConfigData.getInstance().isOld);
		assertFalse(data.isSimpleSDK);

		init();
		assertFalse(requested("/tftj/active"));
	}

	@Test
	public void theChannelComesFromTheApkEntryElseTheDefault() throws Exception {
		// Builds a fake APK with an empty META-INF entry named prefix#value; getChannelFromApk
		// returns "agent_42" for the matching prefix "channel" and the default channel for
		// "other".
		File apk = File.createTempFile("game", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/channel#agent_42"));
			zip.closeEntry();
		}
		String sourceDir = game.getApplicationInfo().sourceDir;
		game.getApplicationInfo().sourceDir = apk.getPath();
		try {
			assertEquals("agent_42", sdk.getChannelFromApk(game, "channel"));
			assertEquals("rsdk_kuaiyouhudong_4.7.4.1", sdk.getChannelFromApk(game, "other"));
		} finally {
			// Restores sourceDir so later tests read the real APK.
			game.getApplicationInfo().sourceDir = sourceDir;
		}
	}

	@Test
	public void aNewerVersionOfTheGameDownloadsAndInstallsOrIsPutOff() throws Exception {
		// The server offers version 2 with a description, and PackageManager is told which package
		// the downloaded file would contain.
		server.gameVersion = 2;
		server.description = "修复了登录";
		PackageInfo update = new PackageInfo();
		update.packageName = game.getPackageName();
		update.signatures = new Signature[] {new Signature("0102")};
		File apk = new File(game.getExternalFilesDir(null), "download/valmelor-2.apk");
		shadowOf(game.getPackageManager()).setPackageArchiveInfo(apk.getPath(), update);
		PackageInfo own = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
		// First round: the update's signature differs from the installed app's, so after progress
		// reaches 1000 the file is deleted and no installer starts.
		own.signatures = new Signature[] {new Signature("0a0b")};
		init();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.await(() -> sdk.progress == 1000);
		Host.idleFor(300);
		assertNull(shadowOf(game.getApplication()).peekNextStartedActivity());
		assertFalse(apk.exists());

		// Second round: the signatures match, so the dialog shows the server's description and
		// accepting starts the installer with the APK's MIME type and path.
		own.signatures = update.signatures;
		init();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.await(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(300 * 1024, apk.length());
		assertEquals(1000, sdk.progress);

		// Third round: the negative button closes the dialog.
		init();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aValidNoticeUrlOpensTheNoticeOnlyInTheFullSdk() throws Exception {
		// An invalid notice url opens nothing; a valid one is skipped in simple mode and is
		// otherwise shown as a NoticeDialog that loads that url.
		server.noticeUrl = "not a url";
		init();
		server.noticeUrl = "http://www.xmw.example/notice/today";
		server.simple = 1;
		init();
		// noneMatch covers both earlier inits, the one with the invalid url and the one in simple
		// mode.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof NoticeDialog));
		server.simple = 0;
		init();
		Host.await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
		Dialog notice = ShadowDialog.getLatestDialog();
		WebView page = (WebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.xmw.example/notice/today", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void loginShowsTheFloatButtonWhichHidesAndGoesAtLogout() throws Exception {
		// After login the account is the channel's, here xk10001, and the float button is visible;
		// dismiss and show switch it to GONE and back to VISIBLE, and logout reports code 1 and
		// removes the button.
		login();
		assertEquals("xk10001", XmwConfigData.getInstance().account);
		assertEquals(View.VISIBLE, XKGameSdk.defaultSDK().floatButton.getVisibility());
		sdk.dismissXMWFloating();
		assertEquals(View.GONE, XKGameSdk.defaultSDK().floatButton.getVisibility());
		sdk.showXMWFloating();
		assertEquals(View.VISIBLE, XKGameSdk.defaultSDK().floatButton.getVisibility());
		sdk.logoutXMW(game, this::call);
		assertTrue(calls.contains("1 切换账号"));
		assertNull(XKGameSdk.defaultSDK().floatButton);
	}

	@Test
	public void theServerCheckAndTheLoginShowProgressAndGiveACodeOrReportTheRefusal() throws Exception {
		login();
		calls.clear();
		// runOneTask lets the posted progress dialog appear before the server answers; the dialog
		// is gone once the code arrives.
		sdk.checkByXMWServer(game, "{\"sessionid\":\"" + XKGameSdk.defaultSDK().getUsid() + "\",\"userid\":\"10001\"}", "app", "rsdk");
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(sdk.progressDialog.isShowing());
		Host.await(() -> !calls.isEmpty());
		assertTrue(calls.get(0).startsWith("0 {\"authorization_code\""));
		assertFalse(sdk.progressDialog.isShowing());

		// A forged session id is refused: the callback gets code 1, and the log shows the failure
		// with the server's reason.
		sdk.checkByXMWServer(game, "{\"sessionid\":\"stolen\",\"userid\":\"10001\"}", "app", "rsdk");
		Host.await(() -> calls.size() == 2);
		assertEquals("1 登录失败", calls.get(1));
		assertTrue(ShadowLog.getLogsForTag("XmwMatrix").stream().anyMatch(l -> l.msg.equals("登录失败\n渠道会话无效")));

		// doLogin on its own takes the same path and reports the same failure.
		sdk.doLogin("{\"sessionid\":\"stolen\",\"userid\":\"10001\"}");
		Host.await(() -> calls.size() == 3);
		assertEquals("1 登录失败", calls.get(2));
	}

	@Test
	public void payAnswersUnpaidUnlessPaidAndALaterLoginStillGoesToTheLoginCallback() throws Exception {
		PayInfo pay = new PayInfo();
		pay.amount = "6";
		pay.purchase_serial = "order1";
		pay.app_subject = "60元宝";
		login();
		calls.clear();
		List<String> paid = new CopyOnWriteArrayList<>();
		// invokePay answers 99 while the channel is unpaid, and invokePaypanda, called after paid
		// is set, answers 0.
		sdk.invokePay(game, (code, data) -> paid.add(code + " " + data), pay);
		XKGameSdk.paid = true;
		sdk.invokePaypanda(game, (code, data) -> paid.add(code + " " + data), pay);
		Host.await(() -> paid.size() == 2);
		assertEquals("99 支付失败", paid.get(0));
		assertEquals("0 支付成功", paid.get(1));

		// The result sent to logoutListener starts a new login whose code goes to the login
		// callback; the pay callback stays at two results.
		sdk.logoutListener.onResult(4129, "login again");
		Host.await(() -> calls.stream().anyMatch(c -> c.startsWith("0 {\"authorization_code\"")));
		assertEquals(2, paid.size());
	}

	@Test
	public void rolesGoToTheServerThenTheChannelUnlessRefused() throws Exception {
		login();
		GameRoleInfo role = new GameRoleInfo();
		role.setAccountid("10001");
		role.setServerid("3");
		role.setServername("三区");
		role.setRolename("勇者");
		role.setRolelv("10");
		// The role reaches the server and then XKSubmitSdk, whose lastRole holds the server id,
		// server name, role name and level at indexes 0 to 3.
		sdk.setGameRole(role);
		Host.await(() -> XKSubmitSdk.lastRole != null && XKSubmitSdk.lastRole[0].equals("3"));
		assertEquals("勇者", XKSubmitSdk.lastRole[2]);
		role.setRolelv("11");
		sdk.upDataRole(role);
		Host.await(() -> XKSubmitSdk.lastRole[3].equals("11"));

		// With a null server id the server still receives the role, but the channel is not
		// updated, so lastRole keeps the previous server name.
		role.setServerid(null);
		role.setServername("四区");
		sdk.setGameRole(role);
		Host.await(() -> server.requests.stream().anyMatch(r -> "四区".equals(r.get("servername"))));
		Host.idleFor(300);
		assertEquals("三区", XKSubmitSdk.lastRole[1]);
	}

	@Test
	public void exitCloseAndTheLogo() throws Exception {
		login();
		// Exit reports code 0 with the quit text, and closeXmw empties the access token.
		sdk.exitXMW(game, this::call);
		assertTrue(calls.contains("0 退出游戏"));
		XmwTimeData.getInstance().access_token = "token";
		sdk.closeXmw(game);
		assertEquals("", XmwTimeData.getInstance().access_token);

		// The logo dialog stays up until LogoWindow.SHOW_MILLIS of main-looper time has passed.
		sdk.invokelogo(game);
		Dialog logo = ShadowDialog.getLatestDialog();
		assertTrue(logo instanceof LogoWindow && logo.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LogoWindow.SHOW_MILLIS));
		assertFalse(logo.isShowing());
	}
}

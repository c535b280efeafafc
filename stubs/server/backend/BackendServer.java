// Stand-in for the SDK's backend (sign-in, billing, updates, user centre), which is not part of this
// project: a JDK HTTP server on 127.0.0.1. Runs point the JVM's http.proxyHost/http.proxyPort at it
// (useAsProxy), so every http://*.example request reaches it, and it answers by path from its input
// and its state; bad input gets a non-200 code with error_description.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valmelor.gamesdk.XKGameSdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
	public static final String CLIENT_ID = "valmelor_app";
	private static final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	public int gameVersion = 1, sdkVersion = 1, force, simple;
	public String description = "", noticeUrl = "";
	public final Map<String, Account> accounts = new ConcurrentHashMap<>();
	public final Map<String, String> captchas = new ConcurrentHashMap<>();
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
	public final List<Map<String, Object>> announcements = new CopyOnWriteArrayList<>();
	public final List<Map<String, Object>> news = new CopyOnWriteArrayList<>();
	public final List<Map<String, Object>> gifts = new CopyOnWriteArrayList<>();

	public static class Account {
		public String password, payPassword, mobile = "";
		public boolean free, mobileChecked;
		public final List<String> questions = new ArrayList<>();
	}

	private static class Refused extends RuntimeException {
		final int code;
		final String error;

		Refused(int code, String error, String description) {
			super(description);
			this.code = code;
			this.error = error;
		}
	}

	public BackendServer() throws IOException {
		for (int i = 1; i <= 23; i++) {
			announcements.add(map("title", "公告" + i, "url", "http://www.xmw.example/notice/" + i, "created_at", "2026-12-" + (i % 28 + 1) + " 10:00:00"));
		}
		news.add(map("title", "新版本上线", "url", "http://www.xmw.example/news/1", "time", "2026-12-01"));
		gifts.add(map("id", "7", "title", "新手礼包", "all", "100", "resum", "99", "content", "金币x100", "time", "2026-12-31", "howuse", "游戏内兑换", "is_draw", "0", "url", "http://www.xmw.example/gift/7"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public BackendServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new LinkedHashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		for (String query : new String[] {ex.getRequestURI().getRawQuery(), body}) {
			for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		p.put("path", path);
		requests.add(p);
		int code = 200;
		byte[] reply;
		try {
			if (path.endsWith(".apk")) {
				reply = new byte[300 * 1024];
				for (int i = 0; i < reply.length; i++) {
					reply[i] = (byte) (i * 31 + path.length());
				}
				ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			} else {
				reply = new Gson().toJson(answer(path, p)).getBytes("UTF-8");
			}
		} catch (Refused r) {
			code = r.code;
			reply = new Gson().toJson(map("error", r.error, "error_description", r.getMessage())).getBytes("UTF-8");
		}
		ex.sendResponseHeaders(code, reply.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply);
		}
	}

	private Object answer(String path, Map<String, String> p) {
		Map<String, Object> ok = map("status", "success");
		switch (path) {
			case "/versions/latest":
				client(p);
				return map("gameversion", String.valueOf(gameVersion), "sdkversion", String.valueOf(sdkVersion), "force", force,
						"description", description, "url", "http://dl.example/valmelor-" + gameVersion + ".apk");
			case "/versions":
				client(p);
				return map("simple", simple, "one_key", 0, "deny_xmbpay", 0, "thumbnail", "http://dl.example/static/exit.jpg", "url", "http://dl.example/valmelor.apk");
			case "/devices/active":
			case "/games/login_role":
			case "/games/upgrade":
				client(p);
				if (!path.equals("/devices/active")) {
					account(p);
					need(p, path.equals("/games/upgrade") ? "accountid,rolename,rolelv" : "accountid,serverid,servername,rolename,rolelv");
				}
				return ok;
			case "/tftj/active":
				need(p, "mac,ip");
				return ok;
			case "/clients/announcement":
				client(p);
				return map("url", noticeUrl);
			case "/config":
				client(p);
				return map("real_name_auth", "0", "force_real_name_auth", "0", "weixin", map("payment", "weixin_new"), "buoy", "1", "changeuser", "1", "deny_xmbpay", "0");
			case "/oauth2/authorize":
			case "/rsdk/authorize":
				return authorize(p);
			case "/clients/announcements":
				client(p);
				int page = Integer.parseInt(p.getOrDefault("page", "1"));
				return map("data", announcements.subList(Math.min(announcements.size(), (page - 1) * 10), Math.min(announcements.size(), page * 10)));
			case "/clients/news":
				client(p);
				return map("data", news);
			case "/clients/gifts":
				client(p);
				return map("data", gifts);
			case "/users/captcha":
				String mobile = p.getOrDefault("mobile", "");
				if (!mobile.matches("1\\d{10}")) {
					throw new Refused(400, "mobile", "手机号格式错误");
				}
				captchas.put(mobile, String.format("%06d", random.nextInt(1000000)));
				Account asker = accounts.get(p.getOrDefault("account", ""));
				if (asker != null && !asker.questions.isEmpty()) {
					List<Map<String, Object>> content = new ArrayList<>();
					for (String q : asker.questions) {
						content.add(map("q", q));
					}
					ok.put("content", content);
				}
				return ok;
			case "/users/pay_password":
				Account account = account(p);
				if (!p.getOrDefault("login_password", "").equals(account.password)) {
					throw new Refused(400, "login_password", "原密码错误");
				}
				if (!p.getOrDefault("pay_password", "").matches("\\d{6}")) {
					throw new Refused(400, "pay_password", "支付密码须为6位数字");
				}
				account.payPassword = p.get("pay_password");
				account.free = "1".equals(p.get("free"));
				return ok;
			case "/users/mobile/check":
				ownMobile(p).mobileChecked = true;
				return ok;
			case "/users/mobile":
				account = account(p);
				if (!p.getOrDefault("password", "").equals(account.password)) {
					throw new Refused(400, "password", "密码错误");
				}
				captcha(p);
				if (!account.mobile.isEmpty() && !account.mobileChecked) {
					throw new Refused(400, "mobile", "请先验证原手机号");
				}
				if (p.get("account").equals(account.mobile)) {
					accounts.remove(account.mobile);
					accounts.put(p.get("mobile"), account);
				}
				account.mobile = p.get("mobile");
				account.mobileChecked = false;
				return ok;
			case "/users/password":
				account = ownMobile(p);
				if (p.getOrDefault("password", "").length() < 6) {
					throw new Refused(400, "password", "密码至少6位");
				}
				account.password = p.get("password");
				return ok;
			default:
				throw new Refused(404, "not_found", "未知接口 " + path);
		}
	}

	private static void need(Map<String, String> p, String keys) {
		for (String key : keys.split(",")) {
			if (p.getOrDefault(key, "").isEmpty()) {
				throw new Refused(400, "invalid_request", "缺少参数 " + key);
			}
		}
	}

	private static void client(Map<String, String> p) {
		if (!CLIENT_ID.equals(p.get("client_id"))) {
			throw new Refused(400, "invalid_client", "未知应用 " + p.get("client_id"));
		}
	}

	private Account account(Map<String, String> p) {
		Account account = accounts.get(p.getOrDefault("account", ""));
		if (account == null) {
			throw new Refused(401, "invalid_account", "账号不存在");
		}
		return account;
	}

	private void captcha(Map<String, String> p) {
		String sent = captchas.get(p.getOrDefault("mobile", ""));
		if (sent == null || !sent.equals(p.get("captcha"))) {
			throw new Refused(400, "captcha", "验证码错误");
		}
		captchas.remove(p.get("mobile"));
	}

	/** The account, when the captcha is right for the mobile and the mobile is the account's. */
	private Account ownMobile(Map<String, String> p) {
		Account account = account(p);
		captcha(p);
		if (!p.get("mobile").equals(account.mobile)) {
			throw new Refused(400, "mobile", "手机号与账号不符");
		}
		return account;
	}

	/** Checks the channel session with the channel SDK, then gives a code for its account. */
	@SuppressWarnings("unchecked")
	private Object authorize(Map<String, String> p) {
		Map<String, Object> data = p.get("data") == null ? null : new Gson().fromJson(p.get("data"), Map.class);
		if (data == null || !XKGameSdk.defaultSDK().getUsid().equals(data.get("sessionid")) || XKGameSdk.defaultSDK().getUsid().isEmpty()) {
			throw new Refused(401, "invalid_session", "渠道会话无效");
		}
		String name = "xk" + data.get("userid");
		Account account = accounts.computeIfAbsent(name, k -> new Account());
		if (account.password == null) {
			account.password = String.format("%06d", random.nextInt(1000000));
		}
		return map("authorization_code", Long.toHexString(random.nextLong()), "account", name);
	}
}

/*
 * Runs HTTP GET and POST requests on one daemon worker thread, so they go out one at a time in the
 * order queued, and hands every outcome, success or failure, to a StringResponseHandler on the
 * main thread. getInstance shares one such queue across all callers. get and post, and their
 * B-prefixed twins, all end in request. It builds the URL or form body from a ParamsWrapper, reads
 * the whole reply as UTF-8 and maps failures to codes 1001 and 1002.
 */
package com.calribex.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.calribex.asynchttp.support.ParamsWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request on one background thread, in the order given, and hands the reply to its
 * handler on the main thread.
 */
public class AsyncHttpConnection {
	/**
	 * Used for both the connect and the read timeout, in milliseconds; either running out ends in
	 * code 1001.
	 */
	private static final int TIMEOUT = 15000;
	private static AsyncHttpConnection instance;
	/**
	 * A daemon thread does not keep the process alive, and the single thread means one slow
	 * request delays every later one.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "AsyncHttpConnection");
		t.setDaemon(true);
		return t;
	});

	/**
	 * synchronized so that two threads calling it first at the same time cannot create two queues.
	 */
	public static synchronized AsyncHttpConnection getInstance() {
		if (instance == null) {
			instance = new AsyncHttpConnection();
		}
		return instance;
	}

	public void get(String url, ParamsWrapper params, StringResponseHandler handler) {
		request("GET", url, params, handler);
	}

	public void post(String url, ParamsWrapper params, StringResponseHandler handler) {
		request("POST", url, params, handler);
	}

	public void Bget(String url, ParamsWrapper params, StringResponseHandler handler) {
		get(url, params, handler);
	}

	public void Bpost(String url, ParamsWrapper params, StringResponseHandler handler) {
		post(url, params, handler);
	}

	private void request(final String method, final String url, final ParamsWrapper params, final StringResponseHandler handler) {
		executor.execute(() -> {
			URL target = null;
			String body;
			int code;
			try {
				// Null params send no parameters; if encode throws, the request ends in the
				// generic 1002 branch.
				String query = params == null ? "" : params.encode();
				boolean get = method.equals("GET");
				// For GET the query is joined with & if the url already has a ?, else with ?; e.g.
				// "h/a?x=1" and "k=v" give "h/a?x=1&k=v". POST keeps the url as is and sends the
				// query as the body.
				target = new URL(get && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url);
				HttpURLConnection conn = (HttpURLConnection) target.openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod(method);
				if (!get) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream os = conn.getOutputStream()) {
						os.write(query.getBytes("UTF-8"));
					}
				}
				code = conn.getResponseCode();
				// Codes of 400 and up are read from the error stream so the caller still gets the
				// server's body; when that stream is null the body is empty.
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
				}
				body = out.toString("UTF-8");
			} catch (SocketTimeoutException e) {
				body = "timeout";
				code = 1001;
			} catch (Exception e) {
				body = String.valueOf(e);
				code = 1002;
			}
			// target stays null when building the URL failed, so a handler can receive a null url
			// together with code 1002.
			final URL replyUrl = target;
			final String replyBody = body;
			final int replyCode = code;
			// The handler always runs on the main thread, so it may touch views directly.
			new Handler(Looper.getMainLooper()).post(() -> handler.onResponse(replyBody, replyUrl, replyCode));
		});
	}
}

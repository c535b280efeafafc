/*
 * Gives tests one shared backend reached through the JVM's HTTP proxy settings, mounted external
 * storage, and loops that drive Robolectric's main looper until a condition holds or time runs
 * out. server() must run before the app sends requests, and offline() only overwrites the proxy
 * port that server() set, so a later server() call brings the backend back.
 */
package com.evlazo.taiding.valmelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;

/** The host around the app in tests and runs: the backend stand-in as HTTP proxy, a mounted SD card. */
public final class Host {
	/**
	 * Made on the first server() call and reused by later calls, so accounts and requests it holds
	 * carry over between them.
	 */
	private static BackendServer server;

	public static synchronized BackendServer server() throws Exception {
		if (server == null) {
			server = new BackendServer();
		}
		// Runs on every call, and the proxy properties are set again too, so a call after
		// offline() points requests back at the server.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server.useAsProxy();
	}

	/** Points the proxy at a port that nothing listens on, so that requests fail. */
	public static void offline() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each pass runs the queued main-looper tasks before testing the condition, so
			// callbacks posted to the main thread can make it true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition fails, so a condition that holds on
			// the last pass still returns.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for the given time. */
	public static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Wall-clock condition: a value of 1500 gives about 75 passes of 20 ms. The 10 s limit in
		// await still applies, so a value above 10000 ends in an AssertionError.
		await(() -> System.currentTimeMillis() > end);
	}
}

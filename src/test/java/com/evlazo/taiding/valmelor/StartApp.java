/*
 * Runs the app once from its launcher intent under Robolectric against the shared backend, then
 * presses buttons by their text in the order the press property gives and follows any activity
 * they start. System properties set what the server offers, and the package manager is primed for
 * the update archive before launch. After every step the main looper idles for 1.5 s so network
 * replies and posted callbacks land before the next button is looked up.
 */
package com.evlazo.taiding.valmelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import backend.BackendServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the launcher does, with the backend stand-in answering, and prints Logcat:
 * mvn -q test -Dtest=StartApp [-Dpress=登录,支付,用户中心,公告] [-DgameVersion=2] [-Dnotice=http://...].
 * Each pressed button is looked up on the dialog in front, else on the last activity started; the
 * server offers the given game version and notice url. Intents for other apps are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Sends Logcat output to stdout so the app's logs appear in the run's output.
		ShadowLog.stream = System.out;
		BackendServer server = Host.server();
		server.gameVersion = Integer.getInteger("gameVersion", 1);
		server.noticeUrl = System.getProperty("notice", "");
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Robolectric reads no archive's signatures: the package manager is told that the offered update is this game's build.
		PackageInfo update = new PackageInfo();
		update.packageName = pkg;
		// The archive info is registered only for this exact path, for example
		// download/valmelor-2.apk under the external files directory when gameVersion is 2.
		File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/valmelor-" + server.gameVersion + ".apk");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), update);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity activity = start(intent);
		Host.idleFor(1500);
		// An absent or empty press property splits to one empty label, which the check below
		// skips, so nothing is pressed.
		for (String label : System.getProperty("press", "").split(",")) {
			if (label.isEmpty()) {
				continue;
			}
			System.out.println("== press " + label);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A dialog that is no longer showing is ignored, and a label missing from the dialog
			// falls back to the activity. If neither has it, find returns null and performClick
			// throws a NullPointerException, ending the test.
			View button = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), label) : null;
			(button != null ? button : find(activity.getWindow().getDecorView(), label)).performClick();
			Host.idleFor(1500);
			// Only the next started intent is taken per press. One with no component targets
			// another app, so it is printed and the current activity stays in front.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null && started.getComponent() == null) {
				System.out.println("== started " + started);
			} else if (started != null) {
				activity = start(started);
				Host.idleFor(1500);
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Activity start(Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume and makes it visible. An
		// intent without a component would throw a NullPointerException here.
		return (Activity) Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/**
	 * Depth-first in child order: the first Button whose text equals the label wins, so of two
	 * buttons with the same text, the one earlier in the tree is pressed.
	 */
	private static View find(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

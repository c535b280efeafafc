/*
 * Robolectric tests for the APK downloader, the stored SDK version code and the digit input panel.
 * The downloader reports through a Handler on the main looper; each message is recorded as a
 * string, so a test can wait for the final message and then check the order of messages and the
 * files left behind. Host.server starts the local server that serves the downloads.
 */
package com.brinetec.android.plugin.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.evlazo.taiding.valmelor.Host;
import com.quicksdk.download.ApkDownloader;
import com.valmelor.gamesdk.util.UpdateUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private Activity activity;
	/**
	 * Thread-safe list, because await conditions read it while handler messages are appended.
	 */
	private final List<String> codes = new CopyOnWriteArrayList<>();
	private ApkDownloader downloader;

	@Before
	public void setUp() throws Exception {
		Host.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each message is recorded as its what code, plus a space and the obj text when obj is
		// set, for example "4 invalid apk name: ../x.apk".
		downloader = new ApkDownloader(activity, new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what + (msg.obj == null ? "" : " " + msg.obj))));
	}

	/**
	 * Clears the records first so that messages from an earlier download can't satisfy the wait.
	 */
	private void download(String name, String last) throws Exception {
		codes.clear();
		downloader.download("http://dl.example/" + name, name);
		Host.await(() -> codes.contains(last));
		Host.idleFor(300); // the download thread clears its busy flag after the last message
	}

	@Test
	public void theDownloaderSavesTheApkUnderTheProductCode() throws Exception {
		download("game.apk", "5");
		// Messages must arrive as 2 and then 3 before the run ends with 5.
		assertEquals("2", codes.get(0));
		assertEquals("3", codes.get(1));
		File apk = new File(downloader.prepareSaveDir(), "game.apk");
		// The file is saved under gameApk/valmelor and is as long as the served body, 300 × 1024
		// bytes.
		assertTrue(apk.getPath().endsWith("/gameApk/valmelor/game.apk"));
		assertEquals(300 * 1024, apk.length());
		// After success, the downloaded size in KB equals the total.
		assertEquals(downloader.getTotalKb(), downloader.getDownloadedKb());
	}

	@Test
	public void aRefusedOrCancelledDownloadLeavesNoFileAndTheNextWorks() throws Exception {
		// A name containing a path segment is refused with message 4 and the reason.
		download("../x.apk", "4 invalid apk name: ../x.apk");
		codes.clear();
		// Cancelling right after the start must end with message 6; the idle lets the download
		// thread finish before the files are checked.
		downloader.download("http://dl.example/cancelled.apk", "cancelled.apk");
		downloader.cancel();
		Host.await(() -> codes.contains("6"));
		Host.idleFor(300);
		assertFalse(new File(downloader.prepareSaveDir(), "cancelled.apk").exists());
		// The save directory is empty afterwards, so neither the cancelled nor the refused
		// download left a file.
		assertEquals(0, new File(downloader.prepareSaveDir()).list().length);
		assertFalse(new File(downloader.prepareSaveDir(), "../x.apk").exists());
		// A later download still succeeds, so neither a refusal nor a cancel leaves the downloader
		// stuck.
		download("next.apk", "5");
	}

	@Test
	public void theSdkVersionIs495UntilOneIsStored() {
		// With nothing stored the version code is 495; a stored 500 then replaces it.
		assertEquals(495, UpdateUtil.getVersionCode(activity));
		UpdateUtil.setVersionCode(activity, 500);
		assertEquals(500, UpdateUtil.getVersionCode(activity));
	}

	@Test
	public void keysAppendUpToMaxLengthAndRestoreTheBackgroundAfterAnError() {
		// The panel has a maximum length of 4, and its child 1 holds the keys; six presses leave
		// "1234", so keys 0 to 3 type 1 to 4 and the last two presses are ignored.
		InputPanel panel = new InputPanel(activity, 4);
		ViewGroup keys = (ViewGroup) panel.getChildAt(1);
		keys.getChildAt(0).performClick();
		// markWrong replaces the input background with something other than editbg; the next key
		// press restores editbg and clears resetBackground.
		panel.markWrong();
		int editbg = activity.getResources().getIdentifier("brinetec_plugin_editbg", "drawable", activity.getPackageName());
		assertTrue(shadowOf(panel.inputView.getBackground()).getCreatedFromResId() != editbg);
		keys.getChildAt(1).performClick();
		assertEquals(editbg, shadowOf(panel.inputView.getBackground()).getCreatedFromResId());
		assertFalse(panel.resetBackground);
		for (int i = 2; i < 6; i++) {
			keys.getChildAt(i).performClick();
		}
		assertEquals("1234", panel.getText());
	}
}

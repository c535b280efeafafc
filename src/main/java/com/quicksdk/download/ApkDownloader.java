/*
 * Downloads a file over HTTP on a background thread into a product-specific folder and reports
 * progress to the caller's Handler through message codes. The thread writes to a temporary file
 * named by timestamp and renames it to the requested name when the stream ends. cancel() sets a
 * flag that the loop checks after each chunk. getTotalKb and getDownloadedKb expose the counters
 * that the progress messages refer to. The save folder is chosen once, in the constructor.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {
    private static final String logTag = "BaseLib U";
    private boolean downloading = false;
    private boolean cancelled = false;
    public String apkFileName = "";
    private Activity activity;
    private Handler handler;
    private String saveDir = "";
    /**
     * The worker thread sets these kilobyte counters; read them through the getters when a code 2
     * or 3 message arrives.
     */
    private int totalKb = 0;
    private int downloadedKb = 0;

    public ApkDownloader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.saveDir = prepareSaveDir();
    }

    public final void download(final String downloadUrl, final String apkName) {
        // A call made while downloading is set is ignored. A cancel made outside a download is dropped.
        if (!downloading) {
            downloading = true;
            cancelled = false;
            new Thread() {
                @Override
                public final void run() {
                    try {
                        // Resolving the target first makes a bad name fail before any network
                        // traffic, which leads to the catch block and a code 4 message.
                        File realApkFile = resolveInSaveDir(apkName);
                        URL url = new URL(downloadUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Asking for an uncompressed body keeps getContentLength meaningful as the
                        // file size.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.connect();
                        int total = conn.getContentLength();
                        // Integer division truncates: 3,500,000 bytes gives 3417 KB, and an
                        // unknown length of -1 gives 0.
                        totalKb = total / 1024;
                        handler.sendMessage(handler.obtainMessage(2));
                        InputStream is = conn.getInputStream();
                        apkFileName = System.currentTimeMillis() + ".apk";
                        File apkFile = new File(saveDir, apkFileName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte[] buf = new byte[512];
                        while (true) {
                            int numread = is.read(buf);
                            // read returns -1 at the end of the stream, so clamping keeps the
                            // final count from dropping by one.
                            count += Math.max(numread, 0);
                            downloadedKb = count / 1024;
                            // A message is sent for every read, including the final one, so the
                            // last code 3 reports the full size before code 5.
                            handler.sendMessage(handler.obtainMessage(3));
                            if (numread <= 0) {
                                apkFile.renameTo(realApkFile);
                                handler.sendEmptyMessage(5);
                                break;
                            }
                            fos.write(buf, 0, numread);
                            // The check runs after the write, so the chunk just read is saved
                            // before the loop stops.
                            if (cancelled) {
                                break;
                            }
                        }
                        if (cancelled) {
                            deleteTempFile();
                            cancelled = false;
                            handler.sendEmptyMessage(6);
                        }
                        fos.close();
                        is.close();
                    } catch (Exception ex) {
                        Log.e(ApkDownloader.logTag, "beginDownload ex");
                        ExUtils.printThrowableInfo(ex);
                        handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));
                        deleteTempFile();
                    } finally {
                        Log.d(ApkDownloader.logTag, "download finish");
                        // Cleared on every exit path so that a later download call is accepted.
                        downloading = false;
                    }
                }
            }.start();
        }
    }

    public final void cancel() {
        this.cancelled = true;
    }

    public final int getDownloadedKb() {
        return this.downloadedKb;
    }

    public final int getTotalKb() {
        return this.totalKb;
    }

    private File resolveInSaveDir(String name) throws IOException {
        File base = new File(this.saveDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        // Requiring the separator rejects names that resolve to the folder itself or outside it,
        // such as "../x.apk".
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("invalid apk name: " + name);
        }
        return target;
    }

    private void deleteTempFile() {
        File apkFile = new File(this.saveDir, this.apkFileName);
        if (!this.apkFileName.isEmpty() && apkFile.exists()) {
            apkFile.delete();
        }
    }

    /**
     * Uses external storage when it is mounted and otherwise the activity's cache folder. For
     * example, product code abc gives <storage>/gameApk/abc. The result of mkdirs is not checked.
     */
    public final String prepareSaveDir() {
        String productCode = AppConfig.getInstance().getProductCode();
        String innerDir = "/gameApk/" + productCode;
        String saveDir = null;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            saveDir = this.activity.getCacheDir() + innerDir;
        } else {
            saveDir = Environment.getExternalStorageDirectory() + innerDir;
        }
        File saveDirFile = new File(saveDir);
        if (!saveDirFile.exists()) {
            saveDirFile.mkdirs();
        }
        return saveDir;
    }
}

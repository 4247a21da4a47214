/*
 * Downloads an update APK over HTTP and hands it to the package installer. downloadApk streams the
 * URL on a new thread into update.apk under the game's writable path. It reports each state
 * through NativeJavaClass.emitDownloadApk as JSON, together with the save path. cancelDownloadApk
 * sets a flag that the copy loop checks between reads. InstallApk is meant to be called after a
 * finish report, with that same path.
 */
package com.prisarex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.javascript.AppActivity;

public class ApkMgr {
    /**
     * This shared instance is created on the first getInstance call.
     */
    static ApkMgr __INS__;
    /**
     * The field is volatile because the download thread reads it while cancelDownloadApk writes it
     * from another thread.
     */
    private volatile boolean isCancel = false;

    public static ApkMgr getInstance() {
        if (__INS__ == null) {
            __INS__ = new ApkMgr();
        }
        return __INS__;
    }

    /**
     * state is progress, finish or fail. value is a percent, or for fail the HTTP status or -1.
     * For example, state progress with value 37 gives {"state":"progress","value":37}.
     */
    private static void report(String state, long value, String savePath) {
        NativeJavaClass.emitDownloadApk(String.format("{\"state\":\"%s\",\"value\":%d}", state, value), savePath);
    }

    // Downloads on a worker thread into the writable path; progress, the end and a failure go to the game.
    public void downloadApk(final String sUrl) {
        // The flag is cleared here so that a cancel left over from an earlier download does not
        // stop this one.
        isCancel = false;
        final String savePath = NativeJavaClass.getWritablePath() + File.separator + "update.apk";
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(sUrl).openConnection();
                    // Any status other than 200, such as 404, is reported as fail with that code
                    // before a file is opened.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        report("fail", conn.getResponseCode(), savePath);
                        return;
                    }
                    // This is -1 when the server sends no Content-Length. In that case progress is
                    // reported once as 0, and the next report is finish.
                    long total = conn.getContentLengthLong();
                    long done = 0;
                    // Starting at -1 makes the first chunk always produce a report, even at 0
                    // percent.
                    long lastPercent = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            // The flag is checked once per chunk, so a cancel takes effect within
                            // one read. The partial file is deleted and neither finish nor fail is
                            // reported.
                            if (isCancel) {
                                new File(savePath).delete();
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            // With full 8192-byte reads, a 20000-byte file gives 40, 81 and then
                            // 100. A report is sent only when the whole percent changes.
                            long percent = total > 0 ? done * 100 / total : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                report("progress", percent, savePath);
                            }
                        }
                    }
                    // This runs after try-with-resources has closed both streams, so the file is
                    // complete when the game hears finish.
                    report("finish", 100, savePath);
                } catch (IOException e) {
                    // Connection, read and write errors are all handled here. fail carries -1,
                    // which sets them apart from an HTTP status.
                    Log.e("apk", "download " + sUrl + ": " + e);
                    report("fail", -1, savePath);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    public void cancelDownloadApk() {
        isCancel = true;
    }

    // Starts the system installer on that file.
    public void InstallApk(String path) {
        Context context = AppActivity.getContext();
        // The authority must match a FileProvider declared as package name plus .fileprovider, and
        // the path must lie under one of its roots. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an activity. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

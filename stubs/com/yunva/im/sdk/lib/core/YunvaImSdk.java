// Replacement of the Yunva voice SDK and its server (neither is served here). The microphone is a
// device: a recording is a file that holds its length in ms, and playing a clip lasts that long. The
// server's work is done on this machine: an upload is stored in the server's folder (the system
// property yunva.server, by default yunva-server in the temporary folder) and fetched back by its URL.
// Each answer goes to the listeners of its code on the main thread.
package com.yunva.im.sdk.lib.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yunva.im.sdk.lib.event.MessageEventSource;
import com.yunva.im.sdk.lib.event.RespInfo;
import com.yunva.im.sdk.lib.model.login.ImThirdLoginResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.yunva.im.sdk.lib.model.tool.ImUploadFileResp;
import com.yunva.im.sdk.lib.model.tool.PlayPercentNotify;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.UUID;

public class YunvaImSdk {
    private static YunvaImSdk instance;
    private Handler handler;
    private File cacheDir;
    private int maxDurationMs = Integer.MAX_VALUE;
    private String recordPath;
    private long recordStart;
    private Runnable playEnd;

    public static synchronized YunvaImSdk getInstance() {
        if (instance == null) {
            instance = new YunvaImSdk();
        }
        return instance;
    }

    /**
     * Only path is kept, as the clip folder that clearCache empties; context, appId, isTest and
     * isOversea are ignored, so unlike the Yunva SDK no service is reached.
     */
    public void init(Context context, String appId, String path, boolean isTest, boolean isOversea) {
        handler = new Handler(Looper.getMainLooper());
        cacheDir = new File(path);
    }

    /**
     * isVolumeCallback is ignored, so this stub sends no volume events; the limit only caps the
     * length that stopAudioRecord reports.
     */
    public void setRecordMaxDuration(int seconds, boolean isVolumeCallback) {
        maxDurationMs = seconds * 1000;
    }

    private Runnable send(final int code, final int result, final Object body, long delayMillis) {
        Runnable event = new Runnable() {
            @Override
            public void run() {
                MessageEventSource.getSingleton().dispatch(code, new RespInfo(result, body));
            }
        };
        handler.postDelayed(event, delayMillis);
        return event;
    }

    /**
     * serverName and channels are ignored: the login only checks that the JSON holds a non-empty
     * uid, answering 69635 with result 0, else 1.
     */
    public void Binding(String json, String serverName, List<String> channels) {
        String uid = "";
        try {
            uid = new JSONObject(json).optString("uid");
        } catch (JSONException e) {
        }
        boolean ok = !uid.isEmpty();
        send(69635, ok ? 0 : 1, new ImThirdLoginResp(ok ? "" : "no uid"), 0);
    }

    /**
     * ext and type are ignored and no sound is captured: the file is only created empty and the
     * start time kept.
     */
    public boolean startAudioRecord(String path, String ext, byte type) {
        try {
            new FileOutputStream(path).close();
        } catch (IOException e) {
            return false;
        }
        recordPath = path;
        recordStart = SystemClock.uptimeMillis();
        return true;
    }

    public void stopAudioRecord() {
        if (recordPath == null) {
            return;
        }
        int time = (int) Math.min(SystemClock.uptimeMillis() - recordStart, maxDurationMs);
        try {
            write(new ByteArrayInputStream(String.valueOf(time).getBytes()), new File(recordPath));
        } catch (IOException e) {
            time = 0;
        }
        send(102402, 0, new ImAudioRecordResp(time, recordPath), 0);
        recordPath = null;
    }

    /**
     * ext is ignored: every upload is stored under a random name ending in .amr, and its file URL
     * is the answer.
     */
    public void uploadFile(String path, String ext) {
        File server = new File(System.getProperty("yunva.server", System.getProperty("java.io.tmpdir") + "/yunva-server"));
        String fileId = UUID.randomUUID().toString();
        File stored = new File(server, fileId + ".amr");
        try {
            server.mkdirs();
            write(new FileInputStream(path), stored);
            send(102417, 0, new ImUploadFileResp(0, fileId, stored.toURI().toString()), 0);
        } catch (IOException e) {
            send(102417, 1, new ImUploadFileResp(1, null, null), 0);
        }
    }

    public void playAudio(String url, String filePath, String ext) {
        File clip = filePath.isEmpty() ? new File(cacheDir, UUID.randomUUID() + ".amr") : new File(filePath);
        try {
            long length = Long.parseLong(new String(write(new URL(url).openStream(), clip)).trim());
            send(102422, 0, new PlayPercentNotify(100, ext), 0);
            playEnd = send(102404, 0, new ImAudioPlayResp(ext), length);
        } catch (IOException | NumberFormatException e) {
            send(102404, 1, new ImAudioPlayResp(ext), 0);
        }
    }

    public void stopPlayAudio() {
        if (handler != null && playEnd != null) {
            handler.removeCallbacks(playEnd);
        }
    }

    public void logout() {
        stopPlayAudio();
    }

    public void clearCache() {
        File[] files = cacheDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    public void release() {
        stopPlayAudio();
    }

    /** Copies the stream into the file and answers what it held. */
    private static byte[] write(InputStream in, File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream source = in; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
                out.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}

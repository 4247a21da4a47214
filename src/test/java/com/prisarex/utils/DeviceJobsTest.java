/*
 * Robolectric tests that drive the game-facing device features through GameHost. call invokes a
 * bridge method by name, as the game does. settle returns the lines the host recorded, such as
 * started activities, toasts and script sent to the game. The assertions compare those lines or
 * the values returned. Download tests use a local HttpServer on a free port, and settleUntil polls
 * for output posted from worker threads.
 */
package com.prisarex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.javascript.GameHost.call;
import static org.cocos2dx.javascript.GameHost.settle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.wukong.x5webview.X5Activity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * The activity is started again by setUp before every test.
     */
    private AppActivity activity;
    /**
     * Only tests that call serve set this field, and tearDown stops the server with no grace
     * delay.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        activity = GameHost.start();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A local server: /app.apk answers 20000 bytes, anything else 404. */
    private String serve() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back from getAddress to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
            exchange.getResponseHeaders().set("Content-Length", found ? "20000" : "0");
            // A length of -1 means no body, which is used for HEAD requests and for 404. Otherwise
            // a fixed 20000-byte body is promised.
            exchange.sendResponseHeaders(found ? 200 : 404, exchange.getRequestMethod().equals("HEAD") || !found ? -1 : 20000);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found && !exchange.getRequestMethod().equals("HEAD")) {
                    out.write(new byte[20000]);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Settles until a line holding that text is sent, from a worker thread. */
    private List<String> settleUntil(String text) throws Exception {
        List<String> out = new ArrayList<String>();
        // The loop runs up to 100 rounds of 50 ms, about 5 seconds, then returns whatever it
        // collected so the caller's assertion shows what arrived.
        for (int i = 0; i < 100 && !String.join("\n", out).contains(text); i++) {
            // The sleep gives the worker thread time to post before the next settle.
            Thread.sleep(50);
            out.addAll(settle());
        }
        return out;
    }

    @Test
    public void toastDialogAndExit() throws Exception {
        call("Toast", "hi");
        assertTrue(settle().contains("toast: hi"));
        call("Dialog", "sure?");
        assertTrue(settle().contains("dialog: sure?"));
        // Choosing no on the dialog is sent back to the game as OnDialogRes with that answer.
        GameHost.tap("no");
        assertTrue(settle().contains("evalString: window.KaNativeBridge.OnDialogRes('no')"));
        // Two Exits 900 ms apart leave the activity running. A third Exit right after the second
        // finishes it, and 200 ms later the process is killed.
        call("Exit");
        GameHost.waitFor(900);
        call("Exit");
        assertFalse(activity.isFinishing());
        call("Exit");
        assertTrue(activity.isFinishing());
        GameHost.waitFor(200);
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void clipboardAndLog() throws Exception {
        call("copyStringToPasteboard", "invite-42");
        // settle runs before the read-back so the clipboard write has been made.
        settle();
        assertEquals("invite-42", call("getClipboardContent"));
        call("KaLog", "game", "hello");
        // KaLog logs its message under the given tag.
        assertEquals("hello", org.robolectric.shadows.ShadowLog.getLogsForTag("game").get(0).msg);
    }

    @Test
    public void screensOpenedForTheGame() throws Exception {
        call("OpenUrl", "https://example.com/news");
        call("OpenCallPhone", "10086");
        call("getWechatApi");
        call("sysShareText", "come");
        call("JumpGPSServiceSetting");
        call("JumpGPSAuthSetting");
        call("LoginWeb", "https://example.com/login", "false");
        // The seven calls start activities in call order, so index i matches the i-th call above.
        // Each line is the intent's URI form, and launchFlags 0x10000000 is NEW_TASK.
        List<String> started = settle();
        assertEquals("started: https://example.com/news#Intent;launchFlags=0x10000000;end", started.get(0));
        assertEquals("started: tel:10086#Intent;action=android.intent.action.DIAL;end", started.get(1));
        assertEquals("started: #Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10000000;component=com.tencent.mm/.ui.LauncherUI;end", started.get(2));
        assertEquals("started: #Intent;action=android.intent.action.SEND;type=text/plain;package=com.tencent.mm;S.android.intent.extra.TEXT=come;end", started.get(3));
        assertEquals("started: #Intent;action=android.settings.LOCATION_SOURCE_SETTINGS;end", started.get(4));
        assertEquals("started: package:com.prisarex.ka#Intent;action=android.settings.APPLICATION_DETAILS_SETTINGS;end", started.get(5));
        assertEquals("started: #Intent;component=com.prisarex.ka/com.wukong.x5webview.X5Activity;S.url=https%3A%2F%2Fexample.com%2Flogin;end", started.get(6));
        // Without the messenger installed nothing opens; the engine calls from its own thread.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The call runs on its own thread, as the engine's calls do. An exception there would not
        // fail this test by itself, so the empty settle below is the real check.
        Thread engine = new Thread(() -> {
            try {
                call("getWechatApi");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        engine.start();
        engine.join();
        // Nothing was started or shown, so the missing app was handled without a screen or a
        // crash.
        assertEquals("[]", settle().toString());
    }

    @Test
    public void shareImageAndShowWebPage() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.jpg");
        try (OutputStream out = new java.io.FileOutputStream(image)) {
            // A 4x4 bitmap saved as PNG gives the share a real image to copy.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The device's media store keeps the shared copy.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(1);
        // The media store insert is made to return id 1 with a writable stream, so the shared URI
        // is predictable.
        shadowOf(activity.getContentResolver()).registerOutputStream(android.net.Uri.parse("content://media/external/images/media/1"), new java.io.ByteArrayOutputStream());
        call("sysShareImage", "{\"path\":\"" + image + "\"}");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", share.getType());
        // The share carries the media-store copy, not the path of the original file.
        assertEquals("content://media/external/images/media/1", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // X5Activity is built directly with the url extra that LoginWeb passes, to check that its
        // web view loads that page.
        X5Activity page = org.robolectric.Robolectric.buildActivity(X5Activity.class,
                new Intent().putExtra("url", "https://example.com/login")).setup().get();
        assertEquals("https://example.com/login", ((com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getUrl());
    }

    @Test
    public void applyAuthAsksForWhatIsNotGranted() throws Exception {
        call("ApplyAuth");
        // None of the three permissions is granted yet, so all of them are requested.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // Once two are granted, only the remaining permission is requested, under request code 6.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.GET_TASKS", "android.permission.READ_PHONE_STATE");
        call("ApplyAuth");
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void deviceInformation() throws Exception {
        assertEquals("robolectric robolectric", call("GetPhoneBrand"));
        assertEquals("{\"type\":\"mobile\"}", call("GetNetInfo"));
        assertEquals(32, ((String) call("GetDeviceKey")).length());
        // The device key is 32 characters long and equals the unique id.
        assertEquals(call("getUniqueId"), call("GetDeviceKey"));
        assertEquals("102", call("GetLocalVersionCode"));
        assertEquals("1.0.2", call("GetLocalVersionName"));
        assertEquals("com.prisarex.ka", call("GetLocalPackageName"));
        assertEquals("huawei", call("getChannel"));
        assertEquals("true", call("isKuaishou"));
        // The OAID arrives from a background thread, so it is polled every 20 ms for up to 100
        // tries before its length is checked.
        for (int i = 0; i < 100 && ((String) call("getOaid")).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(36, ((String) call("getOaid")).length());
        call("Vibrate", "300");
        // The game passes the duration as text, and the vibrator shadow records 300 ms.
        assertEquals(300, shadowOf((android.os.Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void batteryInfoAndItsChanges() throws Exception {
        // Level 40 on scale 200 is 20 percent. The sticky broadcast reaches the battery watcher,
        // which pushes it to the game, and it is also what GetBatteryInfo reads.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertTrue(settle().contains("evalString: window.KaNativeBridge.OnSysBatteryInfoRsp('{\"level\":20,\"isCharging\":true}')"));
        assertEquals("{\"level\":20,\"isCharging\":true}", call("GetBatteryInfo"));
    }

    @Test
    public void sdCardFile() throws Exception {
        assertEquals(1, call("writeToSDCard", "save.txt", "level=3"));
        assertEquals("level=3", call("readFromSDCard", "save.txt"));
        // A missing file reads as empty text.
        assertEquals("", call("readFromSDCard", "missing.txt"));
        // The write fails and returns 0 because the no-dir directory does not exist on external
        // storage.
        assertEquals(0, call("writeToSDCard", "no-dir/save.txt", "x"));
    }

    @Test
    public void fileLength() throws Exception {
        String base = serve();
        assertEquals("20000", call("GetFileLength", base + "/app.apk"));
        // The length comes back as text, and an empty URL gives -1.
        assertEquals("-1", call("GetFileLength", ""));
    }

    @Test
    public void downloadAndInstallApk() throws Exception {
        String base = serve();
        call("DownloadApk", base + "/app.apk");
        // This is the save path the finish report is expected to carry.
        String path = activity.getFilesDir() + "/update.apk";
        List<String> out = settleUntil("finish");
        // Only the prefix of the first progress line is checked, because the exact percents depend
        // on the read sizes.
        assertTrue(out.get(0).startsWith("evalString: window.KaNativeBridge.OnDownloadApk('{\"state\":\"progress\",\"value\":"));
        // The finish report carries 100 and passes the save path as a second argument.
        assertTrue(out.contains("evalString: window.KaNativeBridge.OnDownloadApk('{\"state\":\"finish\",\"value\":100}','" + path + "')"));
        assertEquals(20000, new File(path).length());
        call("InstallApk", path);
        // Install opens a fileprovider content URI. Flags 0x10000001 are NEW_TASK plus
        // GRANT_READ_URI_PERMISSION.
        assertEquals("[started: content://com.prisarex.ka.fileprovider/files/update.apk#Intent;type=application/vnd.android.package-archive;launchFlags=0x10000001;end]", settle().toString());
    }

    @Test
    public void downloadThatTheServerRefuses() throws Exception {
        call("DownloadApk", serve() + "/gone.apk");
        // The server's 404 is reported as fail with value 404, from the status check that runs
        // before any file is written.
        assertTrue(String.join("", settleUntil("fail")).contains("{\"state\":\"fail\",\"value\":404}"));
    }

    @Test
    public void customerServiceChat() throws Exception {
        // Group "7" parses to 7, and the custom data is passed through as the chat's user data.
        call("setUserInfo", "7", "[{\"key\":\"real_name\",\"value\":\"Ka\"}]");
        call("OpenQiYu");
        String chat = settle().get(0);
        assertTrue(chat.startsWith("started: #Intent;component=com.prisarex.ka/com.qiyukf.unicorn.ServiceActivity;"));
        // The values appear URL-encoded in the intent's URI form.
        assertTrue(chat.contains(";l.groupId=7;") && chat.contains(";S.userData=%5B%7B%22key%22%3A%22real_name%22%2C%22value%22%3A%22Ka%22%7D%5D;"));
        call("clearUserInfo");
        // After clearUserInfo the chat opens with group 0 and empty user data.
        call("OpenQiYu");
        chat = settle().get(0);
        assertTrue(chat.contains(";l.groupId=0;") && chat.contains(";S.userData=;"));
    }

    @Test
    public void magicWindowInfoAndBugly() throws Exception {
        // The pull event only notifies the game. The info itself is read back separately, and
        // clearing it leaves "".
        NativeJavaClass.emitMwCallPull("{\"page\":\"shop\"}");
        assertTrue(settle().contains("evalString: window.KaNativeBridge.OnMagicWindowCallPull()"));
        assertEquals("{\"page\":\"shop\"}", call("getMagicWindowInfo"));
        call("clearMagicWindowInfo");
        assertEquals("", call("getMagicWindowInfo"));
        // This call only checks that reporting a script error does not throw.
        call("PostBugly", "4", "TypeError", "x is undefined", "at main.js:1");
    }
}

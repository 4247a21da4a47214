/*
 * A static bridge between a Cocos2d-x game's script layer and Android services. Script code calls
 * these static methods by name, and allowJSInterface hands the list of exposed names to CppPipe.
 * Results flow back through the emit* methods. Each one posts a Runnable to the GL thread that
 * formats a `window.KaNativeBridge.On…(…)` call and runs it with
 * Cocos2dxJavascriptJavaBridge.evalString. Work that needs the UI thread (toasts, dialogs,
 * clipboard writes, app launches) is posted with runOnUiThread. Most methods cast
 * AppActivity.getContext() to AppActivity or Activity, so the game activity must already exist.
 * Shared static state is limited to the exit timer, the version threshold and the pending
 * MwJsonStr payload.
 */
package com.prisarex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import com.tencent.bugly.crashreport.CrashReport;
import com.wukong.x5webview.X5Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeJavaClass {
    /**
     * Used only by Exit to delay the process kill. The no-argument constructor binds to the Looper
     * of the thread that first loads this class, and it throws if that thread has none.
     */
    static Handler handler = new Handler();
    /**
     * Time in milliseconds of the last Exit call that showed the hint. It starts at 0, so the
     * first Exit always shows the hint, because currentTimeMillis() minus 0 is far above 800.
     */
    static long mExitTime = 0;
    /**
     * Version threshold used by CheckVersion. It is also the default when no lastnativeVersion has
     * been stored yet.
     */
    static String forceVersion = "1.0.1";
    /**
     * Tells script that the microphone failed. The GL-thread post is needed because evalString
     * runs script in the engine's context. String.format with no arguments just returns the
     * literal text.
     */
    public static void emitMicFail() {
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMicFail()");
                Log.e("Mic",sTmp);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Collects the method names that script may call into a JSONArray and hands them over as a
     * single JSON string. A name that is not put here is not part of the list passed on.
     */
    public static void allowJSInterface(){
        JSONArray array =  new JSONArray();
        array.put("hmsLogin");
        array.put("hmsCancelAuth");
        array.put("getChannel");
        array.put("hideFloatWindowNewWay");
        array.put("showFloatWindowNewWay");
        array.put("hmsReportGameBgin");
        array.put("hmsReportGameEnd");
        array.put("queryIsReady");
        array.put("buyProduct");
        array.put("queryPurchases");
        array.put("ConsumeOwnedPurchase");
        array.put("hmsAddGameTrial");
        array.put("getOaid");
        array.put("isKuaishou");
        array.put("ApplyAuth");
        array.put("BeginMic");
        array.put("CancelMic");
        array.put("EndMic");
        array.put("GetFileLength");
        array.put("GetPhoneBrand");
        array.put("LoginWx");
        array.put("PlayAD");
        array.put("PlayMic");
        array.put("ShareText");
        array.put("sysShareText");
        array.put("ShareTimeLineText");
        array.put("ShareURL");
        array.put("ShareTimeLineURL");
        array.put("ShareImage");
        array.put("sysShareImage");
        array.put("ShareTimeLineImage");
        array.put("DownloadApk");
        array.put("InstallApk");
        array.put("GetLocalVersionCode");
        array.put("GetLocalVersionName");
        array.put("GetLocalPackageName");
        array.put("OpenUrl");
        array.put("OpenCallPhone");
        array.put("KaLog");
        array.put("Dialog");
        array.put("Toast");
        array.put("Exit");
        array.put("GetNetInfo");
        array.put("GetDeviceKey");
        array.put("GetBatteryInfo");
        array.put("Vibrate");
        array.put("copyStringToPasteboard");
        array.put("getClipboardContent");
        array.put("getWechatApi");
        array.put("PostBugly");
        array.put("WechatPay");
        array.put("getMagicWindowInfo");
        array.put("clearMagicWindowInfo");
        array.put("InitMic");
        array.put("LoginMic");
        array.put("LogoutMic");
        array.put("JumpGPSServiceSetting");
        array.put("JumpGPSAuthSetting");
        array.put("OpenQiYu");
        array.put("setUserInfo");
        array.put("clearUserInfo");
        array.put("writeToSDCard");
        array.put("readFromSDCard");
        array.put("getUniqueId");
        array.put("LoginWeb");
        array.put("getChannel");
        array.put("getWxAppid");

        // The array is serialized in insertion order, e.g. ["hmsLogin","hmsCancelAuth",…], and
        // stored under the key "allowJSInterface". A name put twice appears twice in the string.
        CppPipe.DataSet("allowJSInterface", array.toString());
    }
    /**
     * Forwards the value script passes as sUrl unchanged to huaweiLoginMgr.loadRewardAd. It is
     * logged first under tag "TAG".
     */
    public static void PlayAD(String sUrl)
    {
        Log.i("TAG", "PlayAD: "+sUrl);

        huaweiLoginMgr.getInstance().loadRewardAd(sUrl);
    }

    /**
     * This method and the hms* wrappers after it each forward one call to the huaweiLoginMgr
     * singleton with no arguments. Any result reaches script through the emitHms* methods below.
     */
    public static void hmsLogin(){
        huaweiLoginMgr.getInstance().sendHwloginToken();
    }

    public static void hmsAddGameTrial(){
        huaweiLoginMgr.getInstance().addGameTrial();
    }

    public static void hmsCancelAuth(){
        huaweiLoginMgr.getInstance().cancelAuth();
    }

    public static void hmsReportGameBgin(){
        huaweiLoginMgr.getInstance().reportGameBegin();
    }

    public static void hmsReportGameEnd(){
        huaweiLoginMgr.getInstance().reportGameEnd();
    }
    /**
     * Delivers text to script as a single-quoted argument, e.g. "abc" becomes
     * window.KaNativeBridge.OnHmsLoginInfo('abc'). The text is inserted verbatim, so callers must
     * pass text that stays a valid single-quoted literal, with no bare ' or line break.
     */
    public static void emitHmsLoginInfo(String str) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final String info=str;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnHmsLoginInfo('%s')",info);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    public static void hideFloatWindowNewWay() {
        huaweiLoginMgr.getInstance().hideFloatWindowNewWay();
    }
    public static void showFloatWindowNewWay(){
        huaweiLoginMgr.getInstance().showFloatWindowNewWay();
    }
    /**
     * Same delivery as emitHmsLoginInfo, but it also logs the payload through KaLog on the GL
     * thread before the script call runs.
     */
    public static void emitHmsGamePlayExtra(String str){
        final String info = str;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnHmsGamePlayExtra('%s')",info);
                NativeJavaClass.KaLog("Hmslogin authcode:-----------",info);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }
    /**
     * Both ids are passed straight through. Readiness results come back asynchronously, not as a
     * return value.
     */
    public static void queryIsReady(String productId,String orderId){
        huaweiLoginMgr.getInstance().queryIsReady(productId,orderId);
    }
    /**
     * Does not buy directly. It starts with huaweiLoginMgr.queryProducts using both ids, and any
     * later purchase steps happen inside that manager.
     */
    public static void buyProduct(String productId,String orderId){
        huaweiLoginMgr.getInstance().queryProducts(productId, orderId);   //获取商品信息
    }

    /**
     * Passes null as the only argument, leaving the choice of what to query to huaweiLoginMgr.
     */
    public static void queryPurchases(){
        huaweiLoginMgr.getInstance().queryPurchases(null);
    }
    public static void ConsumeOwnedPurchase(String str){
        huaweiLoginMgr.getInstance().ConsumeOwnedPurchase(str);
    }
    /**
     * Sends payment results to OnHmsPayInfo as one single-quoted string. The quoting rule is the
     * same as in emitHmsLoginInfo.
     */
    public static void emitHmsPayInfo(String msg)
    {

        final String info = msg;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnHmsPayInfo('%s')",info);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }
    /**
     * Returns the activity context itself, not the application context. Callers here start
     * activities from it without FLAG_ACTIVITY_NEW_TASK.
     */
    public static Context getContext() {
        return AppActivity.getContext();
    }

    /**
     * The application context has no activity task, which is why OpenUrl adds
     * FLAG_ACTIVITY_NEW_TASK when starting from it.
     */
    public static Context getApplicationContext() {
        return AppActivity.getContext().getApplicationContext();
    }


    /**
     * Asks the server for a resource's size with a HEAD request and returns it as a decimal
     * string. It returns "-1" for a null or empty url, an unknown length, or an IOException inside
     * the try. A malformed url throws from new URL before the try and reaches the caller. The
     * request runs synchronously on the calling thread.
     */
    public static String GetFileLength(String url)throws IOException {
        String length = "-1";
        if(url == null || "".equals(url))
        {
            return length;
        }
        URL nurl = new URL(url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) nurl.openConnection();
            conn.setRequestMethod("HEAD");
            // Sends a fixed browser-style User-Agent header with the HEAD request.
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows 7; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.73 Safari/537.36 YNoteCef/5.8.0.1 (Windows)");
            // getContentLength returns -1 when the header is missing or the length exceeds
            // Integer.MAX_VALUE. Either case yields "-1".
            int contentLength = conn.getContentLength();
            length = String.valueOf(contentLength);
        } catch (IOException e) {
        } finally {
            // Releases the connection whether or not the request succeeded.
            conn.disconnect();
        }
        return length;
    }

    /**
     * Joins brand and model with one space, e.g. brand "X" and model "Y1" give "X Y1".
     */
    public static String GetPhoneBrand() {
        return SysMgr.getPhoneBrand() + " "  + SysMgr.getPhoneModel();
    }
    /**
     * Looks the service up through the application context rather than the activity. Both
     * clipboard methods use this.
     */
    public static Object getSystemService(String str) {
        return AppActivity.getContext().getApplicationContext().getSystemService(str);
    }
    public static void ShowTransitionMask() {
        Log.w("mask", "显示mask");
        ((AppActivity)AppActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    public static void HideTransitionMask() {
        ((AppActivity)AppActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Writable storage root of the engine. CheckVersion and ShareImage build paths on it.
     */
    public static String getWritablePath() {
        return Cocos2dxHelper.getCocos2dxWritablePath();
    }

    /**
     * Bound to the back action from script. The first call only warns; a second call within the
     * window closes the activity and then the process.
     */
    public static void Exit() {
        // A second call within 800 ms quits, otherwise only a hint is shown
        if ((System.currentTimeMillis() - mExitTime) < 800) {
            ((Activity)AppActivity.getContext()).finish();
            // Waits 100 ms after finish() before killProcess. This gives the finish request a
            // moment to be handled before the process ends outright.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 100);
        } else {
            // Goes through the Toast helper below, which posts to the UI thread, so Exit itself
            // may run on the GL thread.
            Toast("双击返回键将退出游戏");
            // Starts the 800 ms window for the next call.
            mExitTime = System.currentTimeMillis();
        }
    }

    /**
     * Compares dotted numeric versions part by part and returns 1, 0 or -1. For example, "1.2" vs
     * "1.10" compares 1 with 1, then 2 with 10, giving -1. "1.0.1" vs "1.0" matches for two parts;
     * the extra "1" is above 0, so the result is 1. "1.0.0" vs "1.0" gives 0. Any part that is not
     * an integer, including an empty string, makes the result -1 in either argument order.
     * Identical strings return 0 before any parsing.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int minLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        try {
            // Declared outside the loop so the trailing-part loops resume where the common prefix
            // ended. When no difference is found, i equals minLength.
            int i = 0;
            for (i=0; i<minLength; i++)
            {
                diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
                if (diff != 0) {
                    break;
                }
            }
            // Only the sign of the first differing part matters, so a difference of -8 becomes -1.
            if (diff != 0)
            {
                return diff > 0 ? 1 : -1;
            }
            else
            {
                // With equal common parts, a longer version is greater only if a trailing part is
                // non-zero. Trailing zeros count as equal.
                for (int j = i; j < version1Array.length; j++) {
                    if (Integer.parseInt(version1Array[j]) > 0) {
                        return 1;
                    }
                }
                for (int j = i; j < version2Array.length; j++) {
                    if (Integer.parseInt(version2Array[j]) > 0) {
                        return -1;
                    }
                }
                return 0;
            }
        }catch (NumberFormatException e)
        {
            // A non-numeric part counts as "older", so callers treat unparseable versions as below
            // any threshold.
            return -1;
        }

    }

    /**
     * On the first launch of an installed version above forceVersion, after a stored version at or
     * below it, deletes the remote-assets directory under the writable path. It then records the
     * installed version. For example, installed 1.0.2 with stored 1.0.1 clears the directory and
     * stores 1.0.2; the next launch compares 1.0.2 > 1.0.1 and skips the deletion. With no stored
     * key, the default 1.0.1 applies, so any install above it clears once.
     */
    public static void CheckVersion() {
        String newVersion = GetLocalVersionName();
        String oldVersion = Cocos2dxHelper.getStringForKey("lastnativeVersion", forceVersion);
        if(oldVersion == null || oldVersion == "")
            oldVersion = forceVersion;
        String remoteAssetsPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/remote-assets";
        if (compareVersion(newVersion, forceVersion) > 0 && compareVersion(oldVersion, forceVersion) <= 0) {
            {
                File remoteFile = new File(remoteAssetsPath);
                if (remoteFile.exists() && remoteFile.isDirectory()) {
                    try{
                        // clearDir empties the directory first, because File.delete only removes a
                        // directory that is already empty. Exceptions are swallowed, so the
                        // version is still recorded below and the deletion is not retried on the
                        // next launch.
                        SysMgr.getInstance().clearDir(remoteFile);
                        File file2 = new File(remoteAssetsPath);
                        if (file2.exists() && file2.isDirectory()) {
                            file2.delete();
                        }
                    }catch(Exception e)
                    {

                    }
                }
            }
        }
        // Written on every call, whether or not anything was deleted.
        Cocos2dxHelper.setStringForKey("lastnativeVersion",newVersion);
    }

    /**
     * Posts the clipboard write to the UI thread and returns 1 at once. The return value does not
     * confirm that the text was stored.
     */
    public static int copyStringToPasteboard(final String message)
    {
        final Activity activity=(AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(message);
            }
        });
        return 1;
    }

    /**
     * Reads on the calling thread and returns "" when the clipboard holds no text.
     */
    public static String getClipboardContent()
    {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 返回粘贴内容
        if (cm.hasText()) {
            return cm.getText().toString();
        } else{
            return "";
        }
    }

    /**
     * Launches another app's launcher activity by explicit component on the UI thread. The outer
     * try cannot see the ActivityNotFoundException, because startActivity runs later inside the
     * Runnable; the inner catch handles a missing app.
     */
    public static void getWechatApi()
    {

        try
        {
            final Activity activity=(AppActivity) AppActivity.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    Intent intent = new Intent("android.intent.action.MAIN");
                    ComponentName cmp = new
                            ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Starts the target in its own task rather than on top of the game's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });

        } catch (ActivityNotFoundException e) {

        }

    }

    /**
     * Returns whatever SysMgr currently holds in its oaid field; the value is read, not computed
     * here.
     */
    public static String getOaid(){
        return SysMgr.getInstance().oaid;
    }

    public static String getAndroidImei(){
        return SysMgr.getIMEI(getContext());
    }
    /**
     * Logs at info level with the first argument as tag and the second as message.
     */
    public static void KaLog(String str, String info)
    {
        Log.i(str, info);
    }

    /**
     * GetNetInfo, GetDeviceKey, GetBatteryInfo and Vibrate each return or forward a single
     * SysMgr/NetMgr call unchanged.
     */
    public static String GetNetInfo()
    {
        return NetMgr.getInstance().GetNetInfo();
    }

    public static String GetDeviceKey() {
        return SysMgr.getInstance().GetImei();
    }

    public static String GetBatteryInfo() {
        return SysMgr.getInstance().GetBatteryInfo();
    }

    public static void Vibrate(int time) {
        SysMgr.getInstance().Vibrate(time);
    }

    /**
     * Shows a short toast from any thread by posting to the UI thread. A toast needs a Looper
     * thread, so it cannot be shown directly from the GL thread. Exit relies on this.
     */
    public static void Toast(String tex) {
        final String sMsg = tex;
        ((AppActivity)AppActivity.getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Context context = AppActivity.getContext();
                Toast.makeText(context, sMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a modal dialog with confirm and cancel buttons and reports the choice asynchronously
     * through emitDialogRes as "yes" or "no". Because setCancelable(false) blocks back-key
     * dismissal, each shown dialog ends through one of its two buttons and sends one result.
     */
    public static void Dialog(String msg) {
        final String sMsg = msg;
        ((AppActivity)AppActivity.getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // AlertDialog needs an activity context for its window, so the activity is used
                // rather than the application context.
                AlertDialog.Builder exitdialog = new AlertDialog.Builder(AppActivity.getContext());
                exitdialog.setMessage(sMsg); // 设置对话框提示语
                exitdialog.setCancelable(false);
                exitdialog.setPositiveButton("确定", // 设置“确定”按钮
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                emitDialogRes("yes");
                                dialog.cancel();
                            }
                        }
                );

                exitdialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        emitDialogRes("no");
                        dialog.cancel();
                    }
                });
                exitdialog.show();
            }
        });
    }

    /**
     * Passes the button result on, e.g. "yes" becomes window.KaNativeBridge.OnDialogRes('yes').
     */
    public static void emitDialogRes(String str) {
        final String sRes = str;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnDialogRes('%s')",sRes);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Opens X5Activity with the json argument stored under the "url" extra. It is started from the
     * activity context, so no new-task flag is needed.
     */
    public static void LoginWeb(String json , boolean isHide) throws JSONException {
        Log.d("LoginWeb", "LoginWeb: "+json);
        Intent intent = new Intent(getContext(), X5Activity.class);
        intent.putExtra("url",json);
        getContext().startActivity(intent);
    }

    public static void LoginWx() {
        Log.i("wx","试图拉起微信");
    }

    /**
     * Expects a JSON object with required "title" and "text" and an optional "transaction".
     * Malformed JSON or a missing required key throws inside the try and is swallowed.
     * ShareTimeLineText reads the same keys; ShareURL and ShareTimeLineURL also require "url".
     */
    static void ShareText(String jsonString) {
        try {
            //通过文本或网页分享的json
            JSONObject json = new JSONObject(jsonString);

            String title = json.getString("title");
            String text = json.getString("text");
            String transaction = "";
            if (json.has("transaction")) {
                transaction = json.getString("transaction");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends plain text with ACTION_SEND restricted by setPackage to one app. If that app has no
     * matching activity, startActivity throws ActivityNotFoundException, which the catch swallows.
     */
    static void sysShareText(String text) {
        try {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setPackage("com.tencent.mm");//要分享到微信，请执行这行代码
            share_intent.setType("text/plain");//设置分享内容的类型
            share_intent.putExtra(Intent.EXTRA_TEXT, text);//添加分享内容
            getContext().startActivity(share_intent);
        } catch (Exception e) {

        }
    }
    /**
     * Shares an image file by decoding it, inserting it into the MediaStore images collection and
     * sending the resulting content Uri. An unreadable path makes decodeFile return null, and a
     * failed insert returns null. Either case throws inside the try and is swallowed.
     */
    static void sysShareImage(String jsonString) {
        try {

            //通过文本或网页分享的json
            JSONObject json = new JSONObject(jsonString);

            String imgPath = json.getString("path");
            File file = new File(imgPath);
            if (file.exists()) {
                String filename = file.getAbsolutePath();
            }

            Bitmap bmp=BitmapFactory.decodeFile(imgPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);

            Intent intent = new Intent();
            intent.setPackage("com.tencent.mm");//要分享到微信，请执行这行代码

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // Each call adds a new gallery entry titled "IMG" followed by the current
            // Date.toString() text.
            String uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bmp, "IMG"+ Calendar.getInstance().getTime(), null);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            getContext().startActivity(intent);
        } catch (Exception e) {

        }
    }
    static void ShareTimeLineText(String jsonString) {
        try {
            //通过文本或网页分享的json
            JSONObject json = new JSONObject(jsonString);

            String title = json.getString("title");
            String text = json.getString("text");
            String transaction = "";
            if (json.has("transaction")) {
                transaction = json.getString("transaction");
            }
        } catch (Exception e) {

        }
    }

    static void ShareURL(String jsonString) {
        try {
            //通过文本或网页分享的json
            JSONObject json = new JSONObject(jsonString);

            String title = json.getString("title");
            String url = json.getString("url");
            String text = json.getString("text");
            String transaction = "";
            if (json.has("transaction")) {
                transaction = json.getString("transaction");
            }
        } catch (Exception e) {

        }
    }

    static void ShareTimeLineURL(String jsonString) {
        try {
            //通过文本或网页分享的json
            JSONObject json = new JSONObject(jsonString);

            String title = json.getString("title");
            String url = json.getString("url");
            String text = json.getString("text");
            String transaction = "";
            if (json.has("transaction")) {
                transaction = json.getString("transaction");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resolves "path" in three steps: as given, then appended directly to the engine's writable
     * path with no separator added, then as a child of the app's files directory. For example,
     * "a.png" tries "a.png", then writablePath + "a.png", then filesDir/a.png, stopping at the
     * first that exists.
     */
    static void ShareImage(String jsonString) {
        try {
            //通过文本或网页分享的json
            JSONObject json = new JSONObject(jsonString);
            String title = json.getString("title");
            String imgPath = json.getString("path");
            String transaction = "";
            if (json.has("transaction")) {
                transaction = json.getString("transaction");
            }

            File file = new File(imgPath);
            if (file.exists()) {
                String filename = file.getAbsolutePath();
            } else {
                file = new File(Cocos2dxHelper.getCocos2dxWritablePath() + imgPath);
                if (file.exists()) {
                    String filename = file.getAbsolutePath();
                } else {
                    File dir = AppActivity.getContext().getFilesDir();
                    file = new File(dir, imgPath);
                    if (file.exists()) {
                        String filename = file.getAbsolutePath();
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Same keys and three-step path lookup as ShareImage.
     */
    static void ShareTimeLineImage(String jsonString) {
        try {
            //通过文本或网页分享的json
            JSONObject json = new JSONObject(jsonString);
            String title = json.getString("title");
            String imgPath = json.getString("path");
            String transaction = "";
            if (json.has("transaction")) {
                transaction = json.getString("transaction");
            }

            File file = new File(imgPath);
            if (file.exists()) {
                String filename = file.getAbsolutePath();
            } else {
                file = new File(Cocos2dxHelper.getCocos2dxWritablePath() + imgPath);
                if (file.exists()) {
                    String filename = file.getAbsolutePath();
                } else {
                    File dir = AppActivity.getContext().getFilesDir();
                    file = new File(dir, imgPath);
                    if (file.exists()) {
                        String filename = file.getAbsolutePath();
                    }
                }
            }
        } catch (Exception e) {

        }
    }



    /**
     * This and the following emitAD* methods report reward-ad events to separate script callbacks
     * (close, verify, error, skip), each with one single-quoted argument.
     */
    public static void emitADClose(String js) {
        final String json = js;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnBuAdPlayClose('%s')",json);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    public static  void emitADVerify(String js) {
        final String json = js;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnBuAdPlayVerify('%s')",json);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    public static void emitADError(String idx) {
        final String sRes = idx;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnBuAdError('%s')",sRes);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });

    }


    public static void emitADSkip(String s) {
        final String json = s;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnBuAdPlaySkip('%s')",json);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }


    /**
     * Notifies script with no argument. emitLoginWxCancel below works the same way.
     */
    public static void emitInstalledWxRes() {
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnWxInstalled()");
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    public static void emitLoginWxCancel() {
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnWxLoginCancel()");
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Passes the login code as one single-quoted argument to OnWxLogin.
     */
    public static void emitLoginWxRes(String code) {
        final String sRes = code;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnWxLogin('%s')",sRes);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Sends two arguments, e.g. code "0" and transaction "t1" give OnShareWxResult( '0' , 't1').
     */
    public static void emitWxMsgRes(String code, String transaction) {
        final String sRes = code;
        final String sTransaction = transaction;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnShareWxResult( '%s' , '%s')",sRes,sTransaction);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    public static void emitMagicWindowRsp(String ss) {
        final String jsonStr = ss;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMagicWindowRsp('%s')",jsonStr);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Holds the latest payload from emitMwCallPull until script reads it with getMagicWindowInfo
     * and empties it with clearMagicWindowInfo.
     */
    public static String MwJsonStr = "";
    /**
     * Stores the payload before the null check, so a payload that arrives before the activity
     * exists is kept and can be read later. Script is only notified when the activity is
     * available. The notification carries no data; script pulls it with getMagicWindowInfo.
     */
    public static void emitMwCallPull(String jstr) {
        MwJsonStr = jstr;
        if (AppActivity.getContext() == null){
            return;
        }
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMagicWindowCallPull()");
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    public static String getMagicWindowInfo() {
         return  MwJsonStr;
    }

    public static void clearMagicWindowInfo() {
        MwJsonStr = "";
    }

    /**
     * Formats SysMgr's integral version code as decimal text, e.g. 12 becomes "12".
     */
    public static String GetLocalVersionCode() {
        return String.format("%d", SysMgr.getInstance().getVersionCode());
    }

    public static String GetAvailableInternalMemorySize() {
        return String.format("%d", SysMgr.getInstance().getAvailableInternalMemorySize());
    }

    /**
     * CheckVersion compares this name against forceVersion, so it must be in dotted numeric form
     * for compareVersion to parse it.
     */
    public static String GetLocalVersionName(){
        return SysMgr.getInstance().getVersionName();
    }

    public static String GetLocalPackageName() {
        return SysMgr.getInstance().getPackName();
    }


    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of s, or null if the algorithm
     * or charset is unavailable. Each byte becomes its high nibble then its low nibble; masking
     * with 0xf0 and 0x0f keeps the index in 0–15 even for negative bytes. For example, byte -1
     * (0xff) gives (0xf0 >> 4) = 15 and 15, i.e. "ff".
     */
    public static String MD5(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6','7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            StringBuilder resultString = new StringBuilder(2 * bytes.length);
            for (byte b: bytes) {
                resultString.append(HEX_DIGITS[(b& 0xf0) >>4]).append(HEX_DIGITS[b & 0x0f]);
            }
            return resultString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Opens the url with whichever app handles ACTION_VIEW for it. Starting from the application
     * context requires FLAG_ACTIVITY_NEW_TASK. If no app can handle the url,
     * ActivityNotFoundException reaches the caller.
     */
    public static void OpenUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    /**
     * Download progress and the save path reach script through emitDownloadApk, not through a
     * return value.
     */
    public static void DownloadApk(String sUrl) {
        Log.i("apk", sUrl);
        ApkMgr.getInstance().downloadApk(sUrl);
    }

    public static void InstallApk(String path) {
        ApkMgr.getInstance().InstallApk(path);
    }

    /**
     * The path argument is not passed on; cancelDownloadApk takes no arguments.
     */
    public static void CancelDownloadApk(String path) {
        ApkMgr.getInstance().cancelDownloadApk();
    }

    /**
     * Sends two single-quoted arguments, the status JSON and the save path, to OnDownloadApk, and
     * logs the built script call.
     */
    static void emitDownloadApk(String json, String savePath) {
        final String jsonStr = json;
        final String path = savePath;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnDownloadApk('%s','%s')",jsonStr, path);
                Log.i("emitDownloadApk", sTmp);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Sends the battery JSON to OnSysBatteryInfoRsp and logs the built script call.
     */
    static void emitBatteryChange(String sJson) {
        final String json = sJson;

        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnSysBatteryInfoRsp('%s')",json);
                Log.i("emitBatteryChange", sTmp);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }
    /**
     * SysMgr builds the intent and this method starts it from the activity context. Any failure to
     * start it reaches the caller.
     */
    public static void OpenCallPhone(String number) {
        Intent intent = SysMgr.getInstance().callPhone(number);
        getContext().startActivity(intent);
    }

    /**
     * Opens QiyuMgr on the UI thread because it shows interface.
     */
    static void OpenQiYu() {
        ((AppActivity)AppActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QiyuMgr.getInstance().Open();
            }
        });

    }

     static void setUserInfo(String groupId, String customData) {
        QiyuMgr.getInstance().setUserInfo(groupId, customData);
    }
     static void clearUserInfo()
     {
         QiyuMgr.getInstance().clearUserInfo();
     }

    /**
     * Requests three permissions through PermissionUtils, using the engine's activity.
     */
    static void ApplyAuth() {
        String[] strArr=new String[] {"android.permission.GET_TASKS",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionUtils.checkPermission(Cocos2dxHelper.getActivity(), strArr, 6);
    }

    /**
     * Checks only the GPS provider; location from other providers does not count as enabled here.
     */
    public static boolean isLocationServiceEnabled() {

        LocationManager locationManager = (LocationManager) Cocos2dxHelper.getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * PermissionChecker also accounts for app-op restrictions, so any result other than
     * PERMISSION_GRANTED, including an app-op denial, logs and returns false.
     */
    public static boolean isLocationAuthEnabled() {
        int p = PermissionChecker.checkPermission(Cocos2dxHelper.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION,
                Process.myPid(), Process.myUid(), getApplicationContext().getPackageName());
        if (p != PackageManager.PERMISSION_GRANTED) {
            KaLog("map", "定位权限未开");
            return false;
        }

        return true;
    }

    /**
     * Opens the system location-source settings screen for the user to turn location on.
     */
    static void JumpGPSServiceSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((AppActivity)AppActivity.getContext()).startActivityForResult(intent, 0);
    }

    /**
     * Opens this app's details screen using a Uri of the form "package:" followed by the package
     * name, where the user can grant location permission.
     */
    static void JumpGPSAuthSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + AppActivity.getContext().getPackageName()));
        ((AppActivity)AppActivity.getContext()).startActivityForResult(intent, 0);
    }

    /**
     * Logs the map payload twice, once raw and once as the built script call, before passing it to
     * OnMapInfo.
     */
    static void emitMapInfo(String str) {
        final String info = str;
        Log.i("map", info);
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMapInfo('%s')", info);
                Log.i("map", sTmp);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Sends code and type as two single-quoted arguments to OnPayRes. Only the code is logged,
     * under tag "map".
     */
    public static void emitPayRes(String code,String type) {
        final String errcode = code;
        final String errorType = type;
        Log.i("map", errcode);
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnPayRes('%s','%s')",errcode,errorType);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Calls getInstance and discards the result, so any setup happens as a side effect of
     * obtaining the YunvaMgr instance.
     */
    public static void InitMic(){
        YunvaMgr.getInstance();
    }

    public static void LoginMic(String uid) {

        YunvaMgr.getInstance().checkLogin(uid);
    }

    public static void LogoutMic() {
        YunvaMgr.getInstance().logout();
    }

    /**
     * Recording results come back through emitMicStart, emitMicUrl and emitMicFail.
     */
    public static void BeginMic() {
        Log.i("Mic", "BeginMic");
        YunvaMgr.getInstance().startAudioRecord();
    }

    /**
     * EndMic and CancelMic share stopAudioRecord and differ only in the flag: false here, true in
     * CancelMic.
     */
    public static void EndMic() {
        Log.i("Mic", "EndMic");
        YunvaMgr.getInstance().stopAudioRecord(false);
    }

    public static void CancelMic() {
        Log.i("Mic", "CancelMic");
        YunvaMgr.getInstance().stopAudioRecord(true);
    }

    public static void emitOnMicLoginOK() {
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMicLoginOK()");
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    public static void emitMicStart() {
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMicStart()");
                Log.i("Mic", sTmp);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * The recorded result reaches script through OnMicOk as one single-quoted argument.
     */
    public static void emitMicUrl(String s) {

        final String sRes = s;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMicOk('%s')",sRes);
                Log.i("Mic", sTmp);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });

    }

    /**
     * The arguments are passed in the opposite order to playAudio, format first and then url.
     */
    public static void PlayMic(String url , String format) {
        Log.i("Mic", "PlayMic");
        YunvaMgr.getInstance().playAudio(format, url);
    }

    public static void StopPlayAudio() {
        Log.i("Mic", "StopPlayAudio");
        YunvaMgr.getInstance().stopPlayAudio();
    }

    /**
     * Playback start and end are reported with one single-quoted argument each.
     */
    public static void emitMicPlayStart(String s) {
        final String sRes = s;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMicPlayStart('%s')",sRes);
                Log.i("Mic", sTmp);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    public static void emitMicPlayEnd(String s) {
        final String sRes = s;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnMicPlayEnd('%s')",sRes);
                Log.i("Mic", sTmp);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });
    }

    /**
     * Reports a custom exception to CrashReport with a category id, name, message, stack text and
     * extra key-value data.
     */
    public static void PostBugly(int id, String name, String msg,String stackTrace , Map<String,String> exceptionData) {
        // 接入bugly后的上传异常接口
        CrashReport.postException(id, name, msg, stackTrace, exceptionData);
    }

    /**
     * Same as the overload above, with null passed for the extra data.
     */
    public static void PostBugly(int id, String name, String msg,String stackTrace) {
        // 接入bugly后的上传异常接口
        CrashReport.postException(id, name, msg, stackTrace, null);
    }


    /**
     * Returns SDCardMgr's integer result unchanged. readFromSDCard likewise returns SDCardMgr's
     * text as is.
     */
    public static int writeToSDCard(String fileName, String content)
    {
       return SDCardMgr.writeToSDCard(fileName, content);
    }
    public static String readFromSDCard(String fileName)
    {
        return SDCardMgr.readFromSDCard(fileName);

    }

    /**
     * Builds the id with DeviceIdUtil from the activity context and logs it at debug level before
     * returning it.
     */
    public static String getUniqueId() {
        String uniqueId = DeviceIdUtil.getDeviceId(AppActivity.getContext());

        Log.d("uniqueId", uniqueId);
        return uniqueId;
    }

    /**
     * Reads the static channel field on AppActivity, so the value is whatever AppActivity set
     * before this call.
     */
    public static String getChannel() {
        return AppActivity.channel;
    }

    public static void PingppPay(String payData) {
    }

    public static void WechatPay(String payData) {
    }
    /**
     * Sends two single-quoted arguments, the payload and the pay type, to OnLegendToPay.
     */
    public static void emitLegendToPay(String s , String pType) {
        final String sRes = s;
        final String payType = pType;
        ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String sTmp = String.format("window.KaNativeBridge.OnLegendToPay('%s' , '%s')",sRes,payType);
                Cocos2dxJavascriptJavaBridge.evalString(sTmp);
            }
        });

    }

    /**
     * Returns the string "true", not a boolean, so script must compare it as text.
     */
    public static String isKuaishou() {
        return "true";
    }
}

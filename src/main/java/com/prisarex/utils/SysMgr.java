/*
 * Gathers device facts for the game and watches the battery. Most methods read from
 * AppActivity.getContext() on demand. The only instance state is oaid, which initOaid fills on a
 * background thread, so it reads as empty until that lookup succeeds. watchBattery pushes each
 * battery change to the game through NativeJavaClass.emitBatteryChange, in the same JSON form that
 * GetBatteryInfo returns.
 */
package com.prisarex.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMgr {
    static SysMgr __INS__;
    /**
     * The field stays empty until the initOaid thread sets it, and it is left unchanged if the
     * lookup fails.
     */
    public String oaid = "";

    public static SysMgr getInstance() {
        if (__INS__ == null) {
            __INS__ = new SysMgr();
        }
        return __INS__;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    // The IMEI where the phone-state permission lets it be read, else this device's own id.
    public static String getIMEI(Context context) {
        String imei = null;
        // Without READ_PHONE_STATE the telephony call is skipped. On newer Android versions
        // getDeviceId can throw even with the permission, and the catch turns that into the
        // fallback.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
            try {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                Log.i("SysMgr", "no imei: " + e);
            }
        }
        // A null or empty IMEI falls back to the hashed device id from DeviceIdUtil.
        return TextUtils.isEmpty(imei) ? DeviceIdUtil.getDeviceId(context) : imei;
    }

    public String GetImei() {
        return getIMEI(AppActivity.getContext());
    }

    /**
     * The method returns at once. The advertising-id lookup blocks, so it runs on its own thread,
     * and a failure is only logged.
     */
    public void initOaid(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    oaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    Log.e("SysMgr", "oaid: " + e);
                }
            }
        }).start();
    }

    /**
     * Deletion is depth-first: each subdirectory is emptied before it is deleted itself, because a
     * non-empty directory cannot be deleted. dir itself is kept. listFiles returns null when dir
     * is missing or is not a directory.
     */
    public void clearDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }

    /**
     * battery is the sticky ACTION_BATTERY_CHANGED intent, or null when none has been sent. Null
     * gives level -1 and isCharging false.
     */
    private static String batteryJson(Intent battery) {
        JSONObject json = new JSONObject();
        try {
            int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery == null ? 100 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // The level is scaled to a percent: level 40 with scale 200 gives 40*100/200 = 20. A
            // negative level stays -1.
            json.put("level", level < 0 ? -1 : level * 100 / scale);
            // BATTERY_STATUS_FULL also reports true, as well as charging.
            json.put("isCharging", status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    public String GetBatteryInfo() {
        // Registering a null receiver for this sticky broadcast returns the last battery intent
        // without subscribing to later ones.
        return batteryJson(AppActivity.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    /**
     * Each call registers another receiver. The current sticky intent is delivered on
     * registration, so the game gets a first reading at once.
     */
    public void watchBattery(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NativeJavaClass.emitBatteryChange(batteryJson(intent));
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * time is in milliseconds.
     */
    public void Vibrate(int time) {
        ((Vibrator) AppActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(time);
    }

    /**
     * This reads the app's own package, so NameNotFoundException is rethrown unchecked instead of
     * being declared.
     */
    private PackageInfo packageInfo() {
        Context context = AppActivity.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getVersionCode() {
        // This is the manifest's integer build number, for example 102 alongside version name
        // 1.0.2 in the tests.
        return packageInfo().versionCode;
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }

    public String getPackName() {
        return AppActivity.getContext().getPackageName();
    }

    public long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes on the data partition are available blocks times block size. The long
        // variants keep large storage from overflowing int.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * The method only builds the dial intent; the caller starts it. ACTION_DIAL opens the dialer
     * with the number filled in and needs no call permission.
     */
    public Intent callPhone(String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
    }
}

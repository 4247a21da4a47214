package com.prisarex.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceIdUtil {
    // A stable id of this device: its ANDROID_ID and build fields, hashed.
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return NativeJavaClass.MD5(androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT);
    }
}

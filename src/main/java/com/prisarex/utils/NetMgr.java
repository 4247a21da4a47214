/*
 * Reports whether the device is on Wi-Fi, on another connection or offline, as a small JSON string
 * read from ConnectivityManager's active network.
 */
package com.prisarex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class NetMgr {
    static NetMgr __INS__;

    public static NetMgr getInstance() {
        if (__INS__ == null) {
            __INS__ = new NetMgr();
        }
        return __INS__;
    }

    // The active network as JSON: type wifi, mobile or none.
    public String GetNetInfo() {
        ConnectivityManager cm = (ConnectivityManager) AppActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String type = "none";
        if (info != null && info.isConnected()) {
            // Any connected type other than Wi-Fi, Ethernet for example, is reported as mobile.
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        try {
            // For example, a connected Wi-Fi network gives {"type":"wifi"}.
            return new JSONObject().put("type", type).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

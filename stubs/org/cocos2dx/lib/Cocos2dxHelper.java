// Stand-in of the Cocos2d-x engine's helper: only what this app calls. The engine itself is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps strings in private preferences and gives the files path, both through the activity that
 * Cocos2dxActivity.onCreate saved.
 */
public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    public static Activity getActivity() {
        return Cocos2dxActivity.getContext();
    }

    public static String getCocos2dxWritablePath() {
        return getActivity().getFilesDir().getAbsolutePath();
    }

    private static SharedPreferences prefs() {
        return getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

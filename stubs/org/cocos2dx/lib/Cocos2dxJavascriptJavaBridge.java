// Stand-in of the Cocos2d-x engine's script bridge. The engine hands the script to the game; here it is
// written to the log under the tag "evalString", where the host and the tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}

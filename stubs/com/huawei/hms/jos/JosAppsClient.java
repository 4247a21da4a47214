// Stand-in of HMS's game service client (HMS is not served here): it records that the game service
// was initialised, which the players client needs.
package com.huawei.hms.jos;

public class JosAppsClient {
    private static boolean initialised;

    public static boolean isInitialised() {
        return initialised;
    }

    public void init() {
        initialised = true;
    }
}

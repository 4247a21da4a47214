// Stand-in of HMS's play-time limit callbacks (HMS is not served here).
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onTrialTimeout();

    void onCheckRealNameResult(boolean isRegisterOrLoginCompleted);
}

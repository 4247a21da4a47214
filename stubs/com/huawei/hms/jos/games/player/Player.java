// Stand-in of HMS's player (HMS is not served here): the signed-in account as a player.
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Player {
    private final AuthHuaweiId account;
    private final long signTs = System.currentTimeMillis();

    Player(AuthHuaweiId account) {
        this.account = account;
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getPlayerId() {
        return account.getOpenId();
    }

    public int getLevel() {
        return 1;
    }

    public long getSignTs() {
        return signTs;
    }

    /**
     * Always empty in this stub; HMS returns a signature for verifying the player.
     */
    public String getPlayerSign() {
        return "";
    }

    public String getAccessToken() {
        return account.getAccessToken();
    }

    public String getUnionId() {
        return account.getOpenId();
    }

    public String getOpenId() {
        return account.getOpenId();
    }
}

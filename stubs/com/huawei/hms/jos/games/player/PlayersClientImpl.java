// Stand-in of HMS's players client (HMS is not rebuilt): it answers for the account that the stand-in
// sign-in screen signed in, once the game service is initialised.
package com.huawei.hms.jos.games.player;

import android.os.SystemClock;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PlayersClientImpl implements PlayersClient {
    public static final int GAME_STATE_NOT_INIT = 7018;
    public static final int NOT_SIGNED_IN = 7400;
    private static GameTrialProcess gameTrialProcess;
    private static long gameBeginTime;

    public static GameTrialProcess getGameTrialProcess() {
        return gameTrialProcess;
    }

    private static ApiException checkSignedIn() {
        if (!JosAppsClient.isInitialised()) {
            return new ApiException(new Status(GAME_STATE_NOT_INIT));
        }
        return AccountAuthManager.getAuthResult() == null ? new ApiException(new Status(NOT_SIGNED_IN)) : null;
    }

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        ApiException e = checkSignedIn();
        return e != null ? new Task<Player>(null, e) : new Task<Player>(new Player(AccountAuthManager.getAuthResult()), null);
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        ApiException e = checkSignedIn();
        if (e != null) {
            return new Task<PlayerExtraInfo>(null, e);
        }
        int minutes = transactionId == null ? 0 : (int) ((SystemClock.elapsedRealtime() - gameBeginTime) / 60000);
        return new Task<PlayerExtraInfo>(new PlayerExtraInfo(AccountAuthManager.getAuthResult().getOpenId(), minutes), null);
    }

    @Override
    public void setGameTrialProcess(GameTrialProcess process) {
        // Only stored in this stub, which never calls onTrialTimeout or onCheckRealNameResult
        // itself; HMS invokes them when the trial ends or the real-name check finishes.
        gameTrialProcess = process;
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        ApiException e = checkSignedIn();
        if (e != null) {
            return new Task<String>(null, e);
        }
        if ("GAMEBEGIN".equals(eventType)) {
            gameBeginTime = SystemClock.elapsedRealtime();
        }
        try {
            return new Task<String>(new JSONObject().put("transactionId", UUID.randomUUID().toString()).toString(), null);
        } catch (JSONException je) {
            return new Task<String>(null, je);
        }
    }
}

// Stand-in of HMS's players client (HMS is not served here).
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public interface PlayersClient {
    Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId);

    void setGameTrialProcess(GameTrialProcess gameTrialProcess);

    Task<String> submitPlayerEvent(String playerId, String eventId, String eventType);
}

/*
 * Drives the Huawei side of NativeJavaClass the way the game's scripts do. Each test calls a
 * method by name through GameHost.call and runs the main looper with GameHost.settle. It then
 * checks what the game would receive (started screens, evalString scripts, toasts) or the logs and
 * stub state left behind. Sign-in, cashier, owned purchases and reward ads all come from the HMS
 * stubs, so the cashier cancels every order and purchases are owned only when a test adds them.
 * setUp clears the static state kept by those stubs and by huaweiLoginMgr before starting
 * AppActivity.
 */
package com.prisarex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.javascript.GameHost.call;
import static org.cocos2dx.javascript.GameHost.settle;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.AccountAuthManager;
import com.prisarex.huaweiIpa.CipherUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HuaweiJobsTest {
    /**
     * Prefix of the script that hands an owned purchase to the game; a test searches the whole
     * output for it.
     */
    private static final String PAY_INFO = "window.KaNativeBridge.OnHmsPayInfo";
    /**
     * The exact line the game gets when the stub cashier cancels: the cancel code and message set
     * by CashierActivity, passed on through OnPayRes.
     */
    private static final String UNPAID = "evalString: window.KaNativeBridge.OnPayRes('60000','order cancelled')";
    private AppActivity activity;

    @Before
    public void setUp() {
        // Static fields outlive a single test, so the login singleton, the sign-in result, the
        // trial process and both owned lists are reset before each start.
        huaweiLoginMgr.__INS__ = null;
        AccountAuthManager.signOut();
        new PlayersClientImpl().setGameTrialProcess(null);
        IapClient.ownedPurchaseData.clear();
        IapClient.ownedSignatures.clear();
        // GameHost.start clears ShadowLog and the seen-counters, then settles once, so output from
        // launch is consumed before the test's own calls.
        activity = GameHost.start();
    }

    /**
     * settle runs the sign-in screen that hmsLogin starts for a result and hands its answer back,
     * so the joined output holds the screen start and every script sent after it.
     */
    private String login() throws Exception {
        call("hmsLogin");
        return String.join("\n", settle());
    }

    /**
     * Adds the purchase data and its signature at the same index, as IapClient pairs them; the
     * signature is a fixed string, not one made over this data.
     */
    private void own(String token) {
        IapClient.ownedPurchaseData.add("{\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"productId\":\"coin_100\",\"developerPayload\":\"order-1\"}");
        IapClient.ownedSignatures.add("c2lnbg==");
    }

    @Test
    public void hmsLoginSendsPlayerExtraAndLoginInfo() throws Exception {
        String out = login();
        // settle lists started screens before bridge scripts, so the sign-in screen must come
        // first.
        assertTrue(out.startsWith("started: #Intent;component=com.prisarex.ka/com.huawei.hms.support.account.SignInActivity;end"));
        assertTrue(out.contains("OnHmsGamePlayExtra('{") && out.contains("\"IsRealName\":\"true\""));
        assertTrue(out.contains("OnHmsLoginInfo('{\"IsAdult\":\"true\",\"accessToken\":\""));
    }

    @Test
    public void hmsLoginBeforeInitLogsInOnceInitDone() throws Exception {
        // Starts from a manager marked uninitialised; login must still reach OnHmsLoginInfo and
        // leave hasInit set and goLogin cleared.
        huaweiLoginMgr.getInstance().hasInit = false;
        assertTrue(login().contains("OnHmsLoginInfo("));
        assertTrue(huaweiLoginMgr.getInstance().hasInit);
        assertFalse(huaweiLoginMgr.getInstance().goLogin);
    }

    @Test
    public void cancelAuthAndGameTrial() throws Exception {
        login();
        call("hmsCancelAuth");
        // Index 0 holds only because start cleared ShadowLog, so the cancel's log is the first
        // under this tag.
        assertEquals("onSuccess: ", ShadowLog.getLogsForTag("TAG").get(0).msg);
        call("hmsAddGameTrial");
        assertNotNull(PlayersClientImpl.getGameTrialProcess());
    }

    @Test
    public void floatingButtonWhileTheGameIsInFront() throws Exception {
        // The floating button is found in the decor view by BuoyClient.BUOY_TAG; it is present
        // right after launch and only hide/show change that.
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag(BuoyClient.BUOY_TAG));
        call("hideFloatWindowNewWay");
        assertNull(activity.getWindow().getDecorView().findViewWithTag(BuoyClient.BUOY_TAG));
        call("showFloatWindowNewWay");
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag(BuoyClient.BUOY_TAG));
    }

    @Test
    public void buyProductReachesTheCashierThatAnswersUnpaid() throws Exception {
        login();
        // The purchase intent's resolution opens the stub CashierActivity for a result; settle
        // runs it and hands back the cancel, which becomes the second line.
        call("buyProduct", "coin_100", "order-1");
        List<String> out = settle();
        assertEquals("started: #Intent;component=com.prisarex.ka/com.huawei.hms.iap.CashierActivity;end", out.get(0));
        assertEquals(UNPAID, out.get(1));
    }

    @Test
    public void queryIsReadySignsInFirstThenBuys() throws Exception {
        // Before sign-in, the stub isEnvReady fails with a SignInActivity resolution, so the first
        // call only signs in and sends no OnPayRes; the second call, now signed in, reaches the
        // cashier.
        call("queryIsReady", "coin_100", "order-1");
        String out = String.join("\n", settle());
        assertTrue(out.startsWith("started: #Intent;component=com.prisarex.ka/com.huawei.hms.support.account.SignInActivity;end"));
        assertTrue(out.contains("OnHmsLoginInfo(") && !out.contains("OnPayRes"));
        call("queryIsReady", "coin_100", "order-1");
        assertTrue(settle().contains(UNPAID));
    }

    @Test
    public void ownedPurchasesWithoutAValidSignatureAreDropped() throws Exception {
        login();
        own("t1");
        call("queryPurchases");
        // An owned purchase whose signature fails the check must not be passed on through
        // OnHmsPayInfo.
        assertFalse(String.join("\n", settle()).contains(PAY_INFO));
        assertEquals("", CipherUtil.getPublicKey());
    }

    @Test
    public void signatureCheck() throws Exception {
        // A fresh RSA pair signs the UTF-8 bytes with SHA256withRSA; the signature and the
        // X.509-encoded public key are Base64 text, the form doCheck takes.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(keys.getPrivate());
        signer.update("{\"purchaseState\":0}".getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        // doCheck must accept the exact signed data, and reject it once the data changes (state 1)
        // or when the key is empty.
        assertTrue(CipherUtil.doCheck("{\"purchaseState\":0}", sign, publicKey));
        assertFalse(CipherUtil.doCheck("{\"purchaseState\":1}", sign, publicKey));
        assertFalse(CipherUtil.doCheck("{\"purchaseState\":0}", sign, ""));
    }

    @Test
    public void consumeOwnedPurchase() throws Exception {
        login();
        own("t1");
        // The stub drops the purchase whose token matches; the second call finds none and fails
        // with ORDER_PRODUCT_NOT_OWNED, logged through the exception's "status <code>" message as
        // 60052.
        call("ConsumeOwnedPurchase", "t1");
        assertTrue(IapClient.ownedPurchaseData.isEmpty());
        call("ConsumeOwnedPurchase", "t1");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IapRequestHelper");
        assertEquals("consumeOwnedPurchase success: t1", logs.get(0).msg);
        assertEquals("consumeOwnedPurchase fail: status 60052", logs.get(1).msg);
    }

    @Test
    public void rewardAd() throws Exception {
        // The stub RewardAd loads any non-empty id and, when shown, opens, rewards and closes at
        // once, so one verify script arrives.
        call("PlayAD", "ad-1");
        assertEquals("[evalString: window.KaNativeBridge.OnBuAdPlayVerify('{\"adID\":\"ad-1\",\"rewardVerify\":\"true\"}')]", settle().toString());
        // An empty id fails to load with ERROR_CODE_INVALID_REQUEST, which is the 1 at the end of
        // the toast.
        call("PlayAD", "");
        assertEquals("[toast: 广告加载失败！1]", settle().toString());
    }

    @Test
    public void gameBeginHeartbeatAndEnd() throws Exception {
        login();
        call("hmsReportGameBgin");
        assertNotNull(huaweiLoginMgr.getInstance().sessionId);
        // Idling the main looper 15 minutes fires the timed report, which carries PlayerDuration
        // 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(String.join("\n", settle()).contains("\"PlayerDuration\":\"15\""));
        call("hmsReportGameEnd");
        // After hmsReportGameEnd another 15 minutes pass with nothing sent, so ending the game
        // stops the timed report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("[]", settle().toString());
    }
}

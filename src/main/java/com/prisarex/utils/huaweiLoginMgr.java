/*
 * Connects the game's JavaScript layer to Huawei Mobile Services through one shared instance:
 * account sign-in, game player lookup, real-name and adult checks, play-session reporting, in-app
 * payment, reward ads and the floating window. Results go back to the script side as JSON strings
 * through the NativeJavaClass emit methods. The instance keeps state that the calls share:
 * playerId, sessionId, loginDic, mClient and the reward ad. getCurrentPlayer must set playerId and
 * put accessToken into loginDic before gamePlayExtra can report. Payment runs queryIsReady, then
 * queryProducts, then buyProduct, and on some failures it falls back to queryPurchases, which
 * feeds deliverProduct.
 */
package com.prisarex.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.prisarex.huaweiIpa.CipherUtil;
import com.prisarex.huaweiIpa.ExceptionHandle;
import com.prisarex.huaweiIpa.IapApiCallback;
import com.prisarex.huaweiIpa.IapRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach it through getInstance, so all the fields below are shared by every caller that
 * uses that instance.
 */
public class huaweiLoginMgr {

    /**
     * While false, sendHwloginToken does not sign in. It records the request in goLogin and asks
     * the activity to initialize instead.
     */
    public boolean hasInit = false;
    static huaweiLoginMgr __INS__;
    /**
     * Set when a sign-in was asked for before init, or after player lookup fails with status 7018.
     * getCurrentPlayer clears it once a player is loaded.
     */
    public boolean goLogin = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * Handler field is built then, so the first call must come from a thread that has a Looper.
     */
    public static huaweiLoginMgr getInstance() {
        if (__INS__ == null) {
            __INS__ = new huaweiLoginMgr();
        }
        return __INS__;
    }

     /**
      * The sign-in result is not handled here. It comes back through the activity's
      * startActivityForResult callback.
      */
     void sendHwLogin(){
        // Requests an authorization code, not an ID token. Both sign-in methods use request code
        // ExceptionHandle.REQ_CODE_LOGIN, so the activity cannot tell them apart by code alone.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();
        AccountAuthService service = AccountAuthManager.getService((AppActivity) AppActivity.getContext(),authParams);
        ((AppActivity) AppActivity.getContext()).startActivityForResult(service.getSignInIntent(),ExceptionHandle.REQ_CODE_LOGIN);//返回code

    }

    /**
     * Asks for an ID token instead of an authorization code. It uses the same request code as
     * sendHwLogin.
     */
    void sendHwloginToken(){//返回idtoken
        // Returns with no sign-in intent when not initialized. goLogin marks that a sign-in is
        // still wanted once initHuawei has run.
        if (!hasInit){
            goLogin = true;
            ((AppActivity)AppActivity.getContext()).initHuawei();
            return ;
        }
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().createParams();
        AccountAuthService service = AccountAuthManager.getService((AppActivity) AppActivity.getContext(),authParams);
        ((AppActivity) AppActivity.getContext()).startActivityForResult(service.getSignInIntent(), ExceptionHandle.REQ_CODE_LOGIN);

    }
    //取消授权
    void cancelAuth() {
        // Builds the same authorization-code params as sendHwLogin, so the service it revokes
        // matches that sign-in style.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();
        AccountAuthService service = AccountAuthManager.getService((AppActivity) AppActivity.getContext(),authParams);
        // The revocation runs asynchronously. Its result is only logged, and nothing is sent back
        // to the script side.
        Task<Void> voidTask = service.cancelAuthorization();
        voidTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(task.isSuccessful()){
                    Log.i("TAG", "onSuccess: ");
                }else {
                    Exception e = task.getException();

                    // Failures that are not ApiException are not logged at all, because only
                    // ApiException carries a status code.
                    if (e instanceof ApiException) {
                        int returnCode = ((ApiException) e).getStatusCode();
                        Log.i("TAG", "onFailure: " +returnCode);
                    }

                }
            }
        });
    }

    /**
     * Shows a short Toast on the activity context. Errors use it to give visible feedback on the
     * device.
     */
    private   void showLog(String str){
        Toast.makeText(AppActivity.getContext(), str, Toast.LENGTH_SHORT).show();
    }


    //游戏防沉迷
    public void addGameTrial(){
        // Registers empty callbacks, so a trial timeout or a real-name result currently causes no
        // action.
        Games.getPlayersClient((AppActivity) AppActivity.getContext()).setGameTrialProcess(new GameTrialProcess() {
            @Override
            public void onTrialTimeout() {
                // 防沉迷时长超限
            }

            @Override
            public void onCheckRealNameResult(boolean isRegisterOrLoginCompleted) {
                // 实名信息检查结果回调
            }
        });
    }
    /**
     * Set by getCurrentPlayer. gamePlayExtra, reportGameBegin and reportGameEnd all read it.
     */
    public String playerId;
    /**
     * Loads the signed-in player. On success it stores playerId and the access token, then chains
     * straight into gamePlayExtra, which sends the login info to the script side.
     */
    public void getCurrentPlayer() {
        PlayersClient client = Games.getPlayersClient((AppActivity) AppActivity.getContext());
        // The client is cast to PlayersClientImpl to reach getGamePlayer(true), which the
        // PlayersClient type does not expose here.
        Task<Player> playerTask = ((PlayersClientImpl) client).getGamePlayer(true);
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String displayName = player.getDisplayName();
                //赋值模块级别变量playerId
                playerId = player.getPlayerId();
                // The callback runs on the instance that made the call, so this only makes a
                // difference if that instance is not the shared one.
                huaweiLoginMgr.getInstance().playerId = playerId;
                int mLevel = player.getLevel();
                long gainTimestamp = player.getSignTs();
                String playerSign = player.getPlayerSign();
                String  accessToken = player.getAccessToken();
                String  displayname = player.getDisplayName();
                String  unionId = player.getUnionId();
                String  openId= player.getOpenId();

                // A null token is stored as an empty string, so loginDic always carries an
                // accessToken key after a successful lookup.
                if (accessToken == null){
                    accessToken = "";
                }
                loginDic.put("accessToken",accessToken);
                // Must come after playerId is assigned, because gamePlayExtra returns early while
                // playerId is empty.
                gamePlayExtra();
                goLogin = false;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Every ApiException shows its status code in a Toast. Only code 7018 then goes on
                // to set goLogin and call initHuawei again.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int  rtnCode = apiException.getStatusCode();
                    String errMsg = "getCurrentPlayerrtnCode:" + rtnCode;
                    showLog(errMsg);
                }
                if (e instanceof ApiException && ((ApiException) e).getStatusCode() == 7018 ){
                    goLogin = true;
                    ((AppActivity) AppActivity.getContext()).initHuawei();

                }
            }
        });
    }

    //实名认证
    public String sessionId = null;
    /**
     * Asks for real-name, adult and play-duration data and then emits the login info. Each branch
     * except a non-ApiException failure emits loginDic once, and the success branch with data also
     * emits the extra info first.
     */
    public void gamePlayExtra()  {
        // With no player yet, nothing is requested and nothing is emitted, so the script side gets
        // no login info from this call.
        if (TextUtils.isEmpty(playerId)) {
            return;
        }
        PlayersClient playersClient = Games.getPlayersClient((AppActivity) AppActivity.getContext());
        // sessionId stays null until reportGameBegin keeps the transaction id that GAMEBEGIN answers.
        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(getInstance().sessionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                                      @Override
                                      public void onSuccess(PlayerExtraInfo info) {
                                          // When info is present, two events are emitted: first
                                          // the extra-info JSON, then loginDic with IsAdult taken
                                          // from that info. Any exception is swallowed, so both
                                          // events may be missing.
                                          if (info != null) {
                                              try {
                                                  Map<String,Object> loginInfo = new HashMap<String, Object>();
                                                  // Booleans and the duration are turned into strings
                                                  // by concatenating them with "", so the JSON holds
                                                  // "true" or "false" and not JSON booleans.
                                                  loginInfo.put("IsRealName",""+info.getIsRealName());
                                                  loginInfo.put("IsAdult",""+info.getIsAdult());
                                                  loginInfo.put("PlayerId",info.getPlayerId());
                                                  loginInfo.put("PlayerDuration",""+info.getPlayerDuration());
                                                  String str = new JSONObject(loginInfo).toString();
                                                  NativeJavaClass.emitHmsGamePlayExtra(str);
                                                  // IsAdult is overwritten on each call, so loginDic
                                                  // always holds the most recent answer.
                                                  loginDic.put("IsAdult",""+info.getIsAdult());
                                                  String loginStr = new JSONObject( loginDic).toString();
                                                  Log.i(TAG,"华为登录信息onSuccess: "+loginStr);
                                                  NativeJavaClass.emitHmsLoginInfo(loginStr);
                                              } catch (Exception e) {
                                              }



                                          } else{
                                              //用户登录成功
                                              loginDic.put("IsAdult","true");
                                              // With no extra info, IsAdult was set to "true" just
                                              // above, so the login still goes through as an
                                              // adult.
                                              String loginStr = new JSONObject( loginDic).toString();
                                              Log.i(TAG,"华为登录信息onSuccess: "+loginStr);
                                              NativeJavaClass.emitHmsLoginInfo(loginStr);
                                              showLog("Player extra info is empty.");
                                          }
                                      }
                                  }).addOnFailureListener(new OnFailureListener() {
                                      @Override
                                      public void onFailure(Exception e) {
                                          // An ApiException failure also sends IsAdult "true". Any
                                          // other exception type emits nothing, and the script
                                          // side gets no login info.
                                          if (e instanceof ApiException) {
                                              ApiException apiException = (ApiException) e;
                                              int  rtnCode = apiException.getStatusCode();
                                              loginDic.put("IsAdult","true");
                                              String loginStr = new JSONObject( loginDic).toString();
                                              Log.i(TAG,"华为登录信息onSuccess: "+loginStr);
                                              NativeJavaClass.emitHmsLoginInfo(loginStr);
                                          }
                                      }
                                  });
        }

    /**
     * Created together with the instance and bound to that thread's Looper. heartbeat is posted on
     * it.
     */
    private Handler handler = new Handler();
    /**
     * 15 * 60 * 1000 = 900000 ms, so the heartbeat runs every 15 minutes.
     */
    private static final int HEARTBEAT_TIME = 15 * 60 * 1000; // 心跳间隔时间 ms
    private static AuthHuaweiId currentAuthHuaweiId; //模块级别account

    /**
     * Calls gamePlayExtra again and then posts itself again, so it repeats until reportGameEnd
     * removes it.
     */
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            gamePlayExtra();
            // Re-posting this same Runnable keeps a single chain. removeCallbacks(heartbeat) can
            // then stop it with one call.
            handler.postDelayed(this, HEARTBEAT_TIME);
        }
    };

    //上报游戏开始，之后每 HEARTBEAT_TIME 心跳一次
    public void reportGameBegin() {
        // A random UUID is sent as the event id. The transactionId in the answer becomes the
        // sessionId that later calls use.
        Games.getPlayersClient((AppActivity) AppActivity.getContext()).submitPlayerEvent(playerId, UUID.randomUUID().toString(), "GAMEBEGIN")
                .addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String jsonRequest) {
                try {
                    // If the JSON has no transactionId, sessionId keeps its previous value and the
                    // heartbeat still starts.
                    sessionId = new JSONObject(jsonRequest).getString("transactionId");
                } catch (JSONException e) {
                    Log.e(TAG, "GAMEBEGIN: " + e.getMessage());
                }
                // Removing first means a repeated GAMEBEGIN restarts the 15-minute timer and does
                // not add a second loop.
                handler.removeCallbacks(heartbeat);
                handler.postDelayed(heartbeat, HEARTBEAT_TIME);
            }
        });
    }

    //上报游戏结束
    public void reportGameEnd() {
        handler.removeCallbacks(heartbeat);
        // Sends the sessionId kept from GAMEBEGIN. That value is null if no begin ever succeeded.
        Games.getPlayersClient((AppActivity) AppActivity.getContext()).submitPlayerEvent(playerId, sessionId, "GAMEEND");
    }

    public void showFloatWindowNewWay()  {
        // This is the only place mClient is assigned. The payment methods pass mClient along, and
        // it stays null until this runs.
        mClient = Iap.getIapClient((AppActivity) AppActivity.getContext());
        Games.getBuoyClient((AppActivity) AppActivity.getContext()).showFloatWindow();
    }

    public void hideFloatWindowNewWay(){
        Games.getBuoyClient((AppActivity) AppActivity.getContext()).hideFloatWindow();
    }

    /**
     * currentAuthHuaweiId is static, so the stored account is shared across instances.
     * getAuthHuaweiId returns whatever was last set here.
     */
    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        huaweiLoginMgr.currentAuthHuaweiId = authHuaweiId;
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return currentAuthHuaweiId;
    }


    //HMS支付开始
    public void queryIsReady(String productId,String orderId){
        // Checks that in-app payment is available before anything else. Only on success does the
        // flow go on to look up products.
        IapRequestHelper.isEnvReady(mClient, new IapApiCallback<IsEnvReadyResult>() {
            @Override
            public void onSuccess(final IsEnvReadyResult result) {
                Log.e("huaweiqueryIsReady","当前环境支持支持应用内支付");
              // The productId and orderId from the caller are passed through unchanged to the
              // product query and then to the purchase.
              queryProducts(productId,orderId);
            }

            @Override
            public void onFail(Exception e) {
                Log.e("TAG", "isEnvReady fail, " + e.getMessage());
                ExceptionHandle.handle((AppActivity) AppActivity.getContext(), e);
                showLog("该环境不支持华为应用内支付！");
            }
        });
    }

    public void queryProducts(String productId,String orderId) {
        List<String> list = new ArrayList<>();
        list.add(productId);
        // Queries one product with type 0, the same value that createPurchaseIntent and
        // obtainOwnedPurchases use below.
        IapRequestHelper.obtainProductInfo(mClient, list,0, new IapApiCallback<ProductInfoResult>() {
            @Override
            public void onSuccess(final ProductInfoResult result) {
                Log.i("huaweiIpa", "obtainProductInfo, success");
                if (result == null) {
                    return;
                }
                // A null product list stops the flow quietly. Otherwise the list replaces
                // consumableProducts, and the purchase uses the caller's productId, not an entry
                // read from the list.
                if (result.getProductInfoList()  != null) {
                    consumableProducts = result.getProductInfoList() ;
                    buyProduct(productId,orderId);
                    Log.i("huaweiqueryProducts",consumableProducts.toString());
                }

            }

            @Override
            public void onFail(Exception e) {
                Log.e("TAG", "obtainProductInfo: " + e.getMessage());
                ExceptionHandle.handle((AppActivity) AppActivity.getContext(), e);
            }
        });
    }
    //充值
    private void buyProduct(String productId,String orderId) {
        // orderId goes in as the developer payload. deliverProduct later reads it back as
        // phpOrder.
        IapRequestHelper.createPurchaseIntent(mClient,productId, orderId,0, new IapApiCallback<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result == null) {
                    Log.e(TAG, "result is null");
                    return;
                }
                // The Status holds what is needed to open the cashier. Without it there is nothing
                // to launch, so the call logs and stops.
                Status status = result.getStatus();
                if (status == null) {
                    Log.e(TAG, "status is null");
                    return;
                }

                // 拉起收银台
                IapRequestHelper.startResolutionForResult((AppActivity) AppActivity.getContext(), status, 4002);
            }

            @Override
            public void onFail(Exception e) {
                // 支付失败或者取消支付
                 int errorcode = ExceptionHandle.handle((AppActivity) AppActivity.getContext(), e);
                 Log.i(TAG,"支付返回code "+errorcode);
                // Only -1 and ORDER_PRODUCT_OWNED trigger a scan of owned purchases so that already-paid
                // items are delivered. 0 and every other code do nothing.
                switch (errorcode){
                    case 0:
                        break;
                    case -1:
                        queryPurchases(null);
                        break;
                    case OrderStatusCode.ORDER_PRODUCT_OWNED:
                        queryPurchases(null);
                        break;

                }
            }
        });
    }


    //查询
    public void queryPurchases(String continuationToken) {
        // Fetches one page of owned purchases. A null continuationToken asks for the first page.
        IapRequestHelper.obtainOwnedPurchases(mClient,0, continuationToken, new IapApiCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {
                    Log.e("TAG", "obtainOwnedPurchases result is null");
                    return;
                }
                Log.i("TAG", "obtainOwnedPurchases, success");
                if (result.getInAppPurchaseDataList()  != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();
                    // Reads the signature at the same index as the purchase data, so it expects
                    // the signature list to have an entry for each purchase in the same order.
                    for(int i = 0; i < inAppPurchaseDataList.size(); i  ++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppSignatureData = inAppSignature.get(i);
                        deliverProduct(inAppPurchaseData, inAppSignatureData);
                    }
                }
                // Calls itself again with the next token until the token is empty. Each page is
                // delivered as it arrives.
                if (!TextUtils.isEmpty(result.getContinuationToken())) {
                    queryPurchases(result.getContinuationToken());
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e("", "obtainOwnedPurchases, type=0, " + e.getMessage());
                ExceptionHandle.handle((AppActivity) AppActivity.getContext(), e);
            }
        });
    }

    //处理成功查询
    public void deliverProduct(String jsonInAppPurchaseData, String inAppPurchaseDataSignature) {
        // 验签成功，获取InAppPurchaseData信息
        String publicKey = CipherUtil.getPublicKey();
        // The JSON is only parsed and emitted after CipherUtil.doCheck accepts the signature. When
        // the check fails, the method returns with nothing emitted.
        boolean isSuccess = CipherUtil.doCheck(jsonInAppPurchaseData, inAppPurchaseDataSignature,publicKey);
        if(isSuccess) {
            try {
                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(jsonInAppPurchaseData);
                // Only state 0 goes on. Any other state returns, so pending or refunded items are
                // not emitted.
                int purchaseState = inAppPurchaseData.getPurchaseState();
                //0-已购买
                if (purchaseState != 0) {
                    return;
                }

                 String purchaseToken = inAppPurchaseData.getPurchaseToken();
                //商品标识
                 String productId = inAppPurchaseData.getProductId();
                //开发者透传的订单号
                 String developerPayload = inAppPurchaseData.getDeveloperPayload();

                // The script side gets the token, the payload as phpOrder, and the product id.
                // Consuming the purchase is left to a later ConsumeOwnedPurchase call.
                Map<String,Object> huaweiPayinfo = new HashMap<String, Object>();
                huaweiPayinfo.put("purchaseToken",purchaseToken);
                huaweiPayinfo.put("phpOrder",developerPayload);
                huaweiPayinfo.put("productId",productId);
                try {
                    String str = new JSONObject(huaweiPayinfo).toString();
                    NativeJavaClass.emitHmsPayInfo(str);
                } catch (Exception e) {
                }
            }catch (JSONException e) {
                Log.e("TAG", "delivery:" + e.getMessage());
            }
        }
    }


    /**
     * Takes the purchaseToken that deliverProduct emitted. It uses mClient, so
     * showFloatWindowNewWay must have run before this.
     */
    public void ConsumeOwnedPurchase(String purchaseToken){
        IapRequestHelper.consumeOwnedPurchase(mClient,purchaseToken);
    }

    //广告
    private RewardAd rewardedAd;
    /**
     * Holds the slot id of the current rewardedAd, so a new RewardAd is made only when the id
     * changes.
     */
    private String adid = "";
    public void loadRewardAd(String adid) {
        // For example, loading "a" and then "a" again reuses one RewardAd, while loading "b" after
        // that builds a new one.
        if (rewardedAd == null || !TextUtils.equals(this.adid, adid)){
            rewardedAd = new RewardAd((AppActivity) AppActivity.getContext(), adid);
        }
        this.adid = adid;
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener()
        {
            public void onRewardAdFailedToLoad(int errorCode)
            {
                showLog("广告加载失败！"+errorCode);
            }
            public void onRewardedLoaded()
            {
              // The ad is shown as soon as it loads, so each loadRewardAd call that succeeds leads
              // to a show attempt.
              rewardAdShow();
            }
        };

        rewardedAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }

    private void rewardAdShow() {
        // If the ad is not loaded, nothing is shown and no error is emitted.
        if (rewardedAd.isLoaded())
            rewardedAd.show((AppActivity) AppActivity.getContext(), new RewardAdStatusListener() {
                public void onRewardAdOpened()
                {

                }
                public void onRewardAdFailedToShow(int errorCode)
                {
                    showLog("广告展示失败");
                    NativeJavaClass.emitADError(""+errorCode);
                }

                public void onRewardAdClosed()
                {
                    Log.i("rewardVerify","广告关闭");
                }
                public void onRewarded(Reward reward)
                {
                    // The reward JSON holds the rewardVerify string "true" and the current adid.
                    // Any exception while building or emitting it is swallowed.
                    Map<String,Object> rewardVerify = new HashMap<String, Object>();
                    rewardVerify.put("rewardVerify","true");
                    rewardVerify.put("adID",adid);
                    try {
                        String str = new JSONObject(rewardVerify).toString();
                        NativeJavaClass.emitADVerify(str);
                    } catch (Exception e) {

                    }

                }
            });
    }

    /**
     * The IAP client shared by every payment call. It is set only in showFloatWindowNewWay.
     */
    private IapClient mClient;
    /**
     * Replaced on each successful product query. In this code the list is only logged.
     */
    private List<ProductInfo> consumableProducts = new ArrayList<ProductInfo>();
    private String TAG = "HuaweiLogin";
    /**
     * Gathers accessToken and IsAdult across calls. Each emitHmsLoginInfo sends its current
     * contents as JSON.
     */
    public  Map<String,String> loginDic= new HashMap<String,String>();

}

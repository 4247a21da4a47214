/*
 * Every request method except startResolutionForResult passes the client's Task to call. call
 * forwards success to the callback's onSuccess and failure to its onFail. Nothing is retried or
 * cached. consumeOwnedPurchase supplies its own logging callback, so its caller gets no outcome.
 * startResolutionForResult works without a Task: it launches the status's resolution screen, and
 * the result comes back to the activity under the request code it is given.
 */
package com.prisarex.huaweiIpa;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

// Builds each IAP request, calls the client and hands the result or the error to the callback.
public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";

    /**
     * Both listeners go on the same task and each forwards to the callback unchanged, so the
     * callback sees the IAP client's own result or exception.
     */
    private static <T> void call(Task<T> task, final IapApiCallback<T> callback) {
        task.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Failures from this check can be passed to ExceptionHandle.handle, which starts sign-in when
     * the status says the user is not logged in and a resolution exists.
     */
    public static void isEnvReady(IapClient mClient, IapApiCallback<IsEnvReadyResult> callback) {
        call(mClient.isEnvReady(), callback);
    }

    /**
     * type is the IAP price type (consumable, non-consumable or subscription). It applies to every
     * id in productIds, so products of mixed types need separate calls.
     */
    public static void obtainProductInfo(IapClient mClient, List<String> productIds, int type, IapApiCallback<ProductInfoResult> callback) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(type);
        req.setProductIds(productIds);
        call(mClient.obtainProductInfo(req), callback);
    }

    /**
     * IAP attaches the developerPayload to the order and returns it in the purchase data. The
     * result only prepares checkout; the checkout screen still has to be started from the result's
     * status.
     */
    public static void createPurchaseIntent(IapClient mClient, String productId, String developerPayload, int type, IapApiCallback<PurchaseIntentResult> callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(type);
        req.setDeveloperPayload(developerPayload);
        call(mClient.createPurchaseIntent(req), callback);
    }

    /**
     * When there is no status or no resolution it only logs, so the caller cannot tell from here
     * whether a screen opened.
     */
    public static void startResolutionForResult(Activity activity, Status status, int reqCode) {
        if (status == null || !status.hasResolution()) {
            Log.e(TAG, "status has no resolution");
            return;
        }
        status.startResolutionForResult(activity, reqCode);
    }

    /**
     * Pass null as continuationToken for the first page. The token returned in an
     * OwnedPurchasesResult fetches the next page.
     */
    public static void obtainOwnedPurchases(IapClient mClient, int type, String continuationToken, IapApiCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        req.setContinuationToken(continuationToken);
        call(mClient.obtainOwnedPurchases(req), callback);
    }

    /**
     * Success and failure are only logged, so the caller is never told whether the purchase was
     * consumed.
     */
    public static void consumeOwnedPurchase(IapClient mClient, String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        call(mClient.consumeOwnedPurchase(req), new IapApiCallback<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.i(TAG, "consumeOwnedPurchase success: " + purchaseToken);
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "consumeOwnedPurchase fail: " + e.getMessage());
            }
        });
    }
}

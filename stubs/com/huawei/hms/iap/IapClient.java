// Stand-in of HMS's in-app purchase client (HMS billing is not rebuilt). It answers unpaid: its
// cashier cancels every order and the store owns no purchase unless a test adds one.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.SignInActivity;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    /** The owned purchases' data and signatures, by the same index. */
    public static final List<String> ownedPurchaseData = new ArrayList<String>();
    public static final List<String> ownedSignatures = new ArrayList<String>();
    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    private static <T> Task<T> failed(int code, Intent resolution) {
        return new Task<T>(null, new IapApiException(new Status(code, resolution)));
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (AccountAuthManager.getAuthResult() == null) {
            return failed(OrderStatusCode.ORDER_HWID_NOT_LOGIN, new Intent(activity, SignInActivity.class));
        }
        return new Task<IsEnvReadyResult>(new IsEnvReadyResult(), null);
    }

    /**
     * Every requested id gets a product in this stub, with no lookup; HMS answers only the
     * products set up for the app.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<ProductInfo>();
        for (String productId : req.getProductIds()) {
            products.add(new ProductInfo(productId, req.getPriceType()));
        }
        return new Task<ProductInfoResult>(new ProductInfoResult(products), null);
    }

    /**
     * Whatever the request names, this stub answers success with an Intent for its own
     * CashierActivity; HMS sets up an order for the product in the request.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Status status = new Status(OrderStatusCode.ORDER_STATE_SUCCESS, new Intent(activity, CashierActivity.class));
        return new Task<PurchaseIntentResult>(new PurchaseIntentResult(status), null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<OwnedPurchasesResult>(new OwnedPurchasesResult(new ArrayList<String>(ownedPurchaseData),
                new ArrayList<String>(ownedSignatures)), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (int i = 0; i < ownedPurchaseData.size(); i++) {
            try {
                if (new InAppPurchaseData(ownedPurchaseData.get(i)).getPurchaseToken().equals(req.getPurchaseToken())) {
                    ownedPurchaseData.remove(i);
                    ownedSignatures.remove(i);
                    return new Task<ConsumeOwnedPurchaseResult>(new ConsumeOwnedPurchaseResult(), null);
                }
            } catch (JSONException e) {
                return new Task<ConsumeOwnedPurchaseResult>(null, e);
            }
        }
        return failed(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null, "no result");
        }
        return new PurchaseResultInfo(data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"),
                data.getStringExtra("errMsg"));
    }
}

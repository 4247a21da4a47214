/*
 * Main game activity. It wires up the native helpers at start-up and routes results back from
 * Huawei screens. onCreate reads the CHANNEL and BUGLY_APPID meta-data, then starts crash
 * reporting, battery watching and the OAID lookup, and finally initialises Huawei game services.
 * onActivityResult acts on the request code. A sign-in result updates the Huawei login manager. A
 * purchase result is delivered, re-queried or passed to the game as an error.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.prisarex.huaweiIpa.ExceptionHandle;
import com.prisarex.utils.NativeJavaClass;
import com.prisarex.utils.PermissionUtils;
import com.prisarex.utils.SysMgr;
import com.prisarex.utils.huaweiLoginMgr;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * The field is static so other classes can read it. A missing CHANNEL key leaves it null, and
     * a failed package lookup leaves it "".
     */
    public static String channel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            channel = metaData.getString("CHANNEL");
            CrashReport.initCrashReport(getApplicationContext(), metaData.getString("BUGLY_APPID"), false);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppActivity", "no meta-data: " + e);
        }
        NativeJavaClass.CheckVersion();
        NativeJavaClass.allowJSInterface();
        SysMgr.getInstance().watchBattery(this);
        SysMgr.getInstance().initOaid(this);
        initHuawei();
    }

    /**
     * hasInit is set before the pending goLogin check. A login the game asked for earlier
     * therefore starts here, right after JOS init.
     */
    public void initHuawei() {
        JosApps.getJosAppsClient(this).init();
        huaweiLoginMgr.getInstance().hasInit = true;
        if (huaweiLoginMgr.getInstance().goLogin) {
            NativeJavaClass.hmsLogin();
        }
    }

    public void verifyRecordAudioPermissions() {
        PermissionUtils.checkPermission(this, new String[] {Manifest.permission.RECORD_AUDIO}, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NativeJavaClass.showFloatWindowNewWay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NativeJavaClass.hideFloatWindowNewWay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExceptionHandle uses REQ_CODE_LOGIN when it starts the sign-in resolution, so this
        // branch completes that sign-in and then loads the current player.
        if (requestCode == ExceptionHandle.REQ_CODE_LOGIN) {
            Task<AuthHuaweiId> authTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authTask.isSuccessful()) {
                huaweiLoginMgr.getInstance().updateAuthHuaweiId(authTask.getResult());
                huaweiLoginMgr.getInstance().getCurrentPlayer();
            } else {
                // The failed task's exception is cast to ApiException to read its status code for
                // the toast.
                Toast.makeText(this, "华为登录失败: " + ((ApiException) authTask.getException()).getStatusCode(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 4002) {
            // 4002 is matched as a literal here, so the purchase screen must be started with that
            // same request code for its result to arrive.
            PurchaseResultInfo info = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            switch (info.getReturnCode()) {
                // On a completed payment, the signed purchase data and its signature go to
                // deliverProduct.
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    huaweiLoginMgr.getInstance().deliverProduct(info.getInAppPurchaseData(), info.getInAppDataSignature());
                    break;
                // When the product is already owned, owned purchases are queried again instead of
                // delivering from this result.
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    huaweiLoginMgr.getInstance().queryPurchases(null);
                    break;
                // Any other return code, cancel included, is sent to the game as text together
                // with the error message.
                default:
                    NativeJavaClass.emitPayRes(String.valueOf(info.getReturnCode()), info.getErrMsg());
                    break;
            }
        }
    }
}

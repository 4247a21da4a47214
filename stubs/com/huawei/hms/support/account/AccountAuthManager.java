// Stand-in of HMS's sign-in entry (HMS sign-in is not served here): it keeps the account that the
// stand-in sign-in screen signed in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class AccountAuthManager {
    /** The code a sign-in that the user left answers. */
    public static final int SIGN_IN_CANCELLED = 2012;
    static AuthHuaweiId signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    public static AuthHuaweiId getAuthResult() {
        return signedIn;
    }

    public static void signOut() {
        signedIn = null;
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return new Task<AuthHuaweiId>(null, new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return new Task<AuthHuaweiId>(new AuthHuaweiId(data.getStringExtra("openId"),
                data.getStringExtra("displayName"), data.getStringExtra("accessToken")), null);
    }
}

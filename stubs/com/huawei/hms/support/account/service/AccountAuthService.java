// Stand-in of HMS's sign-in service (HMS sign-in is not served here).
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.SignInActivity;

public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class);
    }

    /**
     * Clears only the local sign-in; HMS revokes the authorization server-side.
     */
    public Task<Void> cancelAuthorization() {
        AccountAuthManager.signOut();
        return new Task<Void>(null, null);
    }
}

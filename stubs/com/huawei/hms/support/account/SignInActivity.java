// Stand-in of HMS's sign-in screen (HMS sign-in is not rebuilt): it signs this device's account in at
// once and answers RESULT_OK with it.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.UUID;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AccountAuthManager.signedIn = new AuthHuaweiId(UUID.nameUUIDFromBytes(("openid" + androidId).getBytes()).toString(), "HMS player", UUID.randomUUID().toString());
        setResult(RESULT_OK, new Intent().putExtra("openId", AccountAuthManager.signedIn.getOpenId())
                .putExtra("displayName", AccountAuthManager.signedIn.getDisplayName())
                .putExtra("accessToken", AccountAuthManager.signedIn.getAccessToken()));
        finish();
    }
}

// Stand-in of the QiYu customer-service SDK (not served here): it keeps the user and opens a plain
// chat screen.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.ServiceActivity;

public class Unicorn {
    private static YSFUserInfo userInfo;

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        context.startActivity(new Intent(context, ServiceActivity.class).putExtra("title", title)
                .putExtra("groupId", source.groupId)
                .putExtra("userData", userInfo == null ? "" : userInfo.data));
    }
}

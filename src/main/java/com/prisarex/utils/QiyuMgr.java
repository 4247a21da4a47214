/*
 * The shared instance keeps the group chosen by setUserInfo until clearUserInfo resets it to 0.
 * setUserInfo should therefore be called before Open for the group to apply to the chat.
 */
package com.prisarex.utils;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.cocos2dx.javascript.AppActivity;

// The QiYu customer-service chat: the user's data and the staff group it opens with.
public class QiyuMgr {
    static QiyuMgr __INS__;
    private long groupId = 0;

    public static QiyuMgr getInstance() {
        if (__INS__ == null) {
            __INS__ = new QiyuMgr();
        }
        return __INS__;
    }

    public void setUserInfo(String groupId, String customData) {
        try {
            // A null or non-numeric group such as "abc" throws NumberFormatException and falls
            // back to 0, the same value clearUserInfo sets.
            this.groupId = Long.parseLong(groupId);
        } catch (NumberFormatException e) {
            this.groupId = 0;
        }
        YSFUserInfo userInfo = new YSFUserInfo();
        // The chat user is identified by SysMgr's IMEI-or-device-id value.
        userInfo.userId = SysMgr.getInstance().GetImei();
        userInfo.data = customData;
        Unicorn.setUserInfo(userInfo);
    }

    public void Open() {
        ConsultSource source = new ConsultSource(null, "客服", null);
        source.groupId = groupId;
        Unicorn.openServiceActivity(AppActivity.getContext(), "客服", source);
    }

    public void clearUserInfo() {
        groupId = 0;
        Unicorn.logout();
    }
}

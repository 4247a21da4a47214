// Stand-in of the QiYu customer-service SDK (not served here): the user that the chat is for.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}

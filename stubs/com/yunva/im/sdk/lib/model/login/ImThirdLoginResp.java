// Replacement of the Yunva voice SDK (not served here): the answer to a login.
package com.yunva.im.sdk.lib.model.login;

public class ImThirdLoginResp {
    private final String describe;

    public ImThirdLoginResp(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }
}

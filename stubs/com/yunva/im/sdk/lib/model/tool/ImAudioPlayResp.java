// Replacement of the Yunva voice SDK (not served here): the end of a clip's play.
package com.yunva.im.sdk.lib.model.tool;

public class ImAudioPlayResp {
    private final String ext;

    public ImAudioPlayResp(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }
}

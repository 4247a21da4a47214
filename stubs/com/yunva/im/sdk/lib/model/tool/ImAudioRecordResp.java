// Replacement of the Yunva voice SDK (not served here): a finished recording, its length in ms and
// its file.
package com.yunva.im.sdk.lib.model.tool;

public class ImAudioRecordResp {
    private final int time;
    private final String strfilepath;

    public ImAudioRecordResp(int time, String strfilepath) {
        this.time = time;
        this.strfilepath = strfilepath;
    }

    public int getTime() {
        return time;
    }

    public String getStrfilepath() {
        return strfilepath;
    }
}

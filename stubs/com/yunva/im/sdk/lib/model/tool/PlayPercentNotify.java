// Replacement of the Yunva voice SDK (not served here): how much of a clip to play is fetched.
package com.yunva.im.sdk.lib.model.tool;

public class PlayPercentNotify {
    private final int percent;
    private final String ext;

    public PlayPercentNotify(int percent, String ext) {
        this.percent = percent;
        this.ext = ext;
    }

    public int getPercent() {
        return percent;
    }

    public String getExt() {
        return ext;
    }
}

// Replacement of the Yunva voice SDK (not served here): the answer to an upload.
package com.yunva.im.sdk.lib.model.tool;

public class ImUploadFileResp {
    private final int result;
    private final String fileId;
    private final String fileUrl;

    public ImUploadFileResp(int result, String fileId, String fileUrl) {
        this.result = result;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }

    public int getResult() {
        return result;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}

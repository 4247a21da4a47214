package com.prisarex.huaweiIpa;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OrderStatusCode;

// Shows what went wrong: 0 where the user-fixable resolution was started here, the IAP status code
// otherwise, -1 for an error that is not an IAP one.
public class ExceptionHandle {
    public static final int REQ_CODE_LOGIN = 8888;

    public static int handle(Activity activity, Exception e) {
        if (!(e instanceof IapApiException)) {
            Toast.makeText(activity, "external error", Toast.LENGTH_SHORT).show();
            return -1;
        }
        IapApiException iapApiException = (IapApiException) e;
        int statusCode = iapApiException.getStatusCode();
        if (statusCode == OrderStatusCode.ORDER_HWID_NOT_LOGIN && iapApiException.getStatus().hasResolution()) {
            IapRequestHelper.startResolutionForResult(activity, iapApiException.getStatus(), REQ_CODE_LOGIN);
            return 0;
        }
        Toast.makeText(activity, "IAP error " + statusCode, Toast.LENGTH_SHORT).show();
        return statusCode;
    }
}

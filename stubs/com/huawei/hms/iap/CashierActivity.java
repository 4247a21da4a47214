// Stand-in of HMS's cashier screen (HMS billing is not rebuilt): nothing is ever paid here, so it
// answers at once that the order was cancelled.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.entity.OrderStatusCode;

public class CashierActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL)
                .putExtra("errMsg", "order cancelled"));
        finish();
    }
}

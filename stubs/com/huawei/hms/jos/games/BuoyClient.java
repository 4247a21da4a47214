// Stand-in of HMS's floating button (HMS is not rebuilt): a small labelled view over the activity.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Unlike HMS, which draws its own floating button, this adds at most one tagged view, removed by
 * tag.
 */
public class BuoyClient {
    public static final String BUOY_TAG = "hms-buoy";
    private final Activity activity;

    BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        if (activity.getWindow().getDecorView().findViewWithTag(BUOY_TAG) != null) {
            return;
        }
        TextView buoy = new TextView(activity);
        buoy.setTag(BUOY_TAG);
        buoy.setText("HMS");
        buoy.setTextColor(Color.WHITE);
        buoy.setBackgroundColor(Color.rgb(200, 16, 46));
        activity.addContentView(buoy, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideFloatWindow() {
        View buoy = activity.getWindow().getDecorView().findViewWithTag(BUOY_TAG);
        if (buoy != null) {
            ((ViewGroup) buoy.getParent()).removeView(buoy);
        }
    }
}

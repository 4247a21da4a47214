// Stand-in of the QiYu customer-service chat screen (the service is not rebuilt): it shows the staff
// group and the user's data.
package com.qiyukf.unicorn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        TextView text = new TextView(this);
        text.setText("group " + getIntent().getLongExtra("groupId", 0) + "\n" + getIntent().getStringExtra("userData"));
        setContentView(text);
    }
}

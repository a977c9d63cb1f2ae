/*
 * Shows the app name with its version name, and the text passed in the "qq_group_info" intent
 * extra.
 */
package org.norneto.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;

/**
 * 关于: the app name and version, and the group text it is given as "qq_group_info".
 */
public class CommAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tvAppName and tvQqGroup, which the next two lines look up and
        // cast to TextView. A missing extra gives the group view a null text.
        setContentView(R.layout.activity_comm_about);
        ((TextView) findViewById(R.id.tvAppName)).setText(AppUtils.getAppName() + " " + AppUtils.getAppVersionName());
        ((TextView) findViewById(R.id.tvQqGroup)).setText(getIntent().getStringExtra("qq_group_info"));
    }
}

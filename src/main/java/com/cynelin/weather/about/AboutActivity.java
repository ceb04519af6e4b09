/*
 * Shows the about screen: onCreate inflates the layout, then initViews sets up the shared title
 * bar and fills the version text. That order matters, since the views must exist before they are
 * looked up.
 */
package com.cynelin.weather.about;

import android.os.Bundle;
import android.widget.TextView;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.common.CommonTitleBar;
import com.cynelin.weather.utils.Utility;

public class AboutActivity extends BaseActivity {

    private TextView versionText;

    private void initViews() {

        CommonTitleBar.setTitle(this, getString(R.string.about_me), true, false);
        versionText = findViewById(R.id.tv_current_version);
        // The version string resource takes the name from Utility.getVersionName as its format
        // argument.
        versionText.setText(getString(R.string.version, Utility.getVersionName(this)));
    }
    
    private void setupPlaceholder() {
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        setupPlaceholder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows the About screen: a title bar labelled with the about_me string, with back enabled, and a
 * line filling the version string resource with the installed version name from
 * Utility.getVersionName.
 */
package com.cynelin.weather.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.common.CommonTitleBar;
import com.cynelin.weather.utils.Utility;

public class AboutActivity extends BaseActivity {

    private TextView tvCurrentVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initListener();
    }

    private void initView() {
        CommonTitleBar.setTitle(this, getString(R.string.about_me), true, false);
        tvCurrentVersion= findViewById(R.id.tv_current_version);
        // The version name is passed as the format argument of R.string.version, so the layout
        // text comes entirely from resources plus that one value.
        tvCurrentVersion.setText(getString(R.string.version, Utility.getVersionName(this)));
    }

    private void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Tints each screen's status bar and reports its resume and pause to UmengEvent. The choice of
 * tint rests on the boolean TiniManagerUtils returns, and transparentStatusBar, called later,
 * replaces that tint with a transparent bar under which content draws.
 */
package com.cynelin.weather;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.TiniManagerUtils;

/**
 * Base of every screen. Unless a subclass calls setUseTiniManagerUtils(false) before
 * super.onCreate, the status bar gets dark text on white, or white text on a dim bar where dark
 * text is not supported.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean useTiniManagerUtils = true;

    protected void setUseTiniManagerUtils(boolean useTiniManagerUtils) {
        this.useTiniManagerUtils = useTiniManagerUtils;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useTiniManagerUtils && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.x this returns false, so the bar gets the dim colour behind the default
            // white text.
            boolean dark = TiniManagerUtils.setStatusBarTextColor(this, true);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    dark ? R.color.custom_white : R.color.color_30000000));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengEvent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengEvent.onPause(this);
    }

    public void transparentStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // OR-ing onto the current flags keeps any light-status-bar flag set in onCreate, so
            // dark text survives.
            int option = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // KitKat has no setStatusBarColor, so a translucent bar is the only option there.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

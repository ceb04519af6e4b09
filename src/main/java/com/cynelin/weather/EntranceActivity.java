/*
 * Runs the splash screen that leads to MainActivity. Until the "isAgree" preference is set, a
 * ProtocolDialog is shown and its agree or cancel callback decides what comes next. After that,
 * the permission request may run or be skipped, and either way the flow reaches initData. initData
 * fetches the ad configuration, loads a splash ad into flSplashAd and starts an 8 second fallback.
 * The ad callbacks, the fallback and onResume all navigate through jumpToMainActivity, whose
 * isFinishing check stops a second caller from starting MainActivity again.
 */
package com.cynelin.weather;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.common.BusinessUtils;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.MPermissionUtils;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.SDKInitUtil;
import com.cynelin.weather.utils.TimeUtils;

/**
 * 启动页
 */
public class EntranceActivity extends BaseActivity implements ProtocolDialog.DialogListener {

    private final int requestCode = 1;
    /**
     * Set once the ad is on screen. From then on the timeout no longer navigates, and closing the
     * ad does.
     */
    private boolean isShow;
    private FrameLayout flSplashAd;
    private LinearLayout llLogo;
    private ImageView ivBg;
    private TextView tvSkip;
    private ProtocolDialog mProtocolDialog;
    /**
     * Set when the ad is tapped. It stops onClosed from navigating and makes onResume navigate
     * when the user comes back.
     */
    private boolean isClick;
    private MPermissionUtils mPermissionUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        mProtocolDialog = new ProtocolDialog(this);
        mPermissionUtils = new MPermissionUtils();
        initView();

        // ProtocolDialog stores this value on agree, so the dialog appears only until the first
        // agreement.
        if(!PreferenceUtil.getBoolean(this, "isAgree")){
            mProtocolDialog.setDialogListener(this);
            mProtocolDialog.show();
        }else{
            requestPermissions();
        }
    }

    private void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_SPLASH);
        flSplashAd = findViewById(R.id.fl_splash_ad);
        llLogo = findViewById(R.id.ll_logo);
        ivBg = findViewById(R.id.iv_bg);
        tvSkip = findViewById(R.id.tv_skip);
    }

    private void initData() {
        // 获取广告配置
        BusinessUtils.getAdConfigData(this, this::loadSplashAd);
        // 设置最多等待8秒
        waitTime();
    }

    private void waitTime() {
        tvSkip.postDelayed(() -> {
            // Example: if no ad has appeared 8000 ms after initData, the splash leaves on its own.
            // If an ad appeared at 2 s, isShow is true and this does nothing.
            if (!isShow) {
                jumpToMainActivity();
            }
        }, 8000);
    }

    private void loadSplashAd() {
        // With ads switched off in preferences, the config result goes straight to MainActivity.
        if (!PreferenceUtil.isShowAd(EntranceActivity.this)) {
            jumpToMainActivity();
            return;
        }
        AdBusinessUtils.getInstance().loadSplashAd(EntranceActivity.this, flSplashAd,tvSkip, new ADClubListener.ADSplashListener() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onFailedToLoad(int error,String msg) {
                jumpToMainActivity();
            }

            @Override
            public void onClick() {
                isClick = true;
            }

            @Override
            public void onClosed() {
                if (!isClick) {
                    jumpToMainActivity();
                }
            }

            @Override
            public void onADPresent() {
                llLogo.setBackgroundResource(R.color.custom_white);
                ivBg.setVisibility(View.GONE);
                isShow = true;
            }
        });
    }

    private void requestPermissions(){
        // The denied key includes today's date, so a refusal suppresses the prompt only for the
        // rest of that day.
        boolean isDenied = PreferenceUtil.getBoolean(this, "isDenied" + TimeUtils.getCurrentDate());
        // Example: WeatherApp saves firstUseTime on the first launch, so the prompt is skipped
        // that day. On a later day with no denial recorded, the prompt is shown.
        if(!TextUtils.equals(PreferenceUtil.getString(this, "firstUseTime", ""), TimeUtils.getCurrentDate()) && !isDenied){
            String[] permissionsList = MPermissionUtils.getPermissionsList();
            mPermissionUtils.requestPermissionsResult(this, requestCode, permissionsList, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    initData();
                }

                @Override
                public void onPermissionDenied() {
                    // Both outcomes continue to initData. A denial only records the day.
                    PreferenceUtil.putBoolean(EntranceActivity.this, "isDenied" + TimeUtils.getCurrentDate(), true);
                    initData();
                }
            });
        }else{
            initData();
        }
    }

    private void jumpToMainActivity() {
        if (isFinishing()) {
            return;
        }
        startMainActivity();
    }

    private void startMainActivity() {
        // Cloning the launch intent carries its action, data and extras on to MainActivity, and
        // setClass retargets the copy.
        Intent intent = (Intent) getIntent().clone();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void agree() {
        // ProtocolDialog has already stored the agreement, so WeatherApp also initializes these
        // SDKs on later launches.
        SDKInitUtil.initSDK(getApplication());
        requestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isClick) {
            jumpToMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionUtils.onRequestPermissionsResult(requestCode,  permissions,  grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed here, so they do not leave the splash.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

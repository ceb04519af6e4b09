/*
 * Battery screen: it shows the battery level and a checkable list of running apps from
 * BatteryPresenter, plays a Lottie scan animation and, if cleaning is due, an optimize animation,
 * then leaves for the result screen. A full-screen video ad is loaded at start. When the last
 * animation ends, the ad is shown if it loaded, and the result screen opens when the ad closes or
 * after a timeout if the ad never reports showing. The select-all checkbox and the adapter's
 * per-row checks are kept in step through switchAllChecked and setAllChecked.
 */
package com.cynelin.weather.tools.battery;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.tools.bean.FunInfo.FunIdEnum;
import com.cynelin.weather.tools.bean.RunningAppInfo;
import com.cynelin.weather.tools.port.SimpleAnimListener;
import com.cynelin.weather.tools.utils.AnimUtil;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.tools.widget.HeaderView;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.Utility;

import java.util.List;

public class BatteryActivity extends BaseActivity implements BatteryUiInterface, View.OnClickListener {
    private BatteryAdapter batteryAdapter;
    private BatteryPresenter batteryPresenter;
    private RecyclerView recyclerview;
    private TextView tvTemperatureSize;
    private TextView tvOptimizeNow;
    private HeaderView headerView;
    private LinearLayout llRunningApp;
    private CheckBox checkbox;
    private LottieAnimationView mLottieView;
    private final String SCAN_JSON = "battery/scan/data.json";
    private final String SCAN_IMG = "battery/scan/images/";
    private final String OPTIM_JSON = "battery/data.json";
    private final String OPTIM_IMG = "battery/images/";
    /**
     * True while the optimize animation is the one playing; the end listener uses it to decide
     * whether to chain another animation.
     */
    private boolean mIsLastAnim;
    /**
     * isAdLoaded is set by the ad callbacks and decides whether the ad is shown; isShowed tells
     * the delayed fallback that the ad did appear.
     */
    private boolean isAdLoaded = false;
    private boolean isShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        initView();
        initData();
        // Loading starts right after setup so the ad can be ready by the time the animations end.
        loadInsAD();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_BATTERY);
        headerView = findViewById(R.id.header_view);
        tvTemperatureSize = findViewById(R.id.tv_temperature_size);
        tvOptimizeNow = findViewById(R.id.tv_optimize_now);
        llRunningApp = findViewById(R.id.ll_running_app);
        recyclerview = findViewById(R.id.recyclerview);
        checkbox = findViewById(R.id.checkbox);

        headerView.showDefaultHeader(R.string.fun_battery, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        batteryPresenter = new BatteryPresenter();
        batteryPresenter.init(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(manager);
        batteryAdapter = new BatteryAdapter(this);
        recyclerview.setAdapter(batteryAdapter);

        mLottieView = findViewById(R.id.lottie_view);
        initListener();
        // The scan animation starts as soon as the views exist, before any data arrives.
        startAnimation(SCAN_JSON, SCAN_IMG, false);
        AnimUtil.playBottomAnim(tvOptimizeNow);

    }

    protected void initData() {
        batteryPresenter.start(this);
    }

    private void initListener() {
        mLottieView.addAnimatorListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Example: the scan ends with mIsLastAnim false and cleaning needed, so the
                // optimize animation plays with true, and its end then falls through to the ad or
                // result. If no cleaning is needed, the end of the scan goes straight there.
                boolean isNeedClean = PreferenceUtil.isNeedClean(BatteryActivity.this, FunIdEnum.BATTERY);
                if (!mIsLastAnim && isNeedClean) {
                    startAnimation(OPTIM_JSON, OPTIM_IMG, true);
                } else {
                    showAdOrJumpToResultActivity();
                }
            }
        });
        llRunningApp.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        tvOptimizeNow.setOnClickListener(this);
    }

    private void startAnimation(String jsonPath, String imagePath, boolean isLastAnim) {
        mLottieView.setVisibility(View.VISIBLE);
        // Set before playing so the end listener sees the flag for this animation.
        mIsLastAnim = isLastAnim;

        mLottieView.setAnimation(jsonPath);
        mLottieView.setImageAssetsFolder(imagePath);
        mLottieView.playAnimation();
    }

    //全选或者取消
    public void setAllChecked(boolean isChecked) {
        // Only syncs the select-all box after a row change; the rows themselves are not touched.
        checkbox.setChecked(isChecked);
    }

    @Override
    public void requestLevel(int batLevel) {
        if (isFinishing()) {
            return;
        }
        tvTemperatureSize.setText(String.valueOf(batLevel));
    }

    @Override
    public void requestRunningApps(List<RunningAppInfo> runningAppInfoList) {
        if (isFinishing() || runningAppInfoList == null) {
            return;
        }
        batteryAdapter.addList(runningAppInfoList);
    }

    private void switchAllChecked(boolean isChecked) {
        if (isChecked) {
            batteryAdapter.checkedAll();
        } else {
            batteryAdapter.cancelAllChecked();
        }
        checkbox.setChecked(isChecked);
    }

    private void loadInsAD() {
        // No ad is loaded when ads are off or the Utility market check holds, so isAdLoaded stays
        // false and the result screen opens directly.
        if (!PreferenceUtil.isShowAd(this) || Utility.isHuaweiMarket(this)) {
            return;
        }
        AdBusinessUtils.getInstance().loadFullVideoAd(this, "resultIns", new ADClubListener.ADFullVideoListener() {
            @Override
            public void onLoaded() {
                isAdLoaded = true;
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onShow() {
                isShowed = true;
            }

            @Override
            public void onFailedToLoad(int code, String msg) {
                isAdLoaded = false;
            }

            @Override
            public void onClosed() {
                // When the ad was shown, closing it is what opens the result screen.
                JumpUtil.startResultActivity(BatteryActivity.this, FunIdEnum.BATTERY);
            }
        });
    }

    public void showAdOrJumpToResultActivity() {
        // Neither the ad nor the result opens once the user has left the screen.
        if (isFinishing()) {
            return;
        }
        if (isAdLoaded) {
            AdBusinessUtils.getInstance().showFullVideoAd("resultIns");
            // If onShow has not fired 1500 ms after the show request, the result screen opens
            // anyway, so the flow never waits on an ad that did not appear.
            mLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowed) {
                        JumpUtil.startResultActivity(BatteryActivity.this, FunIdEnum.BATTERY);
                    }
                }
            }, 1500);
        } else {
            JumpUtil.startResultActivity(this, FunIdEnum.BATTERY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_running_app:
                // A tap on the row area flips select-all from the box's current state.
                switchAllChecked(!checkbox.isChecked());
                break;
            case R.id.checkbox:
                // The box has already toggled itself before this listener runs, so its new state
                // is applied as is.
                switchAllChecked(checkbox.isChecked());
                break;
            case R.id.tv_optimize_now:
                startAnimation(OPTIM_JSON, OPTIM_IMG, true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same "resultIns" key as the load and show calls.
        AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
    }

    /**
     * Back does nothing here, so the header button's finish is the way out.
     */
    @Override
    public void onBackPressed() {

    }
}

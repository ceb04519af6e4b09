/*
 * Runs the CPU cooling screen: it shows the temperature and a checkable list of running apps that
 * CpuPresenter delivers. A scan animation plays while loading. When it ends, an optimise animation
 * follows if cleaning is needed; otherwise the ad or result page comes next. A full-screen ad is
 * preloaded in onCreate. showAdOrJumpToResultActivity shows it if loaded, with a timed fallback;
 * otherwise it opens the result page at once. The adapter and this screen keep the header checkbox
 * and the row checks in step through setAllChecked and switchAllChecked.
 */
package com.cynelin.weather.tools.cpu;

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

public class CpuActivity extends BaseActivity implements CpuUiInterface, View.OnClickListener {

    private HeaderView headerView;

    private TextView tvTemperatureSize;
    private TextView tvCpuDown;

    private boolean mIsLastAnim;
    private LottieAnimationView mLottieView;

    private LinearLayout llRunningApp;
    private RecyclerView recyclerview;

    private CheckBox checkbox;

    private CpuPresenter cpuPresenter;

    private CpuAdapter cpuAdapter;

    /**
     * Lottie asset paths for the scanning animation, a JSON file and the folder holding its
     * images.
     */
    private final String SCAN_JSON = "cpu/scan/data.json";
    private final String SCAN_IMG = "cpu/scan/images/";

    /**
     * Asset paths for the optimising animation that ends the sequence.
     */
    private final String OPTIM_JSON = "cpu/data.json";
    private final String OPTIM_IMG = "cpu/images/";

    /**
     * Set only by the ad callbacks; the delayed fallback reads isShowed to tell whether the ad
     * really appeared.
     */
    private boolean isAdLoaded = false;
    private boolean isShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu);
        initView();
        // Must follow initView, which creates cpuPresenter that this call uses.
        initData();
        loadInsAD();
    }

    protected void initView() {
        // Logs an analytics event each time the screen is opened.
        UmengEvent.onEvent(this, UmConstant.OPEN_CPU);

        headerView = this.findViewById(R.id.header_view);

        tvTemperatureSize = findViewById(R.id.tv_temperature_size);
        tvCpuDown = findViewById(R.id.tv_cpu_down);

        llRunningApp = findViewById(R.id.ll_running_app);
        recyclerview = findViewById(R.id.recyclerview);
        checkbox = findViewById(R.id.checkbox);

        headerView.showDefaultHeader(R.string.fun_cpu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(linearLayoutManager);
        cpuAdapter = new CpuAdapter(this);
        recyclerview.setAdapter(cpuAdapter);

        cpuPresenter = new CpuPresenter();
        cpuPresenter.init(this);

        // Looked up before initListener, which attaches the animation listener to this view.
        mLottieView = findViewById(R.id.lottie_view);

        initListener();
        // Passing false makes the end listener choose between optimising and finishing.
        startAnimation(SCAN_JSON, SCAN_IMG, false);
        AnimUtil.playBottomAnim(tvCpuDown);
    }

    protected void initData() {
        cpuPresenter.start(this);
    }

    private void initListener() {
        mLottieView.addAnimatorListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Example: the scan ends with isNeedClean true, so the optimise animation plays
                // with isLast true. When that ends, mIsLastAnim is true and the ad or result page
                // follows. With isNeedClean false, the scan's end goes straight there.
                boolean isNeedClean = PreferenceUtil.isNeedClean(CpuActivity.this, FunIdEnum.CPU);
                if (mIsLastAnim || !isNeedClean) {
                    showAdOrJumpToResultActivity();
                } else {
                    startAnimation(OPTIM_JSON, OPTIM_IMG, true);
                }
            }
        });

        llRunningApp.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        tvCpuDown.setOnClickListener(this);
    }


    private void startAnimation(String json, String img, boolean isLast) {
        mLottieView.setVisibility(View.VISIBLE);
        // Set before playback so the end listener knows which animation just finished.
        mIsLastAnim = isLast;
        mLottieView.setAnimation(json);
        mLottieView.setImageAssetsFolder(img);
        mLottieView.playAnimation();
    }


    /**
     * Called by CpuAdapter after a row toggle; it updates only the header box, leaving the rows as
     * they are.
     */
    public void setAllChecked(boolean isChecked) {
        checkbox.setChecked(isChecked);
    }

    @Override
    public void requestTemperature(double temperature) {
        // The scan reports asynchronously, so a result arriving after finish() is dropped rather
        // than written to views.
        if (isFinishing()) {
            return;
        }
        tvTemperatureSize.setText(String.valueOf(temperature));
    }

    @Override
    public void requestRunningApps(List<RunningAppInfo> runningAppInfoList) {
        if (isFinishing()) {
            return;
        }
        // CpuAdapter.addList keeps the current rows when the list is empty.
        if (runningAppInfoList != null) {
            cpuAdapter.addList(runningAppInfoList);
        }
    }


    /**
     * Pushes one state to every row and then to the header box, so both agree afterwards.
     */
    private void switchAllChecked(boolean isChecked) {
        if (isChecked) {
            cpuAdapter.checkedAll();
        } else {
            cpuAdapter.cancelAllChecked();
        }
        checkbox.setChecked(isChecked);
    }

    private void loadInsAD() {
        // The ad is preloaded only when preferences allow ads and the market check is false;
        // otherwise isAdLoaded stays false and the result page opens directly.
        if (PreferenceUtil.isShowAd(this) && !Utility.isHuaweiMarket(this)) {
            AdBusinessUtils.getInstance().loadFullVideoAd(this, "resultIns", new ADClubListener.ADFullVideoListener() {
                @Override
                public void onLoaded() {
                    isAdLoaded = true;
                }

                @Override
                public void onFailedToLoad(int errorCode, String errorMsg) {
                    isAdLoaded = false;
                }

                @Override
                public void onShow() {
                    isShowed = true;
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onClosed() {
                    // Closing a shown ad is how the user reaches the result page on the ad path.
                    JumpUtil.startResultActivity(CpuActivity.this, FunIdEnum.CPU);
                }
            });
        }
    }

    public void showAdOrJumpToResultActivity() {
        // Neither the ad nor the result opens once the user has left the screen.
        if (isFinishing()) {
            return;
        }
        if (isAdLoaded) {
            AdBusinessUtils.getInstance().showFullVideoAd("resultIns");
            // 广告未展示时直接跳转结果页
            mLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowed) {
                        JumpUtil.startResultActivity(CpuActivity.this, FunIdEnum.CPU);
                    }
                }
            }, 1500);
        } else {
            JumpUtil.startResultActivity(this, FunIdEnum.CPU);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cpu_down:
                // Plays the optimise animation as the last one, so its end leads to the ad or
                // result page.
                startAnimation(OPTIM_JSON, OPTIM_IMG, true);
                break;
            case R.id.checkbox:
                // The checkbox has already toggled on this click, so its new state is applied to
                // all rows.
                switchAllChecked(checkbox.isChecked());
                break;
            case R.id.ll_running_app:
                // The row toggles the header state itself and applies it to every row.
                switchAllChecked(!checkbox.isChecked());
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the ad held under the resultIns key.
        AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
    }
}

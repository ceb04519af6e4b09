/*
 * Screen that shows current RAM use and a grid of tool shortcuts, then plays a cleanup animation
 * before handing off to a result screen. MemoryPresenter delivers the memory figures and the
 * shortcut list through MemoryUiInterface. A scan animation plays on open and an optimise
 * animation plays on a button tap. When an animation ends, mIsLastAnim and a stored cleanup
 * preference decide whether to only hide the animation or go on. Going on shows a preloaded
 * full-screen video ad if one loaded; otherwise it opens the result screen directly.
 */
package com.cynelin.weather.tools.memory;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.tools.bean.FunInfo;
import com.cynelin.weather.tools.bean.FunInfo.FunIdEnum;
import com.cynelin.weather.tools.bean.MemoryInfo;
import com.cynelin.weather.tools.port.SimpleAnimListener;
import com.cynelin.weather.tools.utils.AnimUtil;
import com.cynelin.weather.tools.utils.FormatUtil;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.tools.widget.HeaderView;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.Utility;

import java.util.List;

public class MemoryActivity extends BaseActivity implements MemoryUiInterface, View.OnClickListener {

    /**
     * Asset paths for the two animations: the scan pair plays on open and the optimise pair after
     * the button tap.
     */
    private final String SCAN_JSON = "memory/scan/data.json";
    private final String SCAN_IMG = "memory/scan/images/";
    private final String OPTIM_JSON = "memory/data.json";
    private final String OPTIM_IMG = "memory/images/";
    private RecyclerView rvMemoryFun;
    private HeaderView headerView;
    private TextView tvOptimizeNow;
    private ProgressBar progressbar;
    private TextView tvUseDesc;
    private TextView tvUseRatio;
    private LottieAnimationView mLottieView;
    /**
     * True while the optimise animation is the one playing; the animation end listener reads it.
     */
    private boolean mIsLastAnim;
    private MemoryAdapter memoryAdapter;
    private MemoryPresenter memoryPresenter;

    /**
     * Both flags are set from the full-screen ad callbacks and read by
     * showAdOrJumpToResultActivity.
     */
    private boolean isAdLoaded = false;
    private boolean isShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        // initView must run before initData, because it creates memoryPresenter and binds it to
        // this activity, and initData calls start on it.
        initView();
        initData();
        loadInsAD();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_MEMORY);
        headerView = findViewById(R.id.header_view);
        mLottieView = findViewById(R.id.lottie_view);
        tvOptimizeNow = findViewById(R.id.tv_optimize_now);
        progressbar = findViewById(R.id.pb_memory);
        tvUseDesc = findViewById(R.id.tv_use_desc);
        tvUseRatio = findViewById(R.id.tv_use_ratio);
        rvMemoryFun = findViewById(R.id.rv_memory_fun);

        headerView.showDefaultHeader(R.string.fun_memory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The scan animation starts with last set to false, so its end is handled as the first
        // stage.
        startAnimation(SCAN_JSON, SCAN_IMG, false);

        // Shortcut grid with three columns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvMemoryFun.setItemAnimator(new DefaultItemAnimator());
        rvMemoryFun.setLayoutManager(manager);
        memoryAdapter = new MemoryAdapter(this);
        rvMemoryFun.setAdapter(memoryAdapter);

        memoryPresenter = new MemoryPresenter();
        memoryPresenter.init(this);
        initListener();
        AnimUtil.playBottomAnim(tvOptimizeNow);
    }

    protected void initData() {
        memoryPresenter.start(this);
    }

    private void initListener() {
        mLottieView.addAnimatorListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the scan animation, if the preference says cleanup is needed, the
                // animation is hidden so the usage figures and the optimise button show. After the
                // optimise animation, or when no cleanup is needed, the flow moves on to the ad or
                // the result screen.
                boolean isNeedClean = PreferenceUtil.isNeedClean(MemoryActivity.this, FunIdEnum.MEMORY);
                if (!mIsLastAnim && isNeedClean) {
                    mLottieView.setVisibility(View.GONE);
                } else {
                    showAdOrJumpToResultActivity();
                }
            }
        });
        tvOptimizeNow.setOnClickListener(this);
        memoryAdapter.setItemClickListener(new MemoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(int funId) {
                switchClick(funId);
            }
        });
    }

    /**
     * Shows the view, records whether this is the final stage, and plays the given animation with
     * its image folder; the end listener reads mIsLastAnim.
     */
    private void startAnimation(String json, String img, boolean last) {
        mLottieView.setVisibility(View.VISIBLE);
        mIsLastAnim = last;
        mLottieView.setAnimation(json);
        mLottieView.setImageAssetsFolder(img);
        mLottieView.playAnimation();
    }

    /**
     * Opens the screen matching the tapped shortcut id, then finishes this screen whatever the id
     * was.
     */
    private void switchClick(int funId) {
        if (funId == FunIdEnum.MEMORY) {
            JumpUtil.startMemoryActivity(this);
        } else if (FunIdEnum.BATTERY == funId) {
            JumpUtil.startBatteryActivity(this);
        } else if (FunIdEnum.CPU == funId) {
            JumpUtil.startCpuActivity(this);
        } else if (FunIdEnum.GARBAGE == funId) {
            JumpUtil.startGarbageActivity(this);
        } else if (FunIdEnum.CLIPBOARD == funId) {
            JumpUtil.startClipboardActivity(this);
        } else if (FunIdEnum.BROWSER == funId) {
        } else if (FunIdEnum.WX == funId) {
            JumpUtil.startWeChatCleanActivity(this);
        } else if (FunIdEnum.QQ == funId) {
            JumpUtil.startQQCleanActivity(this);
        } else if (FunIdEnum.APP_MANAGER == funId) {
            JumpUtil.startAppManagerActivity(this);
        } else if (FunIdEnum.LARGER_FILE == funId) {
            JumpUtil.startLargerFileActivity(this);
        } else if (FunIdEnum.SIMILAR_IMG == funId) {
            JumpUtil.startSimilarImgActivity(this);
        } else if (FunIdEnum.NOTIFY_MANAGER == funId) {
            JumpUtil.startNoticeManagerActivity(this);
        } else if (FunIdEnum.GAME_SPEED == funId) {
            JumpUtil.startGameActivity(this);
        } else if (FunIdEnum.VIRUS == funId) {
            JumpUtil.startVirusActivity(this);
        } else if (FunIdEnum.NET == funId) {
            JumpUtil.startNetworkOptimizationActivity(this);
        }
        finish();
    }

    @Override
    public void initFunInfo(List<FunInfo> infos) {
        memoryAdapter.refreshData(infos);
    }

    @Override
    public void requestMemory(MemoryInfo info) {
        // Skips the update when the screen is closing or no figures arrived.
        if (isFinishing() || info == null) {
            return;
        }
        // The used ratio is treated as a fraction and truncated to a whole percent: 0.637 becomes
        // 63, against a bar maximum of 100.
        int ratio = (int) (info.getUsedRamRatio() * 100.0);
        progressbar.setMax(100);
        progressbar.setProgress(ratio);
        // RAM amounts come as doubles and are cast to long for formatFileSize.
        FormatUtil.FileSize used = FormatUtil.formatFileSize((long) info.getUsedRam());
        FormatUtil.FileSize total = FormatUtil.formatFileSize((long) info.getTotalRam());
        tvUseDesc.setText(getString(R.string.memory_use_desc, used.toFullString(), total.toFullString()));
        tvUseRatio.setText(ratio + getString(R.string.memory_use_ratio));

    }

    private void loadInsAD() {
        // The ad is requested only when the ad preference allows it and the Utility market check
        // returns false; otherwise isAdLoaded stays false and the flow goes straight to the result
        // screen.
        if (PreferenceUtil.isShowAd(this) && !Utility.isHuaweiMarket(this)) {
            AdBusinessUtils.getInstance().loadFullVideoAd(this, "resultIns", new ADClubListener.ADFullVideoListener() {
                @Override
                public void onLoaded() {
                    isAdLoaded = true;
                }

                @Override
                public void onFailedToLoad(int errCode, String errMsg) {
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
                    // When the ad did play, closing it is what opens the result screen.
                    JumpUtil.startResultActivity(MemoryActivity.this, FunIdEnum.MEMORY);
                }
            });
        }
    }

    public void showAdOrJumpToResultActivity() {
        // Neither the ad nor the result opens once the user has left the screen.
        if (isFinishing()) {
            return;
        }
        // If the ad reports onShow within 1500 ms of the show request, its onClosed callback opens
        // the result screen. If it does not, the delayed check opens the result screen here
        // instead.
        if (isAdLoaded) {
            AdBusinessUtils.getInstance().showFullVideoAd("resultIns");
            mLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowed) {
                        JumpUtil.startResultActivity(MemoryActivity.this, FunIdEnum.MEMORY);
                    }
                }
            }, 1500);
        } else {//广告没有加载出来
            JumpUtil.startResultActivity(this, FunIdEnum.MEMORY);
        }
    }

    @Override
    public void onClick(View v) {
        // The optimise tap plays the second animation with last set to true, so its end leads to
        // the ad or the result screen.
        if (R.id.tv_optimize_now == v.getId()) {
            UmengEvent.onEvent(this, UmConstant.MEMORY_CLEAN);
            startAnimation(OPTIM_JSON, OPTIM_IMG, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same "resultIns" key used for loading and showing the ad to the ad helper on
        // teardown.
        AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
    }
}

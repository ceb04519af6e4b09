/*
 * Scans the cache folders chosen by WeChatCleanManager, lists the files found with checkboxes and
 * a total size, deletes the checked ones, and then opens a result screen, possibly after a
 * full-screen ad. Control runs from the activity to WeChatCleanPresenter to the manager, and comes
 * back through the requestCacheFile and delResult callbacks. A scan animation plays while the
 * presenter loads. When it ends, the list is revealed if the cleaning check passes; otherwise the
 * flow goes straight to the ad or the result. Tapping the clean button starts deletion and the
 * cleanup animation, and the end of that animation leads to the same ad-or-result step.
 */
package com.cynelin.weather.tools.wechat;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.tools.bean.FileInfo;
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

/**
 * 微信清理
 *
 */

public class WeChatCleanActivity extends BaseActivity implements WeChatCleanUiInterface, View.OnClickListener {
    private HeaderView headerView;
    private TextView tvGarbageSize;
    private TextView tvUnit;
    private TextView tvCleanDesc;
    private RecyclerView recyclerview;

    private TextView tvCleanNow;

    private WeChatCleanPresenter weChatCleanPresenter;
    /**
     * Created in initView; its selected items are what the clean button deletes.
     */
    private WeChatCleanAdapter weChatCleanAdapter;

    private LottieAnimationView mLottieView;
    /**
     * True only while the cleanup animation plays; the end listener uses it to pick between
     * showing the list and leaving.
     */
    private boolean mIsLastAnim;
    // 微信扫描动画资源
    private final String SCAN_JSON = "weixin/scan/data.json";
    private final String SCAN_IMG = "weixin/scan/images/";

    // 微信清理动画资源
    private final String OPTIM_JSON = "weixin/data.json";
    private final String OPTIM_IMG = "weixin/images/";

    /**
     * Set by the ad load callbacks; false means the result screen opens without an ad.
     */
    private boolean isAdLoaded=false;
    /**
     * Set when the ad reports it is showing; checked by the 1.5 s fallback.
     */
    private boolean isShowed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin);
        initView();
        // initData must run after initView, because initView creates the presenter that initData
        // calls start on.
        initData();
        loadInsAD();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_WEIXIN);
        headerView = findViewById(R.id.header_view);
        tvGarbageSize = findViewById(R.id.tv_garbage_size);
        tvUnit = findViewById(R.id.tv_unit);
        tvCleanDesc = findViewById(R.id.tv_clean_desc);
        recyclerview = findViewById(R.id.recyclerview);
        tvCleanNow = findViewById(R.id.tv_clean_now);

        headerView.showDefaultHeader(R.string.fun_wx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(layoutManager);
        weChatCleanAdapter = new WeChatCleanAdapter(this);
        recyclerview.setAdapter(weChatCleanAdapter);

        weChatCleanPresenter = new WeChatCleanPresenter();
        // The presenter receives this activity here; its start and del do nothing when its UI
        // lookup returns null.
        weChatCleanPresenter.init(this);

        mLottieView = findViewById(R.id.lottie_view);
        initListener();
        startAnimation(SCAN_JSON, SCAN_IMG, false);
        AnimUtil.playBottomAnim(tvCleanNow);
    }

    private void initListener() {
        mLottieView.addAnimatorListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Preference check with code 6, the same code passed to the result screen.
                boolean isNeedClean = PreferenceUtil.isNeedClean(WeChatCleanActivity.this, 6);
                // Cases: scan ends and the check passes, so the animation hides and the list
                // shows; scan ends and the check fails, so the flow goes to the ad or result;
                // cleanup ends, so it goes to the ad or result whatever the check says.
                if (!mIsLastAnim && isNeedClean) {
                    // 第一个动画播放完毕、隐藏动画、显示列表
                    mLottieView.setVisibility(View.GONE);
                } else {
                    // 动画播放完毕、跳转结果页面
                    showAdOrJumpToResultActivity();
                }
            }
        });
        // The clean button is handled by this activity's onClick.
        tvCleanNow.setOnClickListener(this);
    }

    private void startAnimation(String json, String imgFolder, boolean isLastAnim) {
        mLottieView.setVisibility(View.VISIBLE);
        mIsLastAnim = isLastAnim;
        mLottieView.setAnimation(json);
        mLottieView.setImageAssetsFolder(imgFolder);
        mLottieView.playAnimation();
    }

    protected void initData() {
        weChatCleanPresenter.start(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_clean_now) {
            UmengEvent.onEvent(this, UmConstant.WEIXIN_CLEAN);
            // Deletion runs in the background while the cleanup animation starts at once, so the
            // animation never waits for the delete result. A successful delete makes the presenter
            // rescan, which refreshes the list through requestCacheFile. With nothing checked, the
            // manager returns without any callback, but the animation still plays.
            weChatCleanPresenter.del(this, weChatCleanAdapter.getCheckedList());
            startAnimation(OPTIM_JSON, OPTIM_IMG, true);
        }
    }

    private void setSize(long size) {
        // formatFileSize splits a byte count into the number text and a unit, and the unit's full
        // name is shown.
        FormatUtil.FileSize fileSize = FormatUtil.formatFileSize(size);
        tvGarbageSize.setText(fileSize.mSize);
        tvUnit.setText(fileSize.mUnit.mFullValue);
    }

    /**
     * Adds up the sizes of only the list passed in; an empty list gives 0.
     */
    private long getFileAllSize(List<FileInfo> data) {
        long result = 0;
        for (int i = 0; i < data.size(); i++) {
            result = result + data.get(i).getSize();
        }
        return result;
    }

    @Override
    public void requestCacheFile(List<FileInfo> data) {

        // Scan results arrive later on the main thread, so they are dropped if the screen is
        // closing.
        if (isFinishing()) {
            return;
        }

        // A null list leaves the rows and the size unchanged; otherwise the size shown is the
        // total of this batch.
        if (data != null) {
            weChatCleanAdapter.addList(data);
            setSize(getFileAllSize(data));
        }
    }

    @Override
    public void delResult(boolean isSuccess, String content) {
        if (isFinishing()) {
            return;
        }
        // The presenter sends only failures here, with "isLoading" when a scan is running or
        // "fail" from the delete; a successful delete triggers a rescan instead.
        if (!isSuccess) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadInsAD() {
        // Ads are requested only when the preference allows them and the market check is false;
        // otherwise the flow jumps straight to results.
        if (PreferenceUtil.isShowAd(this) && !Utility.isHuaweiMarket(this)) {
            AdBusinessUtils.getInstance().loadFullVideoAd(WeChatCleanActivity.this, "resultIns",
                    new ADClubListener.ADFullVideoListener() {
                        @Override
                        public void onLoaded() {
                            isAdLoaded = true;
                        }

                        @Override
                        public void onFailedToLoad(int errorCode, String msg) {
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
                            // On the ad path, closing the ad opens the result screen with code 6.
                            JumpUtil.startResultActivity(WeChatCleanActivity.this, 6);
                        }
                    });
        }
    }

    public void showAdOrJumpToResultActivity() {
        // Neither the ad nor the result opens once the user has left the screen.
        if (isFinishing()) {
            return;
        }
        // Example: the ad loaded, so it is shown. If onShow has not fired 1.5 s later, the result
        // screen opens anyway; if it has, onClosed opens it.
        if (isAdLoaded) {
            AdBusinessUtils.getInstance().showFullVideoAd("resultIns");//播放广告视频
            //1.5s后广告仍未展示则跳转到结果页面
            mLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowed){
                        JumpUtil.startResultActivity(WeChatCleanActivity.this, 6);
                    }
                }
            }, 1500);
        }else {//没有广告视频则直接跳转到结果页面
            JumpUtil.startResultActivity(WeChatCleanActivity.this, 6);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the "resultIns" ad slot after the base teardown.
        AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
    }
}

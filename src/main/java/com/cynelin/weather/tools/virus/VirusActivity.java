/*
 * Plays two Lottie animations in a row, a scan and then a cleanup, while a full-screen video ad
 * loads in the background. When the second animation ends, it opens the result screen, either
 * after the ad or directly. onCreate sets up the view, starts the scan animation and requests the
 * ad. A single animator listener drives the rest: it chains the second animation and, after it,
 * waits 500 ms before choosing a path. The ad callbacks set isAdLoaded and isShowed, and those two
 * flags decide between showing the ad and jumping straight to the result.
 */
package com.cynelin.weather.tools.virus;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.tools.port.SimpleAnimListener;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.Utility;

/**
 * 病毒处理界面
 *
 */

public class VirusActivity extends BaseActivity {

    private LottieAnimationView mLottieView;
    /**
     * True only while the cleanup animation plays; the end listener reads it to decide whether to
     * chain or to finish.
     */
    private boolean mIsLastAnim;

    // 杀毒扫描动画资源
    private final String SCAN_JSON = "virus/scan/data.json";
    private final String SCAN_IMG = "virus/scan/images/";

    // 杀毒动画资源
    private final String OPTIM_JSON = "virus/data.json";
    private final String OPTIM_IMG = "virus/images/";

    /**
     * Set by the ad load callbacks; if it is still false when the animations end, the result
     * screen opens without an ad.
     */
    private boolean isAdLoaded=false;
    /**
     * Set once the ad reports it is on screen; the 1.5 s fallback in showAdOrJumpToResultActivity
     * checks it.
     */
    private boolean isShowed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virus);
        initView();
        // The ad request starts right after the scan animation, so it has the length of both
        // animations plus the 500 ms delay to finish loading.
        loadInsAD();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_VIRUS);
        mLottieView = findViewById(R.id.lottie_view);
        initListener();
        // Passing false marks this as the first stage, so its end starts the cleanup animation
        // instead of leaving the screen.
        startAnimation(SCAN_JSON, SCAN_IMG, false);
    }

    private void initListener() {
        mLottieView.addAnimatorListener(new SimpleAnimListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // startAnimation sets mIsLastAnim before playing, so here it describes the
                // animation that just ended.
                if (mIsLastAnim) {
                    // 第二个动画播放完毕、延迟跳转结果页面
                    mLottieView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 500 ms delay can outlast the activity; returning here keeps a
                            // closing screen from showing an ad or opening results.
                            if (isFinishing()) {
                                return;
                            }
                            showAdOrJumpToResultActivity();
                        }
                    }, 500);
                } else {
                    // 扫描动画结束，开始播放清理动画
                    startAnimation(OPTIM_JSON, OPTIM_IMG, true);
                }
            }

        });
    }

    /**
     * The image folder must match the JSON, because Lottie resolves the animation's image
     * references under that assets path.
     */
    private void startAnimation(String json, String imgFolder, boolean isLastAnim) {
        mLottieView.setVisibility(View.VISIBLE);
        mIsLastAnim = isLastAnim;
        mLottieView.setAnimation(json);
        mLottieView.setImageAssetsFolder(imgFolder);
        mLottieView.playAnimation();
    }

    private void loadInsAD() {
        // Ads are requested only when the preference allows them and the market check is false;
        // otherwise isAdLoaded stays false and the flow goes straight to results.
        if (PreferenceUtil.isShowAd(this)&& !Utility.isHuaweiMarket(this)) {
            // "resultIns" is the key for this ad slot; the same key is used to show the ad and to
            // release it in onDestroy.
            AdBusinessUtils.getInstance().loadFullVideoAd(VirusActivity.this, "resultIns",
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
                            // On the ad path, closing the ad is what opens the result screen, with
                            // the same code 13 used at the other two jump sites.
                            JumpUtil.startResultActivity(VirusActivity.this, 13);
                        }
                    });
        }
    }

    public void showAdOrJumpToResultActivity() {
        // Example: the ad loaded, so it is shown and a check runs 1.5 s later. If onShow has fired
        // by then, the jump is left to onClosed; if not, the result screen opens anyway.
        if (isAdLoaded) {
            AdBusinessUtils.getInstance().showFullVideoAd("resultIns");//播放广告视频
            //1.5s后广告仍未展示则跳转到结果页面
            mLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowed){
                        JumpUtil.startResultActivity(VirusActivity.this, 13);
                    }
                }
            }, 1500);
        }else {//没有广告视频则直接跳转到结果页面
            JumpUtil.startResultActivity(VirusActivity.this, 13);
        }
    }

    @Override
    public void onBackPressed() {
        // 禁止返回
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the "resultIns" ad slot after the base teardown.
        AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
    }

}

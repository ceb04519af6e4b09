/*
 * Runs the screen that scans the messaging app's cache files, lists them and deletes the ones the
 * user checks, driven by a Lottie animation and an optional full-screen video ad. onCreate builds
 * the views, asks the presenter to scan and starts loading the ad in parallel. The scan result
 * fills the size label and the list. The scan animation ends by either revealing the list or, when
 * cleaning is not due, going straight to the ad or the result screen. The clean button deletes the
 * checked files and plays a second animation whose end always leads to the ad or the result
 * screen.
 */
package com.cynelin.weather.tools.qq;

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

public class QQCleanActivity extends BaseActivity implements QQCleanUiInterface, View.OnClickListener {

    private LottieAnimationView mLottieView;
    private HeaderView headerView;
    private TextView tvGarbageSize, tvUnit, tvCleanDesc, tvCleanNow;
    private RecyclerView recyclerview;
    private QqCleanAdapter qqCleanAdapter;
    private QQCleanPresenter qqCleanPresenter;
    private final String SCAN_JSON = "qq/scan/data.json";
    private final String SCAN_IMG = "qq/scan/images/";
    private final String OPTIM_JSON = "qq/data.json";
    private final String OPTIM_IMG = "qq/images/";
    /**
     * Set only by the ad callbacks; when false, the final step skips the ad and opens the result
     * screen directly.
     */
    private boolean isAdLoaded = false;
    /**
     * Set when the ad reports it is on screen, so the delayed fallback in
     * showAdOrJumpToResultActivity does not open the result screen a second time.
     */
    private boolean isShowed = false;
    /**
     * Read by the shared animation-end listener to tell the scan animation (false) from the clean
     * animation (true), since both use the same view.
     */
    private boolean mIsLastAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq);
        initView();
        initData();
        loadInsAD();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_QQ);
        headerView = findViewById(R.id.header_view);
        tvGarbageSize = findViewById(R.id.tv_garbage_size);
        tvUnit = findViewById(R.id.tv_unit);
        tvCleanDesc = findViewById(R.id.tv_clean_desc);
        recyclerview = findViewById(R.id.recyclerview);
        tvCleanNow = findViewById(R.id.tv_clean_now);
        headerView.showDefaultHeader(R.string.fun_qq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQCleanActivity.this.finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(layoutManager);
        qqCleanAdapter = new QqCleanAdapter(this);
        recyclerview.setAdapter(qqCleanAdapter);
        qqCleanPresenter = new QQCleanPresenter();
        qqCleanPresenter.init(this);
        mLottieView = findViewById(R.id.lottie_view);
        initListener();
        // The scan animation starts before initData asks for the scan, so it plays while the files
        // are being collected in the background.
        startAnimation(SCAN_JSON, SCAN_IMG, false);
        AnimUtil.playBottomAnim(tvCleanNow);
    }

    private void initListener() {
        mLottieView.addAnimatorListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The same listener serves both animations, so the branch depends on mIsLastAnim
                // set by the last startAnimation call.
                boolean isNeedClean = PreferenceUtil.isNeedClean(QQCleanActivity.this, 7);
                // If this was the clean animation, or isNeedClean returns false, the flow ends
                // here. Otherwise the scan has finished, and hiding the animation shows the list
                // and the clean button underneath.
                if (mIsLastAnim || !isNeedClean) {
                    showAdOrJumpToResultActivity();
                } else {
                    mLottieView.setVisibility(View.GONE);
                }
            }
        });
        tvCleanNow.setOnClickListener(this);
    }

    private void startAnimation(String json, String imgDir, boolean isLastAnim) {
        mLottieView.setVisibility(View.VISIBLE);
        mIsLastAnim = isLastAnim;
        mLottieView.setAnimation(json);
        mLottieView.setImageAssetsFolder(imgDir);
        mLottieView.playAnimation();
    }

    private void setSize(long size) {
        FormatUtil.FileSize fileSize = FormatUtil.formatFileSize(size);
        tvGarbageSize.setText(fileSize.mSize);
        tvUnit.setText(fileSize.mUnit.mFullValue);
    }

    protected void initData() {
        qqCleanPresenter.start(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clean_now:
                UmengEvent.onEvent(this, UmConstant.QQ_CLEAN);
                // Deletion runs in the background. On success the presenter rescans and sends the
                // new list back through requestCacheFile. On failure delResult shows a toast.
                qqCleanPresenter.del(this, qqCleanAdapter.getCheckedList());
                // Passing true marks this as the last animation, so its end goes to the ad or the
                // result screen however the deletion turns out.
                startAnimation(OPTIM_JSON, OPTIM_IMG, true);
                break;
        }
    }

    /**
     * Adds up the byte sizes, for example 1024 + 2048 gives 3072, which setSize then formats into
     * a number and a unit. An empty list gives 0.
     */
    private long getFileAllSize(List<FileInfo> list) {
        long result = 0l;
        for (int i = 0; i < list.size(); i++) {
            result += list.get(i).getSize();
        }
        return result;
    }

    @Override
    public void requestCacheFile(List<FileInfo> fileInfoList) {
        // A null list leaves the size and the rows as they were. Results that arrive after the
        // screen starts closing are ignored.
        if (isFinishing() || fileInfoList == null) {
            return;
        }
        setSize(getFileAllSize(fileInfoList));
        qqCleanAdapter.addList(fileInfoList);
    }


    @Override
    public void delResult(boolean result, String reason) {
        if (isFinishing()) {
            return;
        }
        // The presenter forwards only failures here, because a successful deletion triggers a
        // rescan instead. The reason is shown as it arrives, for example "isLoading" or "fail".
        if (!result) {
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadInsAD() {
        // With no ad loaded, isAdLoaded stays false and the final step opens the result screen
        // directly.
        if (PreferenceUtil.isShowAd(this) && !Utility.isHuaweiMarket(this)) {
            AdBusinessUtils.getInstance().loadFullVideoAd(this, "resultIns", new ADClubListener.ADFullVideoListener() {
                @Override
                public void onLoaded() {
                    isAdLoaded = true;
                }

                @Override
                public void onFailedToLoad(int errorCode, String message) {
                    isAdLoaded = false;
                }


                @Override
                public void onShow() {
                    isShowed = true;
                }

                @Override
                public void onClosed() {
                    // After a shown ad is closed, this is the path to the result screen. The
                    // delayed check below covers the case where the ad never appears.
                    JumpUtil.startResultActivity(QQCleanActivity.this, 7);
                }

                @Override
                public void onClick() {

                }
            });
        }
    }

    public void showAdOrJumpToResultActivity() {
        // Neither the ad nor the result opens once the user has left the screen.
        if (isFinishing()) {
            return;
        }
        // When an ad is loaded, it is shown and the result screen waits for onClosed. If onShow
        // has not fired within 1500 ms, the runnable opens the result screen instead.
        if (isAdLoaded) {
            AdBusinessUtils.getInstance().showFullVideoAd("resultIns");
            mLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowed)
                        JumpUtil.startResultActivity(QQCleanActivity.this, 7);
                }
            }, 1500);
        } else {
            JumpUtil.startResultActivity(this, 7);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad loaded under the same "resultIns" key used for loading and showing.
        AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
    }
}

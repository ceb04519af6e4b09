/*
 * Shows the page reached after a tool finishes: a list of other tools to try and, when
 * PreferenceUtil allows ads, one native ad. onCreate builds the views, then initData reads the
 * "funId" extra, stores a timestamp and asks ResultPresenter for the list, which comes back
 * through initResultFunInfo into ResultAdapter. Tapping a row reaches switchClick, which starts
 * the matching page through JumpUtil and closes this one. The ad is loaded, rendered and released
 * under the same "resultNative" key, and flContainerNative is shown or hidden as the ad callbacks
 * report.
 */
package com.cynelin.weather.tools.result;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.tools.bean.FunInfo;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.tools.widget.HeaderView;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;

import java.util.List;

public class ResultActivity extends BaseActivity implements ResultUiInterface {
    private HeaderView headerView;
    private RecyclerView rvOtherTools;
    private FrameLayout flContainerNative;
    private ResultPresenter resultPresenter;
    private int mFunId;
    private ResultAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class runs its
        // own onCreate.
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_result);
        // Order matters: initView creates resultAdapter and resultPresenter, and the presenter's
        // start call in initData delivers the list straight into resultAdapter, so swapping these
        // two would hit null fields.
        initView();
        initData();
        loadNativeAd();
    }

    protected void initView() {
        headerView = findViewById(R.id.header_view);
        rvOtherTools = findViewById(R.id.rv_other_tools);
        flContainerNative = findViewById(R.id.fl_container_native);
        headerView.showDefaultHeader(R.string.tools, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭当前Activity
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvOtherTools.setItemAnimator(new DefaultItemAnimator());
        rvOtherTools.setLayoutManager(linearLayoutManager);
        resultAdapter = new ResultAdapter(this);
        rvOtherTools.setAdapter(resultAdapter);
        resultPresenter = new ResultPresenter();
        // Runs after the adapter exists, since it registers the row click listener on it.
        initListener();
    }

    protected void initData() {
        // A missing extra defaults to 0, the same id switchClick uses for the memory page, so the
        // timestamp key then becomes "cleanTime0".
        mFunId = getIntent().getIntExtra("funId", 0);
        // Records when this tool last finished, in milliseconds, keyed per tool; for funId 3 the
        // key is "cleanTime3".
        PreferenceUtil.putLong(this, "cleanTime" + mFunId, System.currentTimeMillis());
        // init attaches this activity before start, so the presenter can find its UI when it hands
        // back the list.
        resultPresenter.init(this);
        resultPresenter.start(this, mFunId);
    }

    private void initListener() {
        resultAdapter.setItemClickListener(new ResultAdapter.OnItemClickListener() {
            @Override
            public void onClick(int funId) {
                switchClick(funId);
            }
        });
    }

    /**
     * Maps a tapped funId to a page through the JumpUtil starters; the chain is checked in order
     * and at most one branch runs.
     */
    private void switchClick(int funId) {
        if (funId == 0) {
            //内存加速页面
            JumpUtil.startMemoryActivity(this);
        } else if (1 == funId) {
            //电量清理页面
            JumpUtil.startBatteryActivity(this);
        } else if (2 == funId) {
            //手机降温页面
            JumpUtil.startCpuActivity(this);
        } else if (3 == funId) {
            //手机清理页面
            JumpUtil.startGarbageActivity(this);
        } else if (4 == funId) {
            //剪切板清理页面
            JumpUtil.startClipboardActivity(this);
        } else if (5 == funId) {
            //系统缓存清理
        } else if (6 == funId) {
            //微信清理
            JumpUtil.startWeChatCleanActivity(this);
        } else if (7 == funId) {
            //QQ清理
            JumpUtil.startQQCleanActivity(this);
        } else if (8 == funId) {
            //应用管理
            JumpUtil.startAppManagerActivity(this);
        } else if (9 == funId) {
            //大文件清理
            JumpUtil.startLargerFileActivity(this);
        } else if (10 == funId) {
            //相似图片
            JumpUtil.startSimilarImgActivity(this);
        } else if (11 == funId) {
            //推送清理
            JumpUtil.startNoticeManagerActivity(this);
        } else if (12 == funId) {
            //游戏加速
            JumpUtil.startGameActivity(this);
        } else if (13 == funId) {
            //手机杀毒
            JumpUtil.startVirusActivity(this);
        } else if (16 == funId) {
            //网络优化
            JumpUtil.startNetworkOptimizationActivity(this);
        }
        // Runs for every id, so this result page leaves the back stack once a row is tapped.
        finish();
    }

    @Override
    public void initResultFunInfo(List<FunInfo> funInfoList) {
        // The list can arrive while the activity is closing; updating the adapter is then skipped.
        if (isFinishing()) {
            return;
        }
        resultAdapter.refreshData(funInfoList);
    }

    private void loadNativeAd() {
        // With ads turned off nothing is requested, and the container keeps whatever visibility
        // the layout gives it.
        if (!PreferenceUtil.isShowAd(this)) {
            return;
        }
        // Ad width is the screen width less 32dp, matching the 16dp left and right margins
        // setAdMargin applies; on a 1080px screen at 3px per dp that is 1080 - 96 = 984px.
        int adWidth = ScreenUtil.getScreenWidth(ResultActivity.this) - ScreenUtil.dip2px(ResultActivity.this, 32.0F);
        AdBusinessUtils.getInstance().loadNativeAd(this, "resultNative", adWidth, 1,
                new ADClubListener.ADNativeListener() {
                    @Override
                    public void onLoaded(List<Object> adViewList) {
                        showAd(adViewList);
                    }

                    @Override
                    public void onFailedToLoad(int i, String s) {
                        // A failed load hides the container so no blank space remains.
                        flContainerNative.setVisibility(View.GONE);
                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onClosed() {

                    }
                });
    }

    private void showAd(List<Object> adViewList) {
        // A null or empty result leaves the container untouched.
        if (adViewList == null || adViewList.size() <= 0) {
            return;
        }
        flContainerNative.setVisibility(View.VISIBLE);
        // Only the first loaded ad object is rendered.
        Object object = adViewList.get(0);
        AdBusinessUtils.getInstance().renderNativeAd("resultNative", object, new ADClubListener.ADNativeRenderListener() {
            @Override
            public void onRenderSuccess(int styleIndex, View view) {
                if (view == null) {
                    return;
                }
                // The render callback may hand back the view already shown; re-adding it is
                // skipped.
                if (flContainerNative.getChildCount() > 0 && flContainerNative.getChildAt(0) == view) {
                    return;
                }
                // Clearing first keeps at most one ad view in the container.
                if (flContainerNative.getChildCount() > 0) {
                    flContainerNative.removeAllViews();
                }
                // A View can have only one parent and addView throws if it still has one, so it is
                // detached from any earlier container first.
                if (view.getParent() != null) {
                    ViewGroup viewParent = (ViewGroup) view.getParent();
                    viewParent.removeView(view);
                }
                setAdMargin(styleIndex, flContainerNative);
                flContainerNative.addView(view);
            }

            @Override
            public void onFailedToLoad(int i, String s) {
                flContainerNative.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {
                flContainerNative.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Casts the container's layout params to LinearLayout.LayoutParams, so flContainerNative must
     * sit directly inside a LinearLayout. Style 4 gets no side margins; every other style gets
     * 16dp on each side.
     */
    private void setAdMargin(int styleIndex, View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (styleIndex == 4) {
            layoutParams.rightMargin = layoutParams.leftMargin = 0;
        } else {
            layoutParams.rightMargin = layoutParams.leftMargin = ScreenUtil.dip2px(this, 16.0F);
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad under the same key used to load and render it.
        AdBusinessUtils.getInstance().onRecoveryNativeAd("resultNative");
    }
}

/*
 * Screen that scans external storage for large files, lists them in size groups and deletes the
 * ones the user selects. onCreate builds the views and a LargerFilePresenter, starts the scan
 * animation, asks the presenter to scan and preloads a full-screen ad. Results come back through
 * requestLargerFiles, which rebuilds mLargerFileBeanList and the tree adapter and sets isResult.
 * Until then the Lottie listener keeps replaying the scan animation. Pressing clean deletes the
 * checked files and plays the final animation, whose end leads to the ad or straight to the result
 * screen.
 */
package com.cynelin.weather.tools.largefile;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.port.SimpleAnimListener;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.tools.widget.HeaderView;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describe:大文件
 */

public class LargerFileActivity extends BaseActivity implements LargerFileUiInterface, View.OnClickListener {

    /**
     * Lottie asset paths: the scan pair plays while scanning, and the OPTIM pair plays once as the
     * final animation after cleaning.
     */
    private final String SCAN_JSON = "largerfile/scan/data.json";
    private final String SCAN_IMG = "largerfile/scan/images/";
    private final String OPTIM_JSON = "largerfile/data.json";
    private final String OPTIM_IMG = "largerfile/images/";

    private HeaderView headerView;
    private LottieAnimationView mLottieView;
    private TreeRecyclerAdapter adapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND);
    private RecyclerView recyclerview;
    private TextView tvClean;
    private List<LargerFileBean> mLargerFileBeanList = new ArrayList<>();
    private LargerFilePresenter largerFilePresenter;
    /**
     * Set once scan results arrive. From then on the animation listener hides the view instead of
     * replaying the scan.
     */
    private boolean isResult;
    private boolean isAdLoaded = false;
    private boolean isShowed = false;
    /**
     * True only while the final animation plays. Its end always goes on to the ad or the result
     * screen.
     */
    private boolean mIsLastAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_largerfile);
        // initView must run before initData, because it creates the presenter and attaches this
        // screen through init. Without an attached UI, the presenter's start returns without
        // scanning.
        initView();
        initData();
        loadInsAD();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_LARGEFILE);
        headerView = findViewById(R.id.header_view);
        recyclerview = findViewById(R.id.recyclerview);
        tvClean = findViewById(R.id.tv_clean);
        headerView.showDefaultHeader(R.string.fun_larger_file, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //RecyclerView
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        //设置Item增加、移除动画
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(adapter);

        largerFilePresenter = new LargerFilePresenter();
        largerFilePresenter.init(this);
        mLottieView = findViewById(R.id.lottie_view);
        initListener();

        startAnimation(SCAN_JSON, SCAN_IMG, false);
    }

    protected void initData() {
        largerFilePresenter.start(this);
    }

    private void initListener() {
        mLottieView.addAnimatorListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When isNeedClean is false, the scan animation's first end goes straight to the
                // ad or result screen without waiting for results.
                boolean isNeedClean = PreferenceUtil.isNeedClean(LargerFileActivity.this, 9);
                if (!mIsLastAnim && isNeedClean) {
                    if (!isResult) {
                        startAnimation(SCAN_JSON, SCAN_IMG, false);
                    } else {
                        mLottieView.setVisibility(View.GONE);
                    }
                } else {
                    showAdOrJumpToResultActivity();
                }
            }
        });
        tvClean.setOnClickListener(this);
    }


    public void notifyData() {
        adapter.notifyDataSetChanged();
        switchButton();
    }

    /**
     * @param url        资源名称
     * @param imgUrl     图片资源路径
     * @param isLastAnim 是否是最后一次动画
     */
    private void startAnimation(String url, String imgUrl, boolean isLastAnim) {
        mLottieView.setVisibility(View.VISIBLE);
        mIsLastAnim = isLastAnim;
        mLottieView.setAnimation(url);
        mLottieView.setImageAssetsFolder(imgUrl);
        mLottieView.playAnimation();
    }


    /**
     * 切换按钮状态
     */
    public void switchButton() {
        // Only whether any file is checked matters here. getSelectedLargerFileList adds a group
        // once per checked file, so a group with three checked files appears three times.
        if (getSelectedLargerFileList().size() > 0) {
            tvClean.setSelected(true);
            tvClean.setClickable(true);
        } else {
            tvClean.setSelected(false);
            tvClean.setClickable(false);
        }
    }

    @Override
    public void requestLargerFiles(Map<String, List<FileInfo>> fileMap) {
        if (isFinishing()) {
            return;
        }

        // The list is rebuilt from the map on each delivery, including the rescan after a
        // successful delete, so groups from an earlier scan are dropped.
        mLargerFileBeanList.clear();

        // The manager fills a LinkedHashMap, so the groups keep its order: over 10 MB, then 5 to
        // 10 MB, then 3 to 5 MB.
        Set<Map.Entry<String, List<FileInfo>>> entries = fileMap.entrySet();
        for (Map.Entry<String, List<FileInfo>> entry : entries) {
            LargerFileBean largeFileBean = new LargerFileBean();
            largeFileBean.setName(entry.getKey());
            largeFileBean.setFileInfoList(entry.getValue());
            mLargerFileBeanList.add(largeFileBean);
        }

        // Each group becomes a tree item through OneLargerFileHolder. Only the first group is
        // expanded, and only when at least one group exists.
        List<TreeItem> items = ItemHelperFactory.createItems(mLargerFileBeanList, OneLargerFileHolder.class);
        if (items != null && items.size() > 0) {
            ((TreeItemGroup) items.get(0)).setExpand(true);
        }

        adapter.getItemManager().replaceAllItem(items);

        switchButton();

        isResult = true;
    }

    @Override
    public void delResult(boolean success, String desc) {
        if (isFinishing()) {
            return;
        }
        // Successful deletions produce no message here. The presenter rescans instead, and the new
        // list arrives through requestLargerFiles.
        if (!success) {
            Toast.makeText(LargerFileActivity.this, desc, Toast.LENGTH_SHORT).show();
        }
    }

    private List<LargerFileBean> getSelectedLargerFileList() {
        List<LargerFileBean> selectedLargeFileList = new ArrayList<>();

        List<FileInfo> fileInfoList = null;
        for (int i = 0; i < mLargerFileBeanList.size(); i++) {
            LargerFileBean largeFileBean = mLargerFileBeanList.get(i);
            fileInfoList = largeFileBean.getFileInfoList();
            for (int j = 0; j < fileInfoList.size(); j++) {
                if (fileInfoList.get(j).isSelected()) {
                    selectedLargeFileList.add(largeFileBean);
                }
            }
        }
        return selectedLargeFileList;
    }

    /**
     * Flattens every checked FileInfo across all groups into one list, which is the input for
     * deletion.
     */
    private List<FileInfo> getCheckedList() {
        List<FileInfo> selectCleanFileList = new ArrayList<>();

        List<FileInfo> fileInfoList = null;
        for (int i = 0; i < mLargerFileBeanList.size(); i++) {
            LargerFileBean largeFileBean = mLargerFileBeanList.get(i);
            fileInfoList = largeFileBean.getFileInfoList();
            for (int j = 0; j < fileInfoList.size(); j++) {
                FileInfo fileInfo = fileInfoList.get(j);
                if (fileInfo.isSelected()) {
                    selectCleanFileList.add(fileInfo);
                }
            }
        }

        return selectCleanFileList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clean:
                UmengEvent.onEvent(this, UmConstant.LARGEFILE_CLEAN);
                // Deletion runs in the background while the final animation starts at once. The
                // animation's end leads to the ad or result screen whatever the deletion outcome.
                largerFilePresenter.del(LargerFileActivity.this, getCheckedList());
                startAnimation(OPTIM_JSON, OPTIM_IMG, true);
                break;
        }
    }


    private void loadInsAD() {
        // No ad is requested when ads are turned off or when the market check in Utility returns
        // true, so isAdLoaded stays false and the screen jumps straight to results.
        if (!PreferenceUtil.isShowAd(this)) return;
        if (Utility.isHuaweiMarket(this)) return;
        AdBusinessUtils.getInstance().loadFullVideoAd(LargerFileActivity.this, "resultIns", new ADClubListener.ADFullVideoListener() {
            @Override
            public void onLoaded() {
                isAdLoaded = true;
            }

            @Override
            public void onFailedToLoad(int errorCode, String errorMessage) {
                isAdLoaded = false;
            }

            @Override
            public void onShow() {
                isShowed = true;
            }

            @Override
            public void onClosed() {
                // Closing the ad opens the result screen with the same 9 that is passed to
                // isNeedClean.
                JumpUtil.startResultActivity(LargerFileActivity.this, 9);
            }

            @Override
            public void onClick() {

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
            // If onShow has not fired 1.5 seconds after the show request, the result screen opens
            // directly so the user is not left waiting.
            mLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowed)
                        JumpUtil.startResultActivity(LargerFileActivity.this, 9);
                }
            }, 1500);
        } else
            JumpUtil.startResultActivity(this, 9);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad loaded under the same "resultIns" key that loadInsAD and showFullVideoAd
        // use.
        AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
    }
}

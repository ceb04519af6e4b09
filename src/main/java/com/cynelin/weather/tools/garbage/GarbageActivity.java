/*
 * Runs the junk-cleaning screen. It plays a scanning Lottie animation and fills four fixed
 * categories (system cache, APK, log, temp) as results arrive through the GarbageUiInterface
 * callbacks. It animates the running total and, on the clean tap, hands the checked entries to the
 * presenter and plays the finish animation. When the finish animation ends, or when no clean is
 * needed, it shows a loaded full-screen video ad or goes straight to the result screen with type
 * 3. Starting with the isClean extra skips scanning and plays only the finish animation.
 */
package com.cynelin.weather.tools.garbage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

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
import com.cynelin.weather.tools.bean.GarbageCacheInfo;
import com.cynelin.weather.tools.port.SimpleAnimListener;
import com.cynelin.weather.tools.utils.AnimUtil;
import com.cynelin.weather.tools.utils.FormatUtil;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.tools.widget.HeaderView;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾清理Activity
 */
public class GarbageActivity extends BaseActivity implements GarbageUiInterface, View.OnClickListener {

    /**
     * Each JSON file is paired with its image folder in startAnimation: the first pair is the
     * scanning animation and the OPTIM pair is the finish animation.
     */
    private final String SCAN_JSON = "garbage/scan/data.json";
    private final String SCAN_IMG = "garbage/scan/images/";
    private final String OPTIM_JSON = "garbage/data.json";
    private final String OPTIM_IMG = "garbage/images/";

    private HeaderView headerView;
    private TextView tvGarbageSize;
    private TextView tvUnit;
    private TextView tvCleanImmediately;
    private TextView tvSelectedSize;
    private LottieAnimationView mLottieView;

    /**
     * True while the finish animation plays, so the end listener leaves the screen instead of
     * revealing the list.
     */
    private boolean mIsLastAnim;
    //获取上次的size用于动画
    private long mStartSize;

    private GarbagePresenter garbagePresenter;

    private RecyclerView recyclerview;
    /**
     * SHOW_EXPAND lets group rows expand to show their child rows; the first group is set expanded
     * each time the tree is rebuilt.
     */
    private TreeRecyclerAdapter adapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND);
    /**
     * Always four beans in a fixed order: 0 system cache, 1 APK, 2 log, 3 temp. garbageFileResult
     * and requestAppCacheFile index it by these positions.
     */
    private List<GarbageBean> mGarbageBeanList = new ArrayList<>();

    //Ins Ad show
    private boolean isAdLoaded = false;
    /**
     * Set by the ad's onShow; showAdOrJumpToResultActivity checks it 1.5 s after asking the ad to
     * show.
     */
    private boolean isShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbage);
        initView();
        // initData needs the views and presenter from initView, so this order must hold.
        initData();
        loadInsAD();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_GARBAGE);
        headerView = findViewById(R.id.header_view);
        tvGarbageSize = findViewById(R.id.tv_garbage_size);
        tvUnit = findViewById(R.id.tv_unit);
        tvCleanImmediately = findViewById(R.id.tv_clean_immediately);
        recyclerview = findViewById(R.id.recyclerview);
        tvSelectedSize = findViewById(R.id.tv_selected_size);
        headerView.showDefaultHeader(R.string.fun_garbage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(adapter);

        //扫描结果回来 界面刷新数据
        garbagePresenter = new GarbagePresenter();
        // The presenter is created here because initData calls garbagePresenter.start right after
        // this method.
        garbagePresenter.init(this);

        mLottieView = findViewById(R.id.lottie_view);
        initListener();
    }

    protected void initData() {
        // With isClean set, the finish animation plays with isLastAnim true, so its end goes
        // straight to the ad or the result screen without scanning.
        if (getIntent().getBooleanExtra("isClean", false)) {
            startAnimation(OPTIM_JSON, OPTIM_IMG, true);
            return;
        }
        startAnimation(SCAN_JSON, SCAN_IMG, false);
        AnimUtil.playBottomAnim(tvCleanImmediately);
        //加载AppCache数据并刷新UI
        garbagePresenter.start(this);
        // The tree starts with four empty categories; scan callbacks later replace their lists and
        // rebuild the tree.
        initGarbageBeanList();
    }

    /**
     * Builds the four category beans in the order the callbacks rely on, then shows them with the
     * first group expanded.
     */
    private void initGarbageBeanList() {
        mGarbageBeanList.add(createGarbageBean(R.string.system_cache));
        mGarbageBeanList.add(createGarbageBean(R.string.apk_file));
        mGarbageBeanList.add(createGarbageBean(R.string.log_garbage));
        mGarbageBeanList.add(createGarbageBean(R.string.temp_file));

        List<TreeItem> list = ItemHelperFactory.createItems(mGarbageBeanList, OneGarbageHolder.class);
        ((TreeItemGroup) list.get(0)).setExpand(true);
        adapter.getItemManager().replaceAllItem(list);
    }

    private GarbageBean createGarbageBean(int strId) {
        GarbageBean garbageBean = new GarbageBean();
        // Only the system-cache category is flagged as cache; the other three are plain file
        // categories.
        if (strId == R.string.system_cache) {
            garbageBean.setCache(true);
        } else {
            garbageBean.setCache(false);
        }
        garbageBean.setName(getString(strId));
        return garbageBean;
    }

    private void initListener() {
        //lottieView动画加载结束，展示界面UI信息
        mLottieView.addAnimatorListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The list stays visible only after the scanning animation and only when
                // isNeedClean returns true. Every other case leaves for the ad or the result
                // screen.
                boolean isNeedClean = PreferenceUtil.isNeedClean(GarbageActivity.this, 3);
                if (mIsLastAnim || !isNeedClean) {
                    showAdOrJumpToResultActivity();
                } else {
                    mLottieView.setVisibility(View.GONE);
                }
            }
        });
        tvCleanImmediately.setOnClickListener(this);
        tvGarbageSize.setOnClickListener(this);
    }

    @Override
    public void requestAppCacheFile(List<GarbageCacheInfo> resultList) {
        // App-cache results always go into category 0. A null result, or a finishing activity,
        // leaves the screen unchanged.
        final GarbageBean bean = mGarbageBeanList.get(0);
        if (bean != null && resultList != null && !isFinishing()) {
            bean.setGarbageCacheInfoList(resultList);
            // The tree is rebuilt from all four beans so the new entries appear, and the total
            // covers every category.
            List<TreeItem> list = ItemHelperFactory.createItems(mGarbageBeanList, OneGarbageHolder.class);
            ((TreeItemGroup) list.get(0)).setExpand(true);
            adapter.getItemManager().replaceAllItem(list);
            requestGarbageSize(getAllGarbageSize());
        }
    }

    @Override
    public void garbageFileResult(List<GarbageCacheInfo> apk, List<GarbageCacheInfo> log, List<GarbageCacheInfo> temp) {
        if (isFinishing()) return;
        //刷新数据
        mGarbageBeanList.get(1).setGarbageCacheInfoList(apk);
        mGarbageBeanList.get(2).setGarbageCacheInfoList(log);
        mGarbageBeanList.get(3).setGarbageCacheInfoList(temp);

        List<TreeItem> list = ItemHelperFactory.createItems(mGarbageBeanList, OneGarbageHolder.class);
        ((TreeItemGroup) list.get(0)).setExpand(true);
        adapter.getItemManager().replaceAllItem(list);
        //将第一次可能加载的系统缓存总数加到下方。
        requestGarbageSize(getAllGarbageSize());
    }

    @Override
    public void requestGarbageSize(long garbageSize) {
        if (isFinishing()) return;
        // Animates from the last shown total to the new one and then refreshes the selected-size
        // line. For example, a first call with 5,000,000 animates from 0, and a later call with
        // 7,000,000 runs from 5,000,000.
        startGarbageSizeAnim(mStartSize, garbageSize);
        setSelectedSize();
    }

    private void startGarbageSizeAnim(final long startSize, final long garbageSize) {
        // Storing the target now means the next call starts from this total, even if this
        // animation is still running.
        mStartSize = garbageSize;//垃圾文件
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(startSize, garbageSize);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isFinishing()) return;
                String value = animation.getAnimatedValue().toString();
                if (TextUtils.isEmpty(value)) return;
                float result = Float.valueOf(value);
                // Only frames above startSize are written. A run whose total does not grow
                // therefore leaves the text as it was.
                if (result <= startSize) return;
                FormatUtil.FileSize fileSize = FormatUtil.formatFileSize(result);
                if (!TextUtils.isEmpty(fileSize.mSize)) {
                    // The unit and number are set together from one FormatUtil result, so they
                    // always match.
                    tvUnit.setText(fileSize.mUnit.mFullValue);
                    tvGarbageSize.setText(fileSize.mSize);
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        // The duration and interpolator set on the AnimatorSet apply to the single value animator
        // it plays.
        set.setDuration(3000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(mValueAnimator);
        set.start();
    }

    @Override
    public void delResult(boolean success, String msg) {
        // The delete result does not change the UI; the finish animation started in deleteGarbage
        // drives what happens next.
        if (isFinishing()) return;
    }

    private void startAnimation(String json, String imgFolder, boolean isLastAnim) {
        mLottieView.setVisibility(View.VISIBLE);
        // The flag is set before playback so the end listener sees which animation just ended.
        mIsLastAnim = isLastAnim;
        mLottieView.setAnimation(json);
        mLottieView.setImageAssetsFolder(imgFolder);
        mLottieView.playAnimation();
    }

    /**
     * Recomputes the selected-size text and redraws every row after selection flags change.
     */
    public void notifyData() {
        setSelectedSize();
        adapter.notifyDataSetChanged();
    }

    public void setSelectedSize() {
        // Counts selected FileInfo entries one by one. getCheckedList instead picks whole entries
        // by their own flag.
        long selectedGarbageAllSize = getSelectedGarbageAllSize();
        String size = FormatUtil.formatFileSize(selectedGarbageAllSize).toFullString();
        tvSelectedSize.setText(getString(R.string.selected_garbage_size, size));
    }

    /**
     * Sums getSize of every selected file across all four categories, for example selected files
     * of 300 and 700 bytes give 1,000.
     */
    private long getSelectedGarbageAllSize() {
        long allSize = 0;
        for (int i = 0; i < mGarbageBeanList.size(); i++) {
            List<GarbageCacheInfo> list = mGarbageBeanList.get(i).getGarbageCacheInfoList();
            for (int j = 0; j < list.size(); j++) {
                List<FileInfo> fileInfoList = list.get(j).getFileInfos();
                for (int k = 0; k < fileInfoList.size(); k++) {
                    FileInfo fileInfo = fileInfoList.get(k);
                    if (fileInfo.isSelected()) {
                        allSize += fileInfo.getSize();
                    }
                }

            }
        }
        return allSize;
    }

    /**
     * Sums each entry's totalSize whatever its selection state; this is the headline number
     * animated in startGarbageSizeAnim.
     */
    private long getAllGarbageSize() {
        long allSize = 0;
        for (int i = 0; i < mGarbageBeanList.size(); i++) {
            List<GarbageCacheInfo> list = mGarbageBeanList.get(i).getGarbageCacheInfoList();
            for (int j = 0; j < list.size(); j++) {
                allSize += list.get(j).getTotalSize();
            }
        }
        return allSize;
    }

    /**
     * An entry is included only by its own selected flag, not by its files' flags.
     * GarbageManager.del then deletes the checked files of each included entry.
     */
    private List<GarbageCacheInfo> getCheckedList() {
        // The result keeps category order and, inside each category, the entry order.
        List<GarbageCacheInfo> result = new ArrayList<>();
        for (int i = 0; i < mGarbageBeanList.size(); i++) {
            List<GarbageCacheInfo> list = mGarbageBeanList.get(i).getGarbageCacheInfoList();
            for (int j = 0; j < list.size(); j++) {
                GarbageCacheInfo bean = list.get(j);
                if (bean.isSelected()) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    private void loadInsAD() {
        // The ad is loaded only when the preference allows ads and Utility.isHuaweiMarket returns
        // false; otherwise isAdLoaded stays false and the screen jumps directly.
        if (PreferenceUtil.isShowAd(this)) {
            if (!Utility.isHuaweiMarket(this)) {
                // The "resultIns" key ties this load to showFullVideoAd and to onRecoveryInsAd in
                // onDestroy.
                AdBusinessUtils.getInstance().loadFullVideoAd(this, "resultIns", new ADClubListener.ADFullVideoListener() {
                    @Override
                    public void onLoaded() {
                        // Read in showAdOrJumpToResultActivity to choose between showing the ad
                        // and jumping at once.
                        isAdLoaded = true;
                    }

                    @Override
                    public void onFailedToLoad(int errorCode, String s) {
                        // A failed load falls back to the direct jump.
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
                        //保证广告关闭时一定跳转至resultactivity
                        JumpUtil.startResultActivity(GarbageActivity.this, 3);
                    }
                });
            }
        }
    }

    /**
     * 展示全屏视频广告或跳转至resultactivity
     */
    public void showAdOrJumpToResultActivity() {
        // Neither the ad nor the result opens once the user has left the screen.
        if (isFinishing()) {
            return;
        }
        // When the ad loaded, it is asked to show. Its onClosed opens the result screen, and the
        // delayed check covers an ad that never shows.
        if (isAdLoaded) {
            AdBusinessUtils.getInstance().showFullVideoAd("resultIns");

            //广告未展示时直接跳转
            mLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If onShow has not fired within 1.5 s, the result screen opens without
                    // waiting for the ad.
                    if (!isShowed) {
                        JumpUtil.startResultActivity(GarbageActivity.this, 3);
                    }
                }
            }, 1500);

        } else {
            // With no loaded ad, the result screen opens at once with type 3.
            JumpUtil.startResultActivity(this, 3);
        }
    }

    private void deleteGarbage() {
        UmengEvent.onEvent(this, UmConstant.GARBAGE_CLEAN);
        //删除缓存垃圾
        garbagePresenter.del(this, getCheckedList());
        startAnimation(OPTIM_JSON, OPTIM_IMG, true);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the clean button acts. tvGarbageSize also has this listener but its click does
        // nothing here.
        if (viewId == R.id.tv_clean_immediately) {
            deleteGarbage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad held under the "resultIns" key when the screen is destroyed.
        AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
    }
}

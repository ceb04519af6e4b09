/*
 * Shows the tools screen: a three-column grid of recommended tools, a list of other tools, and a
 * junk-size readout with a clean button. ToolsPresenter pushes the two tool lists into the
 * adapters. GarbagePresenter scans for junk and reports back through the GarbageUiInterface
 * callbacks, which store results in the CacheManager singleton and animate the total size. The
 * clean label's text doubles as state: setGarbageStatus writes it, and jumpToActivity reads it to
 * decide whether and how the junk page opens. isScanning and mStartSize carry the scan state
 * between the lifecycle callbacks and the scan results.
 */
package com.cynelin.weather.tools;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.BaseFragment;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.FunInfo;
import com.cynelin.weather.tools.bean.FunInfo.FunIdEnum;
import com.cynelin.weather.tools.bean.GarbageCacheInfo;
import com.cynelin.weather.tools.garbage.GarbagePresenter;
import com.cynelin.weather.tools.garbage.GarbageUiInterface;
import com.cynelin.weather.tools.utils.AnimUtil;
import com.cynelin.weather.tools.utils.FormatUtil;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.Utility;

import java.util.List;

/**
 * @description 工具列表界面
 * @fileName ToolsFragment.java
 */
public class ToolsFragment extends BaseFragment implements ToolsUiInterface, GarbageUiInterface, View.OnClickListener {

    /**
     * Cached by getInstance and reset to null in onDestroy, so a fresh fragment is built after
     * destruction.
     */
    private static BaseFragment mInstance;
    private ImageView ivWave, ivClean;
    private TextView tvSize, tvUnit;
    private RecyclerView recyclerviewRecommend, recyclerviewOther;
    private RecommendAdapter recommendAdapter;
    private OtherAdapter otherAdapter;
    TextView tvClean;

    private ToolsPresenter toolsPresenter;
    private GarbagePresenter garbagePresenter;
    /**
     * Holds the end value of the last size animation so the next animation counts on from there; a
     * new scan resets it to 0.
     */
    private long mStartSize;
    /**
     * Set when a scan starts and cleared in requestAppCacheFile; while true, setGarbageStatus does
     * nothing.
     */
    private boolean isScanning;

    public static BaseFragment getInstance() {
        if (mInstance == null) {
            mInstance = new ToolsFragment();
        }
        return mInstance;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tools;
    }

    @Override
    public void init(View view) {
        // Views and adapters must exist first, because the presenters push lists into the adapters
        // and setGarbageStatus writes the views; listeners attach to adapters created in initView.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        UmengEvent.onEvent(getActivity(), UmConstant.OPEN_CLEAN);
        int statusBarHeight = Utility.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height keeps the content below the status bar.
        mContentView.setPadding(0, statusBarHeight, 0, 0);

        ivWave = mContentView.findViewById(R.id.iv_wave);
        tvClean = mContentView.findViewById(R.id.tv_clean);
        ivClean = mContentView.findViewById(R.id.iv_clean);
        tvSize = mContentView.findViewById(R.id.tv_size);
        tvUnit = mContentView.findViewById(R.id.tv_unit);
        recyclerviewRecommend = mContentView.findViewById(R.id.recyclerview_recommend);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerviewRecommend.setLayoutManager(mLayoutManager);
        recyclerviewRecommend.setItemAnimator(new DefaultItemAnimator());
        recommendAdapter = new RecommendAdapter(getContext());
        recyclerviewRecommend.setAdapter(recommendAdapter);

        recyclerviewOther = mContentView.findViewById(R.id.recyclerview_other);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerviewOther.setItemAnimator(new DefaultItemAnimator());
        recyclerviewOther.setLayoutManager(linearLayoutManager);
        otherAdapter = new OtherAdapter(getContext());
        recyclerviewOther.setAdapter(otherAdapter);

        AnimUtil.playWaveAnimator(ivWave);
        AnimUtil.playBottomAnim(tvClean);
    }

    protected void initData() {
        toolsPresenter = new ToolsPresenter();
        toolsPresenter.init(this);
        toolsPresenter.start();

        garbagePresenter = new GarbagePresenter();
        garbagePresenter.init(this);

        // Runs after garbagePresenter is created, since it may start a scan through it.
        setGarbageStatus();
    }

    private void initListener() {
        RecommendAdapter.OnItemClickListener recommendListener = new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onClick(int funId) {
                // The row reports its item's funId, which decides which tool opens.
                jumpToActivity(funId);
            }
        };
        recommendAdapter.setItemClickListener(recommendListener);

        OtherAdapter.OnItemClickListener otherListener = new OtherAdapter.OnItemClickListener() {
            @Override
            public void onClick(int funId) {
                jumpToActivity(funId);
            }
        };
        otherAdapter.setItemClickListener(otherListener);

        ivClean.setOnClickListener(this);
    }

    private void deleteGarbage() {
        List<GarbageCacheInfo> list = CacheManager.getInstance().getGarbageCacheList();
        garbagePresenter.del(getContext(), list);
    }

    @Override
    public void onClick(View v) {
        // The clean button takes the same route as tool id 3, then deletes the garbage list
        // held by CacheManager.
        if (v.getId() == R.id.iv_clean) {
            //清理
            jumpToActivity(FunIdEnum.GARBAGE);
            // Runs even when jumpToActivity returned early because a scan is in progress.
            deleteGarbage();
        }
    }

    @Override
    public void initRecommend(List<FunInfo> list) {
        // Results are dropped when there is no activity, it is finishing, or the fragment is
        // detached, so no view or adapter is touched after leaving.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        recommendAdapter.refreshData(list);
    }

    @Override
    public void initOther(List<FunInfo> list) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        otherAdapter.refreshData(list);
    }

    @Override
    public void requestAppCacheFile(List<GarbageCacheInfo> mCacheList) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Clearing the flag lets a later setGarbageStatus start another scan.
        isScanning = false;
        CacheManager.getInstance().addGarbageCacheList(mCacheList);
        // Uses CacheManager's total across everything added so far, not just this batch.
        requestGarbageSize(CacheManager.getInstance().getAllGarbageSize());
    }

    @Override
    public void garbageFileResult(List<GarbageCacheInfo> apkList, List<GarbageCacheInfo> logList, List<GarbageCacheInfo> tempList) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        CacheManager.getInstance().addGarbageFileList(apkList, logList, tempList);
        requestGarbageSize(CacheManager.getInstance().getAllGarbageSize());
    }

    @Override
    public void requestGarbageSize(long endMemory) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Adds CacheManager's default size; e.g. endMemory 2,000,000 plus a default of 500,000
        // animates toward 2,500,000.
        long allSize = endMemory + CacheManager.getInstance().getDefaultSize(getContext());
        startGarbageSizeAnim(mStartSize, allSize);
    }

    @Override
    public void delResult(boolean success, String msg) {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // success and msg are ignored; the cached garbage is cleared with true in either outcome.
        CacheManager.getInstance().clearGarbage(getContext(), true);
    }

    private void startGarbageSizeAnim(long startSize, final long allSize) {
        // Stored before animating so the next call starts here; e.g. a first scan animates 0 to
        // 5,000,000, and a later total of 7,000,000 animates from 5,000,000.
        mStartSize = allSize;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(startSize, allSize);
        valueAnimator.addUpdateListener(animation -> {
            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                return;
            }
            // The animated float is read back by parsing its string form.
            String value = animation.getAnimatedValue().toString();
            if (TextUtils.isEmpty(value)) {
                return;
            }
            float size = Float.valueOf(value);
            // Frames at or below the start are skipped. If allSize is below startSize, the
            // animation runs downward and every frame is skipped, so the text keeps its old value
            // and no CleanTextAnimListener is attached.
            if (size <= startSize) {
                return;
            }
            // Once a frame passes the start, a listener is attached that sets the clean label when
            // the animation ends or is cancelled.
            animation.addListener(new CleanTextAnimListener(ToolsFragment.this));

            FormatUtil.FileSize fileSize = FormatUtil.formatFileSize(size);
            // An empty formatted size leaves both the size and unit views unchanged.
            if (TextUtils.isEmpty(fileSize.mSize)) {
                return;
            }
            tvUnit.setText(fileSize.mUnit.mFullValue);
            tvSize.setText(fileSize.mSize);

        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The 3000 ms duration and the interpolator on the set apply to the single value animator
        // it plays.
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(valueAnimator);
        animatorSet.start();
    }

    /**
     * 跳转到各个工具页面
     *
     * @param funId
     */
    private void jumpToActivity(int funId) {
        // funId is matched against FunIdEnum constants; an id that matches none does nothing.
        if (FunIdEnum.MEMORY == funId) {
            //内存
            JumpUtil.startMemoryActivity(getActivity());
        } else if (FunIdEnum.BATTERY == funId) {
            //电池
            JumpUtil.startBatteryActivity(getActivity());
        } else if (FunIdEnum.CPU == funId) {
            //CPU
            JumpUtil.startCpuActivity(getActivity());
        } else if (FunIdEnum.GARBAGE == funId) {
            //垃圾清理
            String scan = String.valueOf(tvClean.getText());
            // While the label reads "scanning", the junk page does not open.
            if (TextUtils.equals(getString(R.string.scanning), scan)) {
                return;
            }

            // Passes false when the label is "scan" (the state setGarbageStatus sets when no clean
            // is needed) and true for any other label, such as "clean immediately".
            if (TextUtils.equals(getString(R.string.scan), scan)) {
                JumpUtil.startGarbageActivity(getActivity(), false);
            } else {
                JumpUtil.startGarbageActivity(getActivity(), true);
            }
        } else if (FunIdEnum.WX == funId) {
            //微信清理
            JumpUtil.startWeChatCleanActivity(getActivity());
        } else if (FunIdEnum.QQ == funId) {
            //QQ清理
            JumpUtil.startQQCleanActivity(getActivity());
        } else if (FunIdEnum.LARGER_FILE == funId) {
            // Id 9 requests permissions with code 9 instead of opening a page.
            requestPermissions(FunIdEnum.LARGER_FILE);
        } else if (FunIdEnum.GAME_SPEED == funId) {
            //游戏加速
            JumpUtil.startGameActivity(getActivity());
        } else if (FunIdEnum.VIRUS == funId) {
            //病毒查杀
            JumpUtil.startVirusActivity(getActivity());
        } else if (FunIdEnum.NET == funId) {
            //网络优化
            JumpUtil.startNetworkOptimizationActivity(getActivity());
        }
    }

    /**
     * 设置垃圾清理状态
     */
    private void setGarbageStatus() {
        //如果扫描中，则立即返回，防止重复刷新
        if (isScanning) {
            return;
        }
        // The GARBAGE entry in PreferenceUtil decides between the scan path and the "excellent"
        // display.
        if (PreferenceUtil.isNeedClean(getContext(), FunIdEnum.GARBAGE)) {
            String current = String.valueOf(tvSize.getText());
            CacheManager.getInstance().clearGarbage(getContext(), false);
            // A new scan starts only when the size reads "excellent" or "0"; any other shown size,
            // such as "12.5", is kept and the label switches to "clean immediately".
            if (TextUtils.equals(current, getString(R.string.excellent)) || TextUtils.equals(current, "0")) {
                tvClean.setText(getString(R.string.scanning));
                isScanning = true;
                mStartSize = 0;
                // Results come back through requestAppCacheFile and garbageFileResult.
                garbagePresenter.start(getContext());
            } else {
                tvClean.setText(getString(R.string.clean_immediately));
            }
            tvUnit.setVisibility(View.VISIBLE);
        } else {
            tvSize.setText(getString(R.string.excellent));
            tvClean.setText(getString(R.string.scan));
            tvUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Re-checks the junk state each time the fragment becomes visible again.
        setGarbageStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        setGarbageStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached garbage and drops the singleton so getInstance builds a new fragment.
        CacheManager.getInstance().clearGarbage(getContext(), false);
        mInstance = null;
    }
}

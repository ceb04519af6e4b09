/*
 * Shows saved apps in three groups, game, video and shopping, as a six-column tree list, and plays
 * a Lottie boost animation before opening a picked app. Installed apps from AppManagerPresenter
 * arrive in requestInstallApps and are kept in mList; each group takes those whose package appears
 * in a comma-separated string saved under "gameSoft", "videoSoft" or "shoppingSoft". boostApp
 * stores the target and starts the animation, whose end listener hides the overlay and passes the
 * package to JumpUtil.startActivityByPkg. Returning from another screen rebuilds the groups from
 * the saved strings.
 */
package com.cynelin.weather.tools.soft;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.app.AppManagerPresenter;
import com.cynelin.weather.tools.app.AppManagerUiInterface;
import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.port.SimpleAnimListener;
import com.cynelin.weather.tools.soft.bean.SoftSpeedBean;
import com.cynelin.weather.tools.soft.holder.OneSoftHolder;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.tools.widget.HeaderView;
import com.cynelin.weather.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SoftSpeedActivity extends BaseActivity implements AppManagerUiInterface, View.OnClickListener {
    private HeaderView headerView;
    private RecyclerView recyclerview;
    private ImageView appIcon;
    /**
     * Asset paths for the boost animation file and the folder its images are loaded from.
     */
    private final String JSON = "game/data.json";
    private final String IMG = "game/images/";
    private LottieAnimationView mLottieView;
    private TreeRecyclerAdapter adapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL);
    private AppManagerPresenter appManagerPresenter;
    private AppInfo mAppInfo;
    /**
     * Last non-empty installed-app list; all three groups are filtered from it.
     */
    private List<AppInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        initView();
        // Runs after initView, which assigns mLottieView, and before initData, so the end listener
        // is in place before any boost starts.
        initListener();
        initData();
    }

    protected void initView() {
        headerView = findViewById(R.id.header_view);
        headerView.showDefaultHeader(R.string.fun_game_speed, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        appIcon = findViewById(R.id.app_icon);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(adapter);
        mLottieView = findViewById(R.id.lottie_view);

        appManagerPresenter = new AppManagerPresenter();
        appManagerPresenter.init(this);
    }

    protected void initData() {
        appManagerPresenter.start(this);
    }

    private void initListener() {
        mLottieView.addAnimatorListener(new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can end after the page starts closing; hiding and launching are
                // then skipped.
                if (isFinishing()) {
                    return;
                }
                mLottieView.setVisibility(View.GONE);
                appIcon.setVisibility(View.GONE);

                // With no target or an empty package the overlay still hides but no app is
                // started.
                if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getPackageName())) {
                    JumpUtil.startActivityByPkg(SoftSpeedActivity.this, mAppInfo.getPackageName());
                }
            }
        });
    }

    private void startAnimation() {
        mLottieView.setVisibility(View.VISIBLE);
        // The icon is only set when the app has one; otherwise appIcon keeps its current state.
        if (mAppInfo != null && mAppInfo.getIcon() != null) {
            appIcon.setVisibility(View.VISIBLE);
            appIcon.setImageDrawable(mAppInfo.getIcon());
        }
        mLottieView.setAnimation(JSON);
        mLottieView.setImageAssetsFolder(IMG);
        mLottieView.playAnimation();
    }

    /**
     * mAppInfo is read when the animation ends, so a second call before then replaces the target
     * and only the later app is started.
     */
    public void boostApp(AppInfo info) {
        mAppInfo = info;
        startAnimation();
    }

    private void addSoftList() {
        List<SoftSpeedBean> beanList = new ArrayList<>();
        // A missing key gives an empty string and an empty group; all three groups are always
        // built, in game, video, shopping order.
        String gamePackages = PreferenceUtil.getString(this, "gameSoft", "");
        beanList.add(createGroupBean(getString(R.string.game), R.mipmap.icon_game, gamePackages));
        String videoPackages = PreferenceUtil.getString(this, "videoSoft", "");
        beanList.add(createGroupBean(getString(R.string.video), R.mipmap.icon_video, videoPackages));
        String shoppingPackages = PreferenceUtil.getString(this, "shoppingSoft", "");
        beanList.add(createGroupBean(getString(R.string.shopping), R.mipmap.icon_shopping, shoppingPackages));

        //构建item
        List<TreeItem> treeItemList = ItemHelperFactory.createItems(beanList, OneSoftHolder.class);
        // Replaces the whole tree on each call, so rebuilding never duplicates groups.
        adapter.getItemManager().replaceAllItem(treeItemList);
    }

    private SoftSpeedBean createGroupBean(String title, int iconId, String packages) {
        SoftSpeedBean groupBean = new SoftSpeedBean();
        groupBean.setName(title);
        groupBean.setIcon(iconId);
        groupBean.setAppInfoList(getChild(packages));
        return groupBean;
    }

    /**
     * An app joins the group when its package name is an entry of the saved string. Order follows
     * mList, not the saved string.
     */
    private List<AppInfo> getChild(String packages) {
        List<AppInfo> childList = new ArrayList<>();
        for (int j = 0; j < mList.size(); j++) {
            AppInfo info = mList.get(j);
            // Each saved entry must end with a comma, and the added leading comma anchors the
            // start: with "a.b,c.d," the test string is ",a.b,c.d," and contains ",c.d," for c.d,
            // while a saved "x.c.d," gives ",x.c.d," and does not match c.d.
            if (("," + packages).contains("," + info.getPackageName() + ",")) {
                childList.add(info);
            }
        }
        return childList;
    }

    @Override
    public void requestInstallApps(List<AppInfo> appInfos) {
        if (isFinishing()) {
            return;
        }
        // A null or empty delivery keeps the previous mList, but the groups are still rebuilt.
        if (appInfos != null && appInfos.size() > 0) {
            mList.clear();
            mList.addAll(appInfos);
        }
        addSoftList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds from the cached mList and freshly read preferences without asking the presenter
        // again, so group edits made on another screen show up.
        addSoftList();
    }

    @Override
    public void onClick(View v) {

    }
}

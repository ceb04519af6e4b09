/*
 * Lists installed apps for adding to one speed-up group, chosen by the "title" extra. initView
 * sends UmConstant.OPEN_SOFT_SPEED through UmengEvent, picks the header text, and sets up
 * AppManagerPresenter and AddSoftAdapter; initData then starts the presenter, whose app list
 * arrives in requestInstallApps and goes to the adapter. The raw title is also passed to the
 * adapter.
 */
package com.cynelin.weather.tools.soft;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.app.AppManagerPresenter;
import com.cynelin.weather.tools.app.AppManagerUiInterface;
import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.soft.adapter.AddSoftAdapter;
import com.cynelin.weather.tools.widget.HeaderView;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;

import java.util.List;

public class AddSoftActivity extends BaseActivity implements AppManagerUiInterface {
    private HeaderView headerView;
    private RecyclerView recyclerview;
    private AddSoftAdapter addSoftAdapter;
    private AppManagerPresenter appManagerPresenter;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_soft);
        initView();
        initData();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_SOFT_SPEED);
        mTitle = getIntent().getStringExtra("title");

        // The heading defaults to the game text and changes only when the title equals the
        // localized video or shopping string; a missing extra just compares unequal, since
        // TextUtils.equals accepts null.
        String title = getString(R.string.add_game_soft);
        if (TextUtils.equals(mTitle, getString(R.string.video))) {
            title = getString(R.string.add_video_soft);
        } else if (TextUtils.equals(mTitle, getString(R.string.shopping))) {
            title = getString(R.string.add_shopping_soft);
        }

        headerView = findViewById(R.id.header_view);
        recyclerview = findViewById(R.id.recyclerview);
        headerView.showDefaultHeader(title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        appManagerPresenter = new AppManagerPresenter();
        // init comes before start, and initView runs before initData, so the presenter has its UI
        // when it starts.
        appManagerPresenter.init(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(linearLayoutManager);
        addSoftAdapter = new AddSoftAdapter(this, mTitle);
        recyclerview.setAdapter(addSoftAdapter);
    }

    protected void initData() {
        appManagerPresenter.start(this);
    }

    @Override
    public void requestInstallApps(List<AppInfo> infoList) {
        // Apps delivered after the page starts closing are ignored.
        if (isFinishing()) {
            return;
        }
        addSoftAdapter.addList(infoList);
    }
}

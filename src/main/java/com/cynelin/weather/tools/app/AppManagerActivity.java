/*
 * Screen listing installed apps, each with an uninstall action. A presenter scans the apps and
 * pushes them into the adapter through requestInstallApps. Tapping uninstall hands the package to
 * AppUtils, and the list is rebuilt only when the package-removed broadcast arrives and starts a
 * fresh scan. The receiver is registered while the views are set up and unregistered in onDestroy.
 */
package com.cynelin.weather.tools.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.utils.AppUtils;
import com.cynelin.weather.tools.widget.HeaderView;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;

import java.util.List;

public class AppManagerActivity extends BaseActivity implements AppManagerUiInterface {
    private AppManagerAdapter appManagerAdapter;
    private RecyclerView recyclerview;
    private HeaderView headerView;
    private AppManagerPresenter appManagerPresenter;
    private UnInstallReceiver mUninstallReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        initView();
        // initData must follow initView, since the presenter it starts is created there.
        initData();
    }

    protected void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_APP_MANAGER);
        headerView = findViewById(R.id.header_view);
        recyclerview = findViewById(R.id.recyclerview);

        headerView.showDefaultHeader(R.string.fun_app_manager, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // init gives the presenter this screen as its UI, which the presenter reads at each start
        // to deliver results.
        appManagerPresenter = new AppManagerPresenter();
        appManagerPresenter.init(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setLayoutManager(manager);
        appManagerAdapter = new AppManagerAdapter(this);
        recyclerview.setAdapter(appManagerAdapter);
        registerUninstallReceiver();
    }

    private void registerUninstallReceiver() {
        mUninstallReceiver = new UnInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry the package name as a package: URI, so without this scheme the
        // filter would match none of them.
        filter.addDataScheme("package");
        registerReceiver(mUninstallReceiver, filter);
    }

    class UnInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_ADDED:
                    //安装成功
                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    //替换成功
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    //卸载成功
                    appManagerPresenter.start(AppManagerActivity.this);
                    break;
            }
        }
    }

    protected void initData() {
        appManagerPresenter.start(this);
    }

    @Override
    public void requestInstallApps(List<AppInfo> appInfoList) {
        // Scan results arrive asynchronously and may land after the user has left.
        if (isFinishing()) {
            return;
        }
        appManagerAdapter.addList(appInfoList);
    }

    public void uninstallApp(String packageName) {
        // A failure only prints a stack trace; nothing on screen changes until the removal
        // broadcast arrives.
        try {
            AppUtils.uninstallApp(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if initView never reached registration, so there is nothing to unregister.
        if (mUninstallReceiver != null)
            unregisterReceiver(mUninstallReceiver);
    }
}

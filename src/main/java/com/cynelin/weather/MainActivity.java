/*
 * Hosts the bottom tab bar and swaps tab fragments inside fl_container. Each tab view has an
 * InternalTabClickListener that moves the selected state to it, sets the status bar text colour
 * and applies transparentStatusBar. Except for the tools tab, the listener then hands a singleton
 * fragment to showFragment, which hides the current fragment and adds or shows the new one. Back
 * presses go to the Jzvd player first, and otherwise need two presses within 1.5 seconds to
 * finish. Video playback is paused in onPause and released in onDestroy.
 */
package com.cynelin.weather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.cynelin.weather.calendar.CalendarFragment;
import com.cynelin.weather.home.HomeFragment;
import com.cynelin.weather.http.HttpUtils;
import com.cynelin.weather.mine.MineFragment;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.TiniManagerUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    private Fragment mCurrentFragment;
    private LinearLayout llHome, llCalendar, llTools, llMine;

    private View mLastSelectView = null;
    /**
     * Both the Timer thread and the UI thread write this flag, hence volatile.
     */
    private volatile boolean isExit;
    private TextView tvTools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initListener();
    }

    private void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_MAIN);
        // 添加使用记录
        HttpUtils.getInstance().addWeatherUseRecord();
        llHome = findViewById(R.id.ll_home);
        llCalendar = findViewById(R.id.ll_calendar);
        llTools = findViewById(R.id.ll_tools);
        tvTools = findViewById(R.id.tv_tools);
        llMine = findViewById(R.id.ll_mine);
        // The tools tab is hidden, so its listener is set but a normal tap cannot reach it.
        llTools.setVisibility(View.GONE);

    }


    private void initListener() {
        llHome.setOnClickListener(new InternalTabClickListener(TabType.HOME));
        llCalendar.setOnClickListener(new InternalTabClickListener(TabType.CALENDAR));
        llTools.setOnClickListener(new InternalTabClickListener(TabType.TOOLS));
        llMine.setOnClickListener(new InternalTabClickListener(TabType.MINE));
        // A simulated click selects the home tab at startup, taking the same path as a user tap.
        llHome.performClick();
    }

    public void showFragment(Fragment fragment) {
        // Asking for the fragment that is already shown leaves everything unchanged.
        if (mCurrentFragment == fragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 将当前显示的fargment隐藏
        if (mCurrentFragment != null) {
            // 若需要显示的fragment没有被添加。则先添加
            if (!fragment.isAdded()) {
                transaction.hide(mCurrentFragment).add(R.id.fl_container, fragment);
            }// 若需要显示的fragment已被添加到Activity中，则直接显示
            else {
                transaction.hide(mCurrentFragment).show(fragment);
            }
        }
        // 如果当前Fragment为空
        else {
            // 若需要显示的fragment没有被添加。则先添加
            if (!fragment.isAdded()) {
                transaction.add(R.id.fl_container, fragment);
            }// 若已被添加到Activity中，则直接显示
            else {
                transaction.show(fragment);
            }
        }
        transaction.addToBackStack(null);
        // The field is updated right away, while the committed transaction runs later.
        mCurrentFragment = fragment;
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    public enum TabType {HOME, CALENDAR, TOOLS, MINE}


    private class InternalTabClickListener implements View.OnClickListener {
        MainActivity.TabType tabType;

        public InternalTabClickListener(MainActivity.TabType tabType) {
            this.tabType = tabType;
        }

        @Override
        public void onClick(View v) {
            // Only one tab view is selected at a time: the previous one is cleared before the
            // clicked one is marked.
            if (mLastSelectView != null) {
                mLastSelectView.setSelected(false);
            }
            v.setSelected(true);
            mLastSelectView = v;
            switch (tabType) {
                case HOME:
                    BaseFragment fragment = HomeFragment.getInstance();
                    // The home fragment picks its own text colour through isBlackTitle. The other
                    // tabs use fixed values.
                    TiniManagerUtils.setStatusBarTextColor(MainActivity.this,fragment.isBlackTitle());
                    transparentStatusBar();
                    showFragment(fragment);
                    break;
                case CALENDAR:
                    TiniManagerUtils.setStatusBarTextColor(MainActivity.this,true);
                    transparentStatusBar();
                    showFragment(CalendarFragment.getInstance());
                    break;
                case TOOLS:
                    // The tools case only changes the status bar, and the current fragment stays
                    // on screen.
                    TiniManagerUtils.setStatusBarTextColor(MainActivity.this,false);
                    transparentStatusBar();
                    break;
                case MINE:
                    TiniManagerUtils.setStatusBarTextColor(MainActivity.this,true);
                    transparentStatusBar();
                    showFragment(MineFragment.getInstance());
                    break;
            }
        }
    }

    private void doubleClickExit() {
        // Example: a first press at 0 s shows the toast, and a second press at 1.2 s finishes. A
        // second press at 2 s only shows the toast again, because the timer reset the flag at 1.5
        // s.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 1500);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // The player gets the press first. The exit logic runs only if backPress returns false.
        if (Jzvd.backPress()) {
            return;
        }
        doubleClickExit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}

/*
 * Shows the day-by-day forecast for one city: a horizontal tab strip driven by EveryDayTabAdapter
 * above a ViewPager holding one EverydayFragment per entry of the cached month list. City id, name
 * and starting index come from the launching Intent, and the cached WeatherDataResult is read
 * under "weatherData" plus the city id. Selecting a page updates the tab highlight and scrolls the
 * strip, choosing the direction by comparing with the previously selected index. Three native ads
 * are requested once views exist, and the shared ad slot is recovered on destroy.
 */
package com.cynelin.weather.everyday;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.everyday.adapter.EveryDayTabAdapter;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.ScreenUtil;
import com.cynelin.weather.utils.TimeUtils;
import com.cynelin.weather.widget.CustomViewPager;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 类描述：按天查看
 */
public class EverydayDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView commonBack;
    private TextView commonTitle;
    private RecyclerView recyclerview;
    private CustomViewPager viewpager;
    private EveryDayTabAdapter everyDayTabAdapter;
    private int mScrollX;
    private String mCityId;
    private String mCityName;
    private WeatherDataResult mWeatherDataResult;
    /**
     * Index of the selected page; starts from the Intent and is updated on each page change to
     * serve as the previous index.
     */
    private int mPosition;
    private FragmentStatePagerItemAdapter adapter;
    private FragmentPagerItems pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置false 不使用TiniManagerUtils
        setUseTiniManagerUtils(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_detail);
        // initData calls finish() when cached data is missing or has no month entries;
        // isFinishing() then turns true, so the check below stops initView from reading that data.
        initData();
        //如果加载不成功 return
        if (isFinishing()) {
            return;
        }
        initView();

        initListener();

        // Requested after views exist so the fragments' EventBus subscriptions can react to
        // EveryDayAdLoadedEvent.
        EveryDayAdManager.getInstance().loadNativeAd(this, 3);
    }

    private void initData() {
        // Extra 27dp nudge applied after jumping the tab strip, so the selected tab is not flush
        // against the edge.
        mScrollX = ScreenUtil.dip2px(this, 27);
        mCityId = getIntent().getStringExtra("cityId");
        mCityName = getIntent().getStringExtra("cityName");
        mPosition = getIntent().getIntExtra("position", 0);
        mWeatherDataResult = DbBusiness.getInstance().getObject(
                "weatherData" + mCityId,
                WeatherDataResult.class);
        // With no month entries there are no pages to build, so the activity finishes; onCreate
        // checks isFinishing() right after this.
        if (mWeatherDataResult == null || mWeatherDataResult.getMonth() == null || mWeatherDataResult.getMonth().size() <= 0) {
            finish();
        }
    }

    private void initView() {
        UmengEvent.onEvent(this, UmConstant.OPEN_EVERY_DAYS);

        commonBack = findViewById(R.id.common_back);
        commonTitle = findViewById(R.id.common_title);
        if (!TextUtils.isEmpty(mCityName)) {
            commonTitle.setText(mCityName);
        }
        commonTitle.requestFocus();

        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);

        // The tab adapter gets the starting index so it can mark that tab selected before any page
        // change fires.
        everyDayTabAdapter = new EveryDayTabAdapter(this, mCityId, mPosition);

        recyclerview.setAdapter(everyDayTabAdapter);
        everyDayTabAdapter.addDailyBeanList(mWeatherDataResult.getMonth());

        viewpager = findViewById(R.id.viewpager);
        // The tab adapter receives the pager, which it presumably uses to switch pages when a tab
        // is tapped; the pager must be found before this call.
        everyDayTabAdapter.setViewpager(viewpager);

        setTabList();
        // Posted so the strip has been laid out before scrolling; passing true also defers the
        // scrollBy nudge by one more post.
        recyclerview.post(() -> scrollLeft(mPosition, true));
    }

    private void initListener() {
        commonBack.setOnClickListener(this);
    }

    private void setTabList() {
        // One page per month entry, built by getFragmentPagerItems, so page index and month index
        // stay equal.
        adapter = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), getFragmentPagerItems());
        viewpager.setSmoothScroll(true);
        viewpager.setScanScroll(true);
        viewpager.setAdapter(adapter);
        // Keeps two pages on each side alive, so nearby fragments keep their views and ads while
        // swiping.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setCurrentItem(mPosition);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (everyDayTabAdapter != null) {
                    everyDayTabAdapter.setSelected(position);
                }
                // mPosition still holds the previous page here, since it is overwritten only after
                // scrolling; moving to a lower index scrolls the strip right, otherwise left.
                if (position < mPosition) {
                    scrollRight(position);
                } else {
                    scrollLeft(position, false);
                }
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Indexes up to 2 scroll straight to the tab; above that the strip jumps two tabs ahead (up to
     * index 12) then nudges by mScrollX. Example: position 5 scrolls to 7 then by +27dp; position
     * 13 scrolls to 13 then by +27dp; position 2 just scrolls to 2.
     */
    private void scrollLeft(int position, boolean isAnim) {
        if (recyclerview == null) {
            return;
        }
        if (position > 2) {
            int move = position;
            if (position <= 12) {
                move = move + 2;
            }
            recyclerview.scrollToPosition(move);
            if (isAnim) {
                recyclerview.post(() -> recyclerview.scrollBy(mScrollX, 0));
            } else {
                recyclerview.scrollBy(mScrollX, 0);
            }
        } else {
            recyclerview.scrollToPosition(position);
        }
    }

    /**
     * Below index 12 the strip jumps two tabs behind and nudges back by mScrollX; from 12 on it
     * scrolls straight to the tab. Example: position 4 scrolls to 2 then by -27dp; position 12
     * scrolls to 12.
     */
    private void scrollRight(int position) {
        if (recyclerview == null) {
            return;
        }
        if (position < 12) {
            int move = position - 2;
            recyclerview.scrollToPosition(move);
            recyclerview.scrollBy(-mScrollX, 0);
        } else {
            recyclerview.scrollToPosition(position);
        }
    }

    /**
     * Titles are fixed strings for indexes 0, 1 and 2; later pages use the weekday name
     * TimeUtils.getWeek gives for today plus i days, e.g. i = 3 uses the day of week three days
     * from now.
     */
    private FragmentPagerItems getFragmentPagerItems() {
        pages = new FragmentPagerItems(this);

        List<WeatherMonthBean> month = mWeatherDataResult.getMonth();
        String title = "";
        DateTime dateTime = DateTime.now();
        for (int i = 0; i < month.size(); i++) {
            if (i == 0) {
                title = getString(R.string.today);
            } else if (i == 1) {
                title = getString(R.string.tomorrow);
            } else if (i == 2) {
                title = getString(R.string.after_t);
            } else {
                title = TimeUtils.getWeek(dateTime.plusDays(i).getDayOfWeek());
            }
            // Each page gets the city and its own index, which EverydayFragment reads back with
            // the same keys to pick its month entry.
            Bundle bundle = new Bundle();
            bundle.putString(EverydayFragment.CITY_NAME, mCityName);
            bundle.putString(EverydayFragment.CITY_ID, mCityId);
            bundle.putInt(EverydayFragment.POSITION, i);

            pages.add(FragmentPagerItem.of(title, EverydayFragment.class, bundle));
        }

        return pages;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
        }
    }

    /**
     * Recovers the shared ad slot once the day-by-day screen closes; the cached ad list in the
     * manager is not cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EveryDayAdManager.getInstance().onDestroy();
    }
}

/*
 * Shows a month calendar with a header for the selected date, a relative-day label, the do and
 * avoid lists for that date, and one native ad below. Each date change from the calendar widget
 * updates the header texts and works out how far the date is from now. It then loads the lists
 * from the local database cache or, on a miss, from the network, caching replies that carry a
 * result. The ad loads on init and again each time the fragment is shown after being hidden. One
 * instance is shared through a static field that onDestroy clears.
 */
package com.cynelin.weather.calendar;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.BaseFragment;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.calendar.bean.CalendarBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.http.HttpUtils;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.ScreenUtil;
import com.cynelin.weather.utils.TiniManagerUtils;
import com.cynelin.weather.utils.Utility;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui10Calendar;
import com.necer.entity.Lunar;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.utils.CalendarUtil;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared instance handed out by getInstance; onDestroy resets it to null so the next call
     * builds a new fragment rather than returning the destroyed one.
     */
    private static BaseFragment mInstance;
    private TextView tvYearMonth;
    private TextView tvWeek;
    private TextView tvMonthDay;
    private TextView tvToday;
    /**
     * Button that jumps back to today; it is hidden only while today itself is selected.
     */
    private CardView tvJumpToday;
    private Miui10Calendar miui10Calendar;
    private LinearLayout llYi;
    private TextView tvYi;
    private LinearLayout llJi;
    private TextView tvJi;
    private FrameLayout flContainerNative;
    /**
     * Divider that is shown whenever either list gets text.
     */
    private View line;

    public static BaseFragment getInstance() {
        if (mInstance == null) {
            mInstance = new CalendarFragment();
        }
        return mInstance;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void init(View rootView) {
        // initView must run first, because initListener and the ad callbacks use the views it
        // looks up and would otherwise hit null fields.
        initView();
        initListener();
        //开始加载原生模板广告
        loadNativeAd();
    }

    private void initView() {
        UmengEvent.onEvent(getActivity(), UmConstant.OPEN_CALENDAR);
        boolean isDarkStatusBar = TiniManagerUtils.setStatusBarTextColor(getActivity(), true);
        // The background color follows whether setStatusBarTextColor reported dark status bar
        // text. The top padding set below keeps the content from sitting under the status bar.
        mContentView.setBackgroundColor(getResources().getColor(isDarkStatusBar ? R.color.color_feffff : R.color.color_30000000));
        int statusHeight = Utility.getStatusBarHeight(getActivity());
        mContentView.setPadding(0, statusHeight, 0, 0);

        tvYearMonth = mContentView.findViewById(R.id.tv_year_month);
        tvWeek = mContentView.findViewById(R.id.tv_week);
        tvMonthDay = mContentView.findViewById(R.id.tv_month_day);
        tvToday = mContentView.findViewById(R.id.tv_today);
        tvJumpToday = mContentView.findViewById(R.id.tv_jump_today);
        miui10Calendar = mContentView.findViewById(R.id.miui10Calendar);
        llYi = mContentView.findViewById(R.id.ll_yi);
        tvYi = mContentView.findViewById(R.id.tv_yi);
        llJi = mContentView.findViewById(R.id.ll_ji);
        tvJi = mContentView.findViewById(R.id.tv_ji);
        line = mContentView.findViewById(R.id.line);
        flContainerNative = mContentView.findViewById(R.id.fl_container_native);


    }

    private void initListener() {

        miui10Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                String monthStr = String.valueOf(month);
                String yearStr = String.valueOf(year);
                tvYearMonth.setText(getString(R.string.year_month, yearStr, monthStr));
                // The year-month header is updated even without a date. When localDate is null the
                // other labels keep their previous text and no list data is loaded.
                if (localDate == null) {
                    return;
                }
                Lunar lunar = CalendarUtil.getCalendarDate(localDate).lunar;
                // tvWeek shows the week-of-year number, not a day name, together with the lunar
                // era and animal.
                String calendarWeekDayStr = String.valueOf(localDate.getWeekOfWeekyear());
                tvWeek.setText(getString(R.string.week, calendarWeekDayStr, lunar.chineseEra + lunar.animals));

                String dayStr = String.valueOf(localDate.getDayOfMonth());
                String lunarMonthStr = lunar.lunarMonthStr + lunar.lunarDayStr;
                tvMonthDay.setText(getString(R.string.month_day, monthStr, dayStr, lunarMonthStr));
                // now keeps its time of day, while selectedDate is midnight of that date, and
                // daysBetween counts only whole days. With now at 10:00 on the 5th, the 5th gives
                // 0 and is not after now (today). The 6th gives 0 but is after now (tomorrow). The
                // 4th gives -1 and the 7th gives 1.
                DateTime now = new DateTime();
                DateTime selectedDate = strToDate(year + "-" + month + "-" + dayStr);
                Days days = Days.daysBetween(now, selectedDate);
                int day = days.getDays();
                boolean isAfterToday = selectedDate.isAfterNow();
                // The button is made visible first for every case below. Only the today branch
                // hides it, and it uses INVISIBLE so the layout keeps its space.
                tvJumpToday.setVisibility(View.VISIBLE);
                if (day < 0) {
                    if (Math.abs(day) == 1) {
                        tvToday.setText(getString(R.string.before));
                    } else {
                        String n = String.valueOf(Math.abs(day));
                        tvToday.setText(getString(R.string.n_days_before, n));
                    }

                } else if (day == 0) {
                    if (isAfterToday) {
                        tvToday.setText(getString(R.string.tomorrow));
                    } else {
                        tvJumpToday.setVisibility(View.INVISIBLE);

                        tvToday.setText(getString(R.string.today));
                    }
                } else {
                    // Adds one because a future date's midnight is counted from now, which drops
                    // the partial current day. At 10:00 on the 5th, the 7th gives 1, so 1 + 1
                    // shows 2 days after.
                    String n = String.valueOf(Math.abs(day + 1));
                    tvToday.setText(getString(R.string.n_days_after, n));
                }
                // The eight-digit year-month-day form serves both as the cache key suffix and as
                // the network request parameter.
                String selectCalendarStr = localDate.toString("yyyyMMdd");
                getCalendarData(selectCalendarStr);
            }
        });
        tvJumpToday.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadNativeAd();
        }
    }

    /**
     * 加载原生模板广告
     */
    private void loadNativeAd() {
        // Skips the request entirely when the ad preference is off; the container then keeps
        // whatever visibility it already had.
        if (!PreferenceUtil.isShowAd(getContext())) {
            return;
        }
        // The ad width is the screen width minus the pixel value that ScreenUtil.dip2px returns
        // for 32 dp.
        int adWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 32.0F);
        AdBusinessUtils.getInstance().loadNativeAd(getActivity(), "calendarNative", adWidth, 1, new ADClubListener.ADNativeListener() {
            @Override
            public void onLoaded(List<Object> nativeAdList) {
                //加载成功
                showAd(nativeAdList);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onFailedToLoad(int i, String s) {
                //加载失败
                flContainerNative.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {

            }
        });
    }

    /**
     * 渲染模板广告
     */
    private void showAd(List<Object> nativeAdList) {
        // Only the first ad in the list is rendered. A null or empty list leaves the container
        // untouched.
        if (nativeAdList != null && nativeAdList.size() > 0) {
            flContainerNative.setVisibility(View.VISIBLE);

            Object object = nativeAdList.get(0);
            AdBusinessUtils.getInstance().renderNativeAd("calendarNative", object, new ADClubListener.ADNativeRenderListener() {
                @Override
                public void onRenderSuccess(int i, View view) {
                    //渲染成功
                    if (view == null) {
                        return;
                    }
                    if (flContainerNative.getChildCount() > 0 && flContainerNative.getChildAt(0) == view) {
                        //当前已经有广告，则不需要重复添加了
                        return;
                    }
                    if (flContainerNative.getChildCount() > 0) {
                        flContainerNative.removeAllViews();
                    }
                    // A View can have only one parent, and addView throws while it still has one,
                    // so the view is first detached from any earlier container.
                    if (null != view.getParent()) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }

                    flContainerNative.addView(view);
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onClosed() {
                    //关闭广告
                    flContainerNative.setVisibility(View.GONE);
                }

                @Override
                public void onFailedToLoad(int i, String s) {
                    //渲染失败
                    flContainerNative.setVisibility(View.GONE);
                }
            });
        }
    }

    private void getCalendarData(final String selectCalendarStr) {

        // The cache key is calendarData plus the date string, which is the same key the success
        // path writes, so once a date has been fetched it is read from the database.
        CalendarBean calendarBean = DbBusiness.getInstance().getObject("calendarData" + selectCalendarStr, CalendarBean.class);
        if (calendarBean != null) {
            //数据已缓存
            setCalendarData(calendarBean);
        } else {
            //请求网络获取
            HttpUtils.getInstance().getWangNianLiData(selectCalendarStr, new HttpUtils.CalendarCallBack() {
                @Override
                public void onSuccess(CalendarBean calendarBean) {
                    // Only a reply with a non-null result map is cached and shown. A null reply, a
                    // null result or an error hides both lists and the divider.
                    if (calendarBean != null && calendarBean.getResult() != null) {
                        //返回数据不为空，缓存数据到本地
                        DbBusiness.getInstance().insertObject("calendarData" + selectCalendarStr, calendarBean);
                        setCalendarData(calendarBean);
                    } else {
                        llYi.setVisibility(View.GONE);
                        llJi.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    llYi.setVisibility(View.GONE);
                    llJi.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            });


        }
    }

    /**
     * Reads the do and nodo entries of the result map. Each non-empty entry has its | separators
     * turned into two spaces, so a|b shows as "a  b", and it shows its row and the divider. An
     * empty or missing entry hides its row. replaceAll takes a regex, which is why the pipe is
     * escaped.
     */
    private void setCalendarData(CalendarBean calendarBean) {
        llJi.setVisibility(View.VISIBLE);
        String doStr = calendarBean.getResult().get("do");
        if (!TextUtils.isEmpty(doStr)) {
            String result = doStr.replaceAll("\\|", "  ");
            llYi.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvYi.setText(result);
        } else {
            llYi.setVisibility(View.GONE);
        }
        String nodoStr = calendarBean.getResult().get("nodo");
        if (!TextUtils.isEmpty(nodoStr)) {
            String result = nodoStr.replaceAll("\\|", "  ");
            llJi.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvJi.setText(result);
        } else {
            llJi.setVisibility(View.GONE);
        }

    }

    /**
     * Parses the string built from the listener's unpadded year, month and day. The result is
     * midnight of that day in the default time zone, which the whole-day difference logic relies
     * on. A new formatter is built on every call.
     */
    private DateTime strToDate(String dateStr) {
        DateTimeFormatter DATETIME_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");
        return DATETIME_FORMATTER.parseDateTime(dateStr);
    }


    @Override
    public void onClick(View v) {
        // Only the jump-to-today button is registered with this listener. A click moves the
        // calendar back to today's date.
        if (v.getId() == R.id.tv_jump_today) {
            if (miui10Calendar != null) {
                miui10Calendar.toToday();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad held under the calendarNative name before the shared instance is
        // cleared.
        AdBusinessUtils.getInstance().onRecoveryNativeAd("calendarNative");
        mInstance = null;

    }
}

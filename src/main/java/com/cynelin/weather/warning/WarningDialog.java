/*
 * Shows the weather alarms stored for one city in a dialog. On creation it reads the cached
 * WeatherDataResult for the city id from DbBusiness and takes the day's alarm list. It inflates
 * one item_warning row per alarm into ll_warning_list. The close text dismisses the dialog, and
 * the window is then stretched to full width.
 */
package com.cynelin.weather.warning;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.bean.WeatherAlarmBean;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.utils.AlarmUtils;

import java.util.List;

/**
 * Lists the alarms of the city's cached weather: for each, the level's icon, "type + 预警" with
 * its level, and the alarm text.
 */
public class WarningDialog extends Dialog {
    /**
     * Kept so the rows get the activity's inflater, strings and level drawables.
     */
    private final Activity mActivity;
    private final String mCityId;

    public WarningDialog(Activity activity, String cityId) {
        super(activity);
        mActivity = activity;
        mCityId = cityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because Android refuses window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning);
        LinearLayout list = findViewById(R.id.ll_warning_list);
        // The cache key is "weatherData" plus the city id, so a city id of "101" reads
        // "weatherData101".
        WeatherDataResult result = DbBusiness.getInstance().getObject("weatherData" + mCityId, WeatherDataResult.class);
        // A missing result or day gives null rather than an empty list, and then the dialog shows
        // only its close button.
        List<WeatherAlarmBean> alarms = result == null || result.getDay() == null ? null : result.getDay().getAlarm();
        if (alarms != null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            for (WeatherAlarmBean alarm : alarms) {
                // The row is inflated with the list as its parent so it gets the list's layout
                // params, but it is not attached; addView attaches it below.
                View row = inflater.inflate(R.layout.item_warning, list, false);
                ((ImageView) row.findViewById(R.id.iv_warning_level)).setImageDrawable(AlarmUtils.getAlarmBackground(mActivity, alarm.getAlarm_level()));
                ((TextView) row.findViewById(R.id.tv_warning_title)).setText(
                        alarm.getAlarm_type() + mActivity.getString(R.string.alarm) + "（" + alarm.getAlarm_level() + "）");
                ((TextView) row.findViewById(R.id.tv_warning_content)).setText(alarm.getAlarm_content());
                list.addView(row);
            }
        }
        findViewById(R.id.tv_warning_close).setOnClickListener(v -> dismiss());
        // The width is set after setContentView, so MATCH_PARENT overrides the default dialog
        // width; getWindow can return null, hence the check.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

/*
 * Shows city search results as rows whose text joins the city with its parent city, admin area and
 * country, and highlights the first match of the search keyword. Tapping a row posts a
 * FinishCityEvent, moves that city to the front of the recent-city list saved under
 * SpUtils.CITY_BEAN_RESULT, and then hands it to MainDataUtil.setCid. The list and keyword come in
 * through the constructor, and the class has no way to replace them.
 */
package com.cynelin.weather.city.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.city.AddCityActivity;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.eventbus.FinishCityEvent;
import com.cynelin.weather.utils.FastClickUtil;
import com.cynelin.weather.utils.SpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityBean> mCityBeanList;
    private AddCityActivity mActivity;
    private String mKeyword;

    public AddCityAdapter(AddCityActivity activity, List<CityBean> list, String mKeyword) {
        mActivity = activity;
        mCityBeanList = list;
        this.mKeyword = mKeyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_add_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before any text or click listener is set, so a recycled row keeps
        // whatever a previous bind left on it.
        final CityBean cityBean = mCityBeanList.get(position);
        if (cityBean == null) {
            return;
        }
        CityViewHolder viewHolder = (CityViewHolder) holder;
        final View itemView = viewHolder.itemView;
        // Parts are joined with a full-width comma and empty parts are skipped: name Haidian with
        // parent Beijing, admin area Beijing and country China gives
        // Haidian，Beijing，Beijing，China.
        StringBuffer sb = new StringBuffer(cityBean.getCityName());
        if (!TextUtils.isEmpty(cityBean.getParentCity())) {
            sb.append("，" + cityBean.getParentCity());
        }
        if (!TextUtils.isEmpty(cityBean.getAdminArea())) {
            sb.append("，" + cityBean.getAdminArea());
        }
        if (!TextUtils.isEmpty(cityBean.getCnty())) {
            sb.append("，" + cityBean.getCnty());
        }
        String str = sb.toString();

        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.contains(mKeyword)) {
            // indexOf finds only the first match; with keyword Bei in the example above it returns
            // 8, so characters 8 to 10 are colored and the second Beijing stays plain.
            int index = str.indexOf(mKeyword);
            SpannableString spanStr = new SpannableString(str);
            // 高亮搜索关键字
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_01a6fa));
            spanStr.setSpan(highlightSpan, index, index + mKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvCity.setText(spanStr);
        } else {
            viewHolder.tvCity.setText(str);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that FastClickUtil reports as too quick are ignored before anything is
                // posted or saved.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The event goes out before the save, so a subscriber that handles it on the
                // posting thread runs before the stored list is updated.
                EventBus.getDefault().post(new FinishCityEvent());
                // 保存缓存
                saveBean(SpUtils.CITY_BEAN_RESULT, cityBean, position);
            }
        });
    }

    /**
     * Reads the stored list, drops entries with the tapped city's id, trims a list of exactly 10
     * to 9, inserts the city at index 0 and writes the list back, so the chosen city becomes the
     * first recent city.
     */
    private void saveBean(String key, CityBean cityBean, int position) {
        CityBeanResult cityBeanResult = SpUtils.getBean(mActivity, key, CityBeanResult.class);
        if (cityBeanResult == null) {
            cityBeanResult = new CityBeanResult();
        }
        List<CityBean> cityBeans = cityBeanResult.getCityBeans();
        for (int i = 0; i < cityBeans.size(); i++) {
            if (cityBeans.get(i).getCityId().equals(cityBean.getCityId())) {
                cityBeans.remove(i);
            }
        }
        // With exactly 10 entries the last one is removed before the insert, so this step never
        // takes a 10-entry list past 10.
        if (cityBeans.size() == 10) {
            cityBeans.remove(9);
        }
        // mCityBeanList.get(position) is the same entry that onBindViewHolder bound to cityBean
        // for this row.
        cityBeans.add(0, mCityBeanList.get(position));

        cityBeanResult.setCityBeans(cityBeans);
        SpUtils.saveBean(mActivity, key, cityBeanResult);
        // MainDataUtil.setCid gets the city only after the updated list has been written.
        MainDataUtil.setCid(cityBean);
    }

    @Override
    public int getItemCount() {
        return mCityBeanList.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;

        CityViewHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tv_city);
        }
    }
}

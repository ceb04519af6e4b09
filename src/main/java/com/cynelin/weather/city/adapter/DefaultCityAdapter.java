/*
 * Lists preset cities by name and, on tap, posts a FinishCityEvent and saves the chosen city as
 * the newest entry of the recent-city list stored under SpUtils.CITY_BEAN_RESULT. Rows come from
 * addCityBeanList, which replaces the held list. The save path matches AddCityAdapter's, except
 * that it inserts the tapped bean itself.
 */
package com.cynelin.weather.city.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.eventbus.FinishCityEvent;
import com.cynelin.weather.utils.FastClickUtil;
import com.cynelin.weather.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DefaultCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityBean> mCityBeanList = new ArrayList<>();
    private Context mContext;

    public DefaultCityAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_default_city, parent, false);
        return new HotsCityHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HotsCityHolder viewHolder = (HotsCityHolder) holder;
        // A null entry returns before the text and click listener are set, so the row keeps what a
        // previous bind left.
        final CityBean cityBean = mCityBeanList.get(position);
        if (cityBean == null) {
            return;
        }
        viewHolder.tvCityName.setText(cityBean.getCityName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that FastClickUtil reports as too quick are ignored, so nothing is posted
                // or saved.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                EventBus.getDefault().post(new FinishCityEvent());
                saveCity(cityBean);
            }
        });
    }

    /**
     * Builds the new recent list: stored entries with the same city id are removed, a list of
     * exactly 10 loses its last entry, and the city goes in at index 0. For example, a stored [A,
     * B, C] with B tapped gives [B, A, C].
     */
    private void saveCity(CityBean cityBean) {
        // Starts empty, so a missing stored result still yields a one-entry list that holds the
        // tapped city.
        List<CityBean> cityBeans = new ArrayList<>();
        CityBeanResult cityBeanResult = SpUtils.getBean(mContext, SpUtils.CITY_BEAN_RESULT, CityBeanResult.class);
        if (cityBeanResult == null || cityBeanResult.getCityBeans() == null) {
            cityBeanResult = new CityBeanResult();
        } else {
            cityBeans = cityBeanResult.getCityBeans();
        }
        for (int i = 0; i < cityBeans.size(); i++) {
            if (cityBeans.get(i).getCityId().equals(cityBean.getCityId())) {
                cityBeans.remove(i);
            }
        }
        if (cityBeans.size() == 10) {
            cityBeans.remove(9);
        }
        cityBeans.add(0, cityBean);
        cityBeanResult.setCityBeans(cityBeans);
        SpUtils.saveBean(mContext, SpUtils.CITY_BEAN_RESULT, cityBeanResult);
        // The city is handed to MainDataUtil.setCid only after the list is saved.
        MainDataUtil.setCid(cityBean);
    }

    /**
     * A null or empty list is ignored and the current rows stay; otherwise the held list is
     * cleared and refilled with the given entries.
     */
    public void addCityBeanList(List<CityBean> list) {
        if (list != null && !list.isEmpty()) {
            this.mCityBeanList.clear();
            notifyDataSetChanged();
            this.mCityBeanList.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return mCityBeanList.size();
    }

    class HotsCityHolder extends RecyclerView.ViewHolder {
        TextView tvCityName;

        HotsCityHolder(View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.tv_city_name);
        }
    }
}

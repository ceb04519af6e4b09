/*
 * Lists saved cities, each with a delete icon. Deleting removes the city from the rows shown and
 * from the list stored under SpUtils.CITY_BEAN_RESULT, then passes its id to
 * MainDataUtil.deleteId. Rows are filled through addCityList, and the stored list, not the shown
 * one, decides whether a delete is allowed.
 */
package com.cynelin.weather.city.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.weather.R;
import com.cynelin.weather.city.ManagerCityActivity;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.FastClickUtil;
import com.cynelin.weather.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagerCityAdapter extends RecyclerView.Adapter<ManagerCityAdapter.CityViewHolder> {
    private List<CityBean> mCityBeanList = new ArrayList<>();
    private ManagerCityActivity mManagerCityActivity;

    public ManagerCityAdapter(ManagerCityActivity activity) {
        mManagerCityActivity = activity;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_manager_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, final int position) {
        // A null entry returns before any text or listener is set.
        final CityBean cityBean = mCityBeanList.get(position);
        if (cityBean == null) {
            return;
        }
        holder.tvItemCity.setText(cityBean.getCityName());
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The stored list is read fresh on each tap, so its size reflects earlier deletes
                // made on this screen.
                CityBeanResult cityBeanResult = SpUtils.getBean(mManagerCityActivity, SpUtils.CITY_BEAN_RESULT, CityBeanResult.class);
                List<CityBean> cityBeans = cityBeanResult.getCityBeans();
                // Refuses the delete when only one city is stored and ConstantsUtil.getAddress()
                // is empty, showing the need_city message instead; when an address is present, the
                // last city can be deleted.
                if (cityBeans.size() == 1 && TextUtils.isEmpty(ConstantsUtil.getAddress())) {
                    Toast.makeText(mManagerCityActivity, mManagerCityActivity.getString(R.string.need_city), Toast.LENGTH_LONG).show();
                    return;
                }
                for (int i = 0; i < cityBeans.size(); i++) {
                    if (cityBeans.get(i).getCityId().equals(cityBean.getCityId())) {
                        cityBeans.remove(i);
                    }
                }
                // position is the one captured when this row was bound; the full refresh below
                // rebinds every row, so each listener picks up its current position.
                mCityBeanList.remove(position);
                // The shown row is removed by position and the stored entry by city id, and the
                // stored list is written back after both removals.
                SpUtils.saveBean(mManagerCityActivity, SpUtils.CITY_BEAN_RESULT, cityBeanResult);
                notifyItemRemoved(position);
                notifyDataSetChanged();
                MainDataUtil.deleteId(cityBean.getCityId());
            }
        });
    }

    /**
     * Always clears the rows first, so a null or empty list leaves the adapter empty.
     */
    public void addCityList(List<CityBean> list) {
        this.mCityBeanList.clear();
        notifyDataSetChanged();
        if (list != null && list.size() > 0) {
            this.mCityBeanList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mCityBeanList.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;
        TextView tvItemCity;

        CityViewHolder(View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_item_delete);
            tvItemCity = itemView.findViewById(R.id.tv_item_city);
        }
    }
}

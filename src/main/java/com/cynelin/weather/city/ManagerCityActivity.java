/*
 * Lists the cities saved in preferences, with a header row showing the current address. The header
 * is shown only when ConstantsUtil.getAddress returns non-empty text and is hidden otherwise. The
 * list is reloaded in onResume rather than onCreate, so changes made on other screens appear on
 * return. The adapter receives the whole list each time through addCityList.
 */
package com.cynelin.weather.city;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.city.adapter.ManagerCityAdapter;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.common.CommonTitleBar;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 管理城市页面
 */
public class ManagerCityActivity extends BaseActivity {

    private RecyclerView recyclerview;
    private LinearLayout llLocaltion;
    private TextView tvLocation;
    private ManagerCityAdapter managerCityAdapter;
    /**
     * Starts empty, so the adapter gets an empty list when nothing has been saved yet.
     */
    private List<CityBean> mCityBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_city);
        initView();
        initListener();
    }

    private void initView() {
        CommonTitleBar.setTitle(this, getString(R.string.control_city), true, false);
        llLocaltion = findViewById(R.id.ll_localtion);
        tvLocation = findViewById(R.id.tv_location);
        // Checked only once in onCreate; a later change to the address is not reflected until the
        // activity is recreated.
        if (!TextUtils.isEmpty(ConstantsUtil.getAddress())) {
            llLocaltion.setVisibility(View.VISIBLE);
            tvLocation.setText(ConstantsUtil.getAddress());
        } else {
            llLocaltion.setVisibility(View.GONE);
        }
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        managerCityAdapter = new ManagerCityAdapter(this);
        recyclerview.setAdapter(managerCityAdapter);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator() );
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCitylist();
    }

    private void getCitylist() {
        // Returns null when nothing is stored; mCityBeanList then keeps its previous value, which
        // is empty on the first resume.
        CityBeanResult cityBeanResult = SpUtils.getBean(this, SpUtils.CITY_BEAN_RESULT, CityBeanResult.class);
        if (cityBeanResult != null) {
            mCityBeanList = cityBeanResult.getCityBeans();
        }
        managerCityAdapter.addCityList(mCityBeanList);
    }


    private void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

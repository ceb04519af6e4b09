/*
 * RecyclerView adapter for running apps with a checkbox on each row. Checked state lives in the
 * RunningAppInfo objects, so it survives row recycling and can be read back through
 * getCheckedList. Bulk changes come from the activity through checkedAll and cancelAllChecked.
 * Single-row changes go the other way, updating the activity's select-all box through
 * setAllChecked with the result of isAllChecked.
 */
package com.cynelin.weather.tools.battery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

public class BatteryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RunningAppInfo> mList;
    private BatteryActivity mActivity;

    public BatteryAdapter(BatteryActivity activity) {
        mList = new ArrayList<>();
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BatteryHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_battery, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BatteryHolder) holder).bindHolder(position);
    }

    public void checkedAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(true);
        }
        notifyDataSetChanged();
    }

    public void cancelAllChecked() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, since no entry fails the check.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isChecked()) {
                return false;
            }
        }
        return true;
    }

    public List<RunningAppInfo> getCheckedList() {
        // Builds a new list of the checked entries in display order; the entries themselves are
        // shared with the adapter.
        List<RunningAppInfo> runningAppInfoList = new ArrayList<>();
        RunningAppInfo runningAppInfo;
        for (int i = 0; i < mList.size(); i++) {
            runningAppInfo = mList.get(i);
            if (runningAppInfo.isChecked()) {
                runningAppInfoList.add(runningAppInfo);
            }
        }
        return runningAppInfoList;
    }

    /**
     * Null or empty input keeps the current rows; otherwise they are replaced by the new entries.
     */
    public void addList(List<RunningAppInfo> runningAppInfoList) {
        if (runningAppInfoList != null && runningAppInfoList.size() != 0) {
            this.mList.clear();
            notifyDataSetChanged();
            this.mList.addAll(runningAppInfoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class BatteryHolder extends RecyclerView.ViewHolder {
        LinearLayout llCpu;
        ImageView ivAppIcon;
        TextView tvAppName;
        CheckBox checkbox;

        public BatteryHolder(View itemView) {
            super(itemView);
            llCpu = itemView.findViewById(R.id.ll_cpu);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

        public void bindHolder(int position) {
            final RunningAppInfo runningAppInfo = mList.get(position);
            if (runningAppInfo == null) {
                return;
            }
            ivAppIcon.setImageDrawable(runningAppInfo.getIcon());
            tvAppName.setText(runningAppInfo.getName());
            // Set from the model on every bind, because a recycled checkbox still holds the
            // previous row's state.
            checkbox.setChecked(runningAppInfo.isChecked());
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled on click, so its state is copied into the model.
                    runningAppInfo.setChecked(checkbox.isChecked());
                    checkbox.setChecked(checkbox.isChecked());
                    mActivity.setAllChecked(isAllChecked());
                }
            });
            llCpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Model and box both flip from the box's current state; for example, an
                    // unchecked box becomes checked in each.
                    runningAppInfo.setChecked(!checkbox.isChecked());
                    checkbox.setChecked(!checkbox.isChecked());
                    // Example: with three rows, two checked, checking the third makes isAllChecked
                    // true and ticks the select-all box; unchecking any one clears it.
                    mActivity.setAllChecked(isAllChecked());
                }
            });
        }
    }
}

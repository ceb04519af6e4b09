/*
 * Backs the running-app list on the CPU screen with its own copy of the apps and their checked
 * flags. addList replaces the rows and the bulk methods check or uncheck every row. Each row's
 * checkbox and row click change the app's flag and then report to CpuActivity.setAllChecked
 * whether every row is checked. getCheckedList collects the checked apps in list order.
 */
package com.cynelin.weather.tools.cpu;

import android.support.annotation.NonNull;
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

public class CpuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CpuActivity mActivity;
    private List<RunningAppInfo> mList;

    /**
     * Starts empty; rows appear only after addList receives a non-empty list.
     */
    public CpuAdapter(CpuActivity activity) {
        this.mList = new ArrayList<>();
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CpuHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_cpu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((CpuHolder) holder).bindHolder(position);
    }

    /**
     * Sets every flag and rebinds all rows so the checkboxes show the new state.
     */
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
     * Example: flags [true, false] return false at the second row. An empty list returns true, so
     * the header box reads as checked.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < mList.size(); i++) {
            RunningAppInfo info = mList.get(i);
            if (!info.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new list, so later changes to the adapter's rows do not alter it.
     */
    public List<RunningAppInfo> getCheckedList() {
        List<RunningAppInfo> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            RunningAppInfo info = mList.get(i);
            if (info.isChecked()) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * A null or empty list keeps the current rows. Otherwise the rows are replaced by copies of
     * the given references.
     */
    public void addList(List<RunningAppInfo> list) {
        if (list != null && list.size() != 0) {
            mList.clear();
            notifyDataSetChanged();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CpuHolder extends RecyclerView.ViewHolder {
        LinearLayout llCpu;
        ImageView ivAppIcon;
        TextView tvAppName;
        CheckBox checkbox;

        public CpuHolder(@NonNull View itemView) {
            super(itemView);

            llCpu = itemView.findViewById(R.id.ll_cpu);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

        public void bindHolder(int position) {
            // Listeners below capture this app object, so a click changes the app the row showed
            // when it was bound.
            final RunningAppInfo runningAppInfo = mList.get(position);
            if (runningAppInfo == null) {
                return;
            }

            // A null icon clears the drawable the recycled view showed last.
            ivAppIcon.setImageDrawable(runningAppInfo.getIcon());
            tvAppName.setText(runningAppInfo.getName());
            checkbox.setChecked(runningAppInfo.isChecked());

            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the checkbox, so its new state is copied into
                    // the app's flag.
                    runningAppInfo.setChecked(checkbox.isChecked());
                    checkbox.setChecked(checkbox.isChecked());
                    mActivity.setAllChecked(isAllChecked());
                }
            });
            llCpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap flips the flag and the checkbox together, then refreshes the
                    // header box.
                    runningAppInfo.setChecked(!checkbox.isChecked());
                    checkbox.setChecked(!checkbox.isChecked());
                    mActivity.setAllChecked(isAllChecked());
                }
            });
        }
    }
}

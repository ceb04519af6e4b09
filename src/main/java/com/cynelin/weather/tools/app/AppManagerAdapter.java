/*
 * RecyclerView adapter that shows the app list the activity passes in, one row per app with icon,
 * name and an uninstall button. It keeps its own list, filled by copying in addList, and forwards
 * uninstall taps to the activity.
 */
package com.cynelin.weather.tools.app;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppInfo> mList;
    private AppManagerActivity mActivity;

    public AppManagerAdapter(AppManagerActivity activity) {
        mList = new ArrayList<>();
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppManagerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_app_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppManagerHolder) holder).bindHolder(position);
    }

    /**
     * Replaces the rows only when the new list has entries; for null or empty input the old rows
     * stay and the view is just refreshed.
     */
    public void addList(List<AppInfo> appInfoList) {
        if (appInfoList != null && appInfoList.size() != 0) {
            this.mList.clear();
            notifyDataSetChanged();
            this.mList.addAll(appInfoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class AppManagerHolder extends RecyclerView.ViewHolder {
        LinearLayout llAppManager;
        ImageView ivAppIcon;
        TextView tvAppName;
        TextView tvUninstall;

        public AppManagerHolder(View itemView) {
            super(itemView);
            llAppManager = itemView.findViewById(R.id.ll_app_manager);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            tvUninstall = itemView.findViewById(R.id.tv_uninstall);
        }

        public void bindHolder(int position) {
            // A null entry leaves the row as it was last bound, so a recycled row keeps its old
            // content.
            final AppInfo appInfo = mList.get(position);
            if (appInfo == null) {
                return;
            }
            // With no icon, the image view is cleared, so a recycled row shows no other app's icon.
            ivAppIcon.setImageDrawable(appInfo.getIcon());
            tvAppName.setText(appInfo.getName());
            // The listener is set again at every bind, so a recycled row uninstalls the app it now
            // shows, captured in the final appInfo.
            tvUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity == null) {
                        return;
                    }
                    // The list is not changed here; rows only go away when the activity's removal
                    // broadcast starts a rescan, so this refresh redraws the same entries.
                    mActivity.uninstallApp(appInfo.getPackageName());
                    notifyDataSetChanged();
                }
            });
        }
    }
}

/*
 * Lists installed apps for one category screen and lets the user add or remove each one from that
 * category. Membership is saved as comma-terminated package lists under three preference keys:
 * gameSoft, videoSoft and shoppingSoft. The activity supplies rows through addList, and each bound
 * row reads the preferences to label its button add or cancel. A tap edits the preferences and
 * then calls notifyDataSetChanged, so every row relabels from the new strings. The title given at
 * construction picks which key an add writes to, while removal clears the package from all three.
 */
package com.cynelin.weather.tools.soft.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.soft.AddSoftActivity;
import com.cynelin.weather.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class AddSoftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AppInfo> mList = new ArrayList<>();

    /**
     * Compared with the game and video string resources in addSoft; any other title, including
     * null, falls through to the shopping key.
     */
    private String mTitle;

    private AddSoftActivity mActivity;

    public AddSoftAdapter(AddSoftActivity activity, String title) {
        mActivity = activity;
        mTitle = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddSoftHolder(LayoutInflater.from(mActivity)
                .inflate(R.layout.item_add_soft, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddSoftHolder) holder).bindHolder(position);
    }

    /**
     * Each category is stored as one preference string of package names, each followed by a
     * comma. Any old copy is removed before appending, so adding twice keeps one entry.
     */
    private void addSoft(String packageName) {
        if (TextUtils.equals(mTitle, mActivity.getString(R.string.game))) {
            // Worked example: stored "a,b," and adding "a" turns ",a,b," into ",b,", then "b,",
            // and finally "b,a,". The leading comma lets the first entry match the ",name,"
            // pattern, and substring(1) drops it again.
            String gameSofts = ("," + PreferenceUtil.getString(mActivity, "gameSoft")).replace("," + packageName + ",", ",").substring(1);
            gameSofts += packageName + ",";
            PreferenceUtil.putString(mActivity, "gameSoft", gameSofts);
        } else if (TextUtils.equals(mTitle, mActivity.getString(R.string.video))) {
            String videoSofts = ("," + PreferenceUtil.getString(mActivity, "videoSoft")).replace("," + packageName + ",", ",").substring(1);
            videoSofts += packageName + ",";
            PreferenceUtil.putString(mActivity, "videoSoft", videoSofts);
        } else {
            String shoppingSofts = ("," + PreferenceUtil.getString(mActivity, "shoppingSoft")).replace("," + packageName + ",", ",").substring(1);
            shoppingSofts += packageName + ",";
            PreferenceUtil.putString(mActivity, "shoppingSoft", shoppingSofts);
        }
    }

    private void removeSoft(String packageName) {
        // Removal ignores mTitle, so an app leaves whichever category holds it; e.g. removing "a"
        // from "b,a," goes ",b,a," to ",b," to "b,".
        String gameSofts = ("," + PreferenceUtil.getString(mActivity, "gameSoft")).replace("," + packageName + ",", ",").substring(1);
        PreferenceUtil.putString(mActivity, "gameSoft", gameSofts);

        String videoSofts = ("," + PreferenceUtil.getString(mActivity, "videoSoft")).replace("," + packageName + ",", ",").substring(1);
        PreferenceUtil.putString(mActivity, "videoSoft", videoSofts);

        String shoppingSofts = ("," + PreferenceUtil.getString(mActivity, "shoppingSoft")).replace("," + packageName + ",", ",").substring(1);
        PreferenceUtil.putString(mActivity, "shoppingSoft", shoppingSofts);
    }

    /**
     * Membership is a whole-entry test on the stored strings. An app in any category counts as
     * added on every category screen.
     */
    private boolean isContainSoft(String packageName) {
        String gameSofts = PreferenceUtil.getString(mActivity, "gameSoft", "");
        String videoSofts = PreferenceUtil.getString(mActivity, "videoSoft", "");
        String shoppingSoft = PreferenceUtil.getString(mActivity, "shoppingSoft", "");
        // Wrapping both sides in commas stops prefix matches: stored "com.ab," does not contain
        // ",com.a,".
        return ("," + gameSofts).contains("," + packageName + ",")
                || ("," + videoSofts).contains("," + packageName + ",")
                || ("," + shoppingSoft).contains("," + packageName + ",");
    }

    public void addList(List<AppInfo> list) {
        // A null or empty list leaves the current rows in place and only refreshes them.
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

    class AddSoftHolder extends RecyclerView.ViewHolder {

        LinearLayout llAppManager;

        ImageView ivAppIcon;

        TextView tvAppName;

        TextView tvUninstall;

        public AddSoftHolder(View itemView) {
            super(itemView);

            llAppManager = itemView.findViewById(R.id.ll_app_manager);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            tvUninstall = itemView.findViewById(R.id.tv_uninstall);
        }

        public void bindHolder(int position) {
            final AppInfo appInfo = mList.get(position);
            if (appInfo == null) {
                return;
            }

            ivAppIcon.setImageDrawable(appInfo.getIcon());
            tvAppName.setText(appInfo.getName());
            // The label is recomputed on every bind, so it mirrors the stored preferences rather
            // than any state kept in the holder.
            if (isContainSoft(appInfo.getPackageName())) {
                tvUninstall.setText(mActivity.getString(R.string.cancel));
            } else {
                tvUninstall.setText(mActivity.getString(R.string.add));
            }
            tvUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity == null) {
                        return;
                    }

                    // The action is chosen from the visible label, so the button text must match
                    // the stored membership for a tap to toggle correctly.
                    if (TextUtils.equals(tvUninstall.getText(), mActivity.getString(R.string.cancel))) {
                        removeSoft(appInfo.getPackageName());
                    } else {
                        addSoft(appInfo.getPackageName());
                    }
                    // A full refresh rebinds every visible row, flipping this button's label and
                    // the label of any other row the same edit affects.
                    notifyDataSetChanged();
                }
            });
        }
    }
}

/*
 * Shows the scanned files in a RecyclerView, one row per file with a type icon, the name and a
 * checkbox. Tapping a row or its checkbox writes the selection straight into the FileInfo, and
 * getCheckedList reads it back for deletion. The FileInfo objects are therefore the only place
 * selection is kept; the checkboxes are redrawn from them on each bind.
 */
package com.cynelin.weather.tools.wechat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信清理适配器
 *
 */

public class WeChatCleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled only by addList; it holds the same FileInfo objects the caller passed, so changing
     * their selection here changes it for the caller too.
     */
    private List<FileInfo> mList = new ArrayList<>();
    private WeChatCleanActivity mActivity;

    public WeChatCleanAdapter(WeChatCleanActivity activity) {
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, as RecyclerView requires.
        return new FileHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_wechat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FileHolder) holder).bindHolder(position);
    }

    /**
     * Returns a new list of the selected items. Items start out selected, so rows start out
     * checked.
     */
    public List<FileInfo> getCheckedList() {
        List<FileInfo> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            FileInfo fileInfo = mList.get(i);
            if (fileInfo.isSelected()) {
                list.add(fileInfo);
            }
        }
        return list;
    }

    public void addList(List<FileInfo> list) {

        // A null or empty list keeps the current rows; a non-empty list replaces them all.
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

    class FileHolder extends RecyclerView.ViewHolder {

        LinearLayout llWchat;
        ImageView ivAppIcon;
        TextView tvAppName;
        CheckBox checkbox;

        public FileHolder(View itemView) {
            super(itemView);
            llWchat = itemView.findViewById(R.id.ll_wchat);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

        public void bindHolder(int position) {
            FileInfo fileInfo = mList.get(position);

            // A null entry skips binding, so a recycled row keeps what it last showed.
            if (fileInfo == null) {
                return;
            }
            // Icons by file type: 0 uses the apk icon, 1 the log icon, 2 the temp icon, and any
            // other value the unknown icon.
            if (fileInfo.getFileType() == 0) {
                ivAppIcon.setImageResource(R.mipmap.icon_apk);
            } else if (fileInfo.getFileType() == 2) {
                ivAppIcon.setImageResource(R.mipmap.icon_temp);
            } else if (fileInfo.getFileType() == 1) {
                ivAppIcon.setImageResource(R.mipmap.icon_log);
            } else {
                ivAppIcon.setImageResource(R.mipmap.icon_unknown);
            }

            tvAppName.setText(fileInfo.getName());

            checkbox.setChecked(fileInfo.isSelected());

            // The checkbox has already toggled itself when this runs, so its new state is copied
            // into the FileInfo.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileInfo.setSelected(checkbox.isChecked());
                    checkbox.setChecked(checkbox.isChecked());
                }
            });


            // The FileInfo is set from the checkbox state before the flip, so both end up equal.
            // Example: a checked row is tapped, selected becomes false and the box unchecks.
            // Listeners are set again on every bind, so a recycled row always writes to its
            // current item.
            llWchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileInfo.setSelected(!checkbox.isChecked());
                    checkbox.setChecked(!checkbox.isChecked());
                }
            });

        }

    }

}

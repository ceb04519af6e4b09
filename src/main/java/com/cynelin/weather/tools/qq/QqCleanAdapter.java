/*
 * Shows scanned files as checkable rows. Each row's check state is stored in its FileInfo's
 * selected flag, so the selection survives when rows are recycled. The activity fills the adapter
 * with addList and reads the selection back with getCheckedList when the user cleans.
 */
package com.cynelin.weather.tools.qq;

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

public class QqCleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FileInfo> mList = new ArrayList<>();
    private QQCleanActivity mActivity;

    public QqCleanAdapter(QQCleanActivity activity) {
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(mActivity)
                .inflate(R.layout.item_qq, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FileHolder) holder).bindHolder(position);
    }

    /**
     * Selection is read from each FileInfo's selected flag rather than from the checkboxes, so
     * rows that are scrolled off screen still count.
     */
    public List<FileInfo> getCheckedList() {
        List<FileInfo> checkedList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            FileInfo fileInfo = mList.get(i);
            if (fileInfo.isSelected()) {
                checkedList.add(fileInfo);
            }
        }
        return checkedList;
    }

    /**
     * A null or empty list keeps the current rows. Otherwise it replaces them with the new
     * elements.
     */
    public void addList(List<FileInfo> list) {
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

        LinearLayout llQq;
        ImageView ivAppIcon;
        TextView tvAppName;
        CheckBox checkbox;

        public FileHolder(View itemView) {
            super(itemView);
            llQq = itemView.findViewById(R.id.ll_qq);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

        public void bindHolder(int position) {
            final FileInfo fileInfo = mList.get(position);
            if (fileInfo == null) {
                return;
            }
            // File types 0, 2 and 1 get their own icons, and any other value falls back to the
            // unknown icon.
            if (fileInfo.getFileType() == 0) {
                ivAppIcon.setImageResource(R.mipmap.icon_apk);
            }else if(fileInfo.getFileType() == 2) {
                ivAppIcon.setImageResource(R.mipmap.icon_temp);
            }else if(fileInfo.getFileType() == 1) {
                ivAppIcon.setImageResource(R.mipmap.icon_log);
            }else {
                ivAppIcon.setImageResource(R.mipmap.icon_unknown);
            }
            tvAppName.setText(fileInfo.getName());
            checkbox.setChecked(fileInfo.isSelected());
            // The listeners are set again on every bind because holders are reused. Each one
            // captures this position's FileInfo.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox has already toggled itself when onClick runs, so isChecked is the
                    // new state the user chose.
                    fileInfo.setSelected(checkbox.isChecked());
                    checkbox.setChecked(checkbox.isChecked());
                }
            });
            llQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row flips the current state and writes it to both the FileInfo
                    // and the checkbox, keeping the two in step.
                    fileInfo.setSelected(!checkbox.isChecked());
                    checkbox.setChecked(!checkbox.isChecked());
                }
            });
        }
    }
}

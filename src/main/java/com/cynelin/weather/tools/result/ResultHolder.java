/*
 * One row of the result list: inflates holder_result, keeps its icon, name and button views, and
 * on each bind fills them from a FunInfo and makes the whole row report that entry's funId to the
 * listener.
 */
package com.cynelin.weather.tools.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.FunInfo;

public class ResultHolder extends RecyclerView.ViewHolder {
    private ImageView ivFunIcon;
    private TextView tvFunName;
    private TextView tvButton;

    public static ResultHolder newInstance(Context context, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_result, parent, false);
        return new ResultHolder(context, itemView);
    }

    public ResultHolder(Context context, View itemView) {
        super(itemView);
        ivFunIcon = itemView.findViewById(R.id.iv_result_icon);
        tvFunName = itemView.findViewById(R.id.tv_result_name);
        tvButton = itemView.findViewById(R.id.tv_button);
    }

    public void configure(Context context, FunInfo funInfo, ResultAdapter.OnItemClickListener listener) {
        // With null info the row keeps whatever icon, text and click handler it last had.
        if (funInfo == null) {
            return;
        }
        ivFunIcon.setImageResource(funInfo.getIconId());
        // The getters' ints are passed as resource ids, for the image and both texts.
        tvFunName.setText(funInfo.getNameId());
        tvButton.setText(funInfo.getDescId());
        //条目的点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    //条目的点击事件
                    listener.onClick(funInfo.getFunId());
                }
            }
        });
    }
}

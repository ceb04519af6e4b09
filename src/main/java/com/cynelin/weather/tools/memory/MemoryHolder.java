/*
 * View holder for one shortcut tile. newInstance inflates the tile layout, and configure fills the
 * icon and label from a FunInfo. configure also wires the tile tap to report that info's fun id to
 * the adapter's listener.
 */
package com.cynelin.weather.tools.memory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.FunInfo;

public class MemoryHolder extends RecyclerView.ViewHolder {

    private TextView tvFunName;
    private ImageView ivFunIcon;

    public static MemoryHolder newInstance(Context context, ViewGroup group) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.holder_memory, group, false);
        return new MemoryHolder(context, view);
    }

    public MemoryHolder(Context context, View itemView) {
        super(itemView);
        ivFunIcon = itemView.findViewById(R.id.iv_result_icon);
        tvFunName = itemView.findViewById(R.id.tv_result_name);
    }

    public void configure(Context context, final FunInfo funInfo, final MemoryAdapter.OnItemClickListener listener) {
        // A null info leaves the tile as it was, including any click listener from an earlier
        // bind.
        if (funInfo == null) {
            return;
        }

        ivFunIcon.setImageResource(funInfo.getIconId());
        tvFunName.setText(funInfo.getNameId());
        // A new listener is set on every bind, so a recycled tile reports the id of its latest
        // FunInfo.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(funInfo.getFunId());
                }
            }
        });
    }

}

/*
 * Row view for RecommendAdapter: newInstance inflates item_recommend with the parent for layout
 * params but does not attach it, and the constructor caches the icon and name views. configure
 * sets them from a FunInfo and installs the click handler.
 */
package com.cynelin.weather.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.FunInfo;

public class RecommendHolder extends RecyclerView.ViewHolder{

    private ImageView ivFunIcon;

    private TextView tvFunName;

    public static RecommendHolder newInstance(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend,parent,false);
        return new RecommendHolder(context,view);
    }

    public RecommendHolder(Context context,View view){
        super(view);
        ivFunIcon = view.findViewById(R.id.iv_tools_icon);
        tvFunName = view.findViewById(R.id.tv_tools_name);
    }

    /**
     * Returns early on a null entry, so the row keeps its previous icon, text and handler; each
     * bind replaces the handler, and the listener is null-checked at tap time.
     */
    public void configure(final Context context,final FunInfo funInfo,final RecommendAdapter.OnItemClickListener listener){
        if (funInfo == null){
            return;
        }
        ivFunIcon.setImageResource(funInfo.getIconId());
        tvFunName.setText(funInfo.getNameId());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(funInfo.getFunId());
                }
            }
        });
    }

}

/*
 * Row view for OtherAdapter: newInstance inflates holder_other using the parent's layout params
 * without attaching it, and the constructor looks up the icon and name views once. configure then
 * fills those views from a FunInfo and wires the row's click.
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

public class OtherHolder extends RecyclerView.ViewHolder{

    private ImageView ivFunIcon;

    private TextView tvFunName;

    public static OtherHolder newInstance(Context context,ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.holder_other,parent,false);
        return new OtherHolder(context,view);
    }

    public OtherHolder(Context context,View view){
        super(view);
        ivFunIcon = view.findViewById(R.id.iv_other_icon);
        tvFunName = view.findViewById(R.id.tv_other_name);
    }

    /**
     * A null entry returns early, so a recycled row keeps what it was last bound with; otherwise
     * the click handler is replaced on each bind so it reports this entry's id.
     */
    public void configure(final Context context,final FunInfo funInfo,final OtherAdapter.OnItemClickListener listener){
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

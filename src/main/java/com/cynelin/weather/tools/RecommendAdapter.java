/*
 * Backs a RecyclerView of recommended functions with its own copy of FunInfo entries. refreshData
 * swaps that copy and notifies, and onCreateViewHolder inflates a RecommendHolder for FUN rows.
 * onBindViewHolder gives the holder its entry plus whichever click listener is set at that moment.
 */
package com.cynelin.weather.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cynelin.weather.tools.bean.FunInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter{

    public enum TYPE {
        EMPTY,
        FUN
    }

    private Context mContext;

    private List<FunInfo> list;

    private OnItemClickListener listener;

    /**
     * Starts with an empty list until refreshData is called.
     */
    public RecommendAdapter(Context context){
        mContext = context;
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only FUN view types are built, as a RecommendHolder inflated with mContext.
        if (TYPE.FUN.ordinal() == viewType){
            return RecommendHolder.newInstance(mContext,parent);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Non-null entries map to FUN and a null entry to EMPTY.
        if (list.isEmpty()) {
            return TYPE.EMPTY.ordinal();
        }
        if (list.get(position) instanceof FunInfo) {
            return TYPE.FUN.ordinal();
        }
        return TYPE.EMPTY.ordinal();
    }

    /**
     * Because the holder captures the listener at bind time, a listener set later applies only to
     * rows bound afterwards.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendHolder){
            FunInfo funInfo = list.get(position);
            ((RecommendHolder) holder).configure(mContext,funInfo,listener);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents with a copy of funList's elements; null or empty input leaves the list
     * empty, and the view shows that too.
     */
    public void refreshData(List<FunInfo> funList){
        this.list.clear();
        if (funList == null || funList.isEmpty()){
            notifyDataSetChanged();
            return;
        }
        this.list.addAll(funList);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int funId);
    }
}

/*
 * Feeds a RecyclerView from a private copy of FunInfo entries. refreshData replaces the copy and
 * notifies the view, and each non-null entry is inflated as an OtherHolder. Binding hands the
 * holder its entry and the current click listener, which reports the entry's function id when the
 * row is tapped.
 */
package com.cynelin.weather.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cynelin.weather.tools.bean.FunInfo;

import java.util.ArrayList;
import java.util.List;

public class OtherAdapter extends RecyclerView.Adapter{

    public enum TYPE {
        EMPTY,
        FUN
    }

    private Context mContext;

    private List<FunInfo> list;

    private OnItemClickListener listener;

    /**
     * The list starts empty, so nothing shows until refreshData.
     */
    public OtherAdapter(Context context){
        mContext = context;
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only FUN gets a holder, inflated with mContext.
        if (TYPE.FUN.ordinal() == viewType){
            return OtherHolder.newInstance(mContext,parent);
        }
        return null;
    }

    /**
     * Non-null entries are FUN; a null entry falls through to EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.isEmpty()) {
            return TYPE.EMPTY.ordinal();
        }
        if (list.get(position) instanceof FunInfo) {
            return TYPE.FUN.ordinal();
        }
        return TYPE.EMPTY.ordinal();
    }

    /**
     * The holder captures the listener at bind time, so setItemClickListener only reaches rows
     * bound after it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OtherHolder){
            FunInfo funInfo = list.get(position);
            ((OtherHolder) holder).configure(mContext,funInfo,listener);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the elements, so later changes to funList do not show; null or empty input leaves the
     * list empty, and the view shows that too.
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

/*
 * Grid adapter for the shortcut tiles. It keeps its own list of FunInfo, which refreshData
 * replaces wholesale, and creates a MemoryHolder for each FUN row. Each holder gets the shared
 * click listener, so a tile tap reports its fun id.
 */
package com.cynelin.weather.tools.memory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cynelin.weather.tools.bean.FunInfo;

import java.util.ArrayList;
import java.util.List;

public class MemoryAdapter extends RecyclerView.Adapter {

    /**
     * Owned list: refreshData clears it and copies entries in rather than keeping the caller's
     * list.
     */
    private List<FunInfo> list;
    private Context mContext;
    private OnItemClickListener listener;

    public MemoryAdapter(Context context) {
        this.mContext = context;
        this.list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE.FUN.ordinal() == viewType) {
            return MemoryHolder.newInstance(mContext, parent);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.isEmpty()) {
            return TYPE.EMPTY.ordinal();
        }
        // A null entry fails the instanceof test and is reported as EMPTY.
        return (list.get(position) instanceof FunInfo) ? TYPE.FUN.ordinal() : TYPE.EMPTY.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemoryHolder) {
            FunInfo funInfo = list.get(position);
            ((MemoryHolder) holder).configure(mContext, funInfo, listener);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A null or empty argument leaves the adapter empty; either way the whole grid is redrawn.
     */
    public void refreshData(List<FunInfo> list) {
        this.list.clear();
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public enum TYPE {
        EMPTY, FUN
    }

    /**
     * Rows capture the listener at bind time, so it should be set before data arrives.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int funId);
    }
}

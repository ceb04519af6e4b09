/*
 * Backs the result list: keeps its own list of FunInfo entries, builds a ResultHolder per row and
 * passes the stored click listener to each row when it is bound, so a tap comes back out as just a
 * funId.
 */
package com.cynelin.weather.tools.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cynelin.weather.tools.bean.FunInfo;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter {
    /**
     * View types are the enum ordinals: EMPTY is 0 and FUN is 1.
     */
    public enum TYPE {
        EMPTY, FUN
    }

    private Context mContext;
    private List<FunInfo> list;
    private OnItemClickListener listener;

    public ResultAdapter(Context mContext) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE.FUN.ordinal() == viewType) {
            return ResultHolder.newInstance(mContext, parent);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.isEmpty()) {
            return TYPE.EMPTY.ordinal();
        } else if (list.get(position) instanceof FunInfo) {
            return TYPE.FUN.ordinal();
        } else {
            return TYPE.EMPTY.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultHolder) {
            FunInfo funInfo = list.get(position);
            ((ResultHolder) holder).configure(mContext, funInfo, listener);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears first, so null or empty input leaves an empty list; the entries are copied into this
     * adapter's own list, and every row is then rebound.
     */
    public void refreshData(List<FunInfo> datas) {
        list.clear();
        if (datas != null && !datas.isEmpty()) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Rows capture the listener when they are bound, so one set later reaches only rows bound
     * after that.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int funId);
    }
}

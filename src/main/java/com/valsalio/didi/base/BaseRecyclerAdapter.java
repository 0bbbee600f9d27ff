package com.valsalio.didi.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: each row is inflated from getListLayoutId(), wrapped by createViewHolder and
 * filled by showData.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    public List<T> mList = new ArrayList<>();

    /** The row layout. */
    public abstract int getListLayoutId();

    /** Wraps an inflated row. */
    public abstract BaseRecyclerViewHolder createViewHolder(View view);

    /** Fills the row at position from the list. */
    public abstract void showData(BaseRecyclerViewHolder viewHolder, int position, List<T> mItemDataList);

    /** Shows these items instead of the current ones (null shows none). */
    public void resetItems(List<T> items) {
        mList = new ArrayList<>();
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getListLayoutId(), parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        showData(holder, position, mList);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}

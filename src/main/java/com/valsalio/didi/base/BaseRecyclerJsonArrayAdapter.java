/*
 * Base RecyclerView adapter whose rows are elements of a Gson JsonArray; subclasses supply the
 * layout id, the view holder and the binding of one row. Each change to the list calls
 * notifyDataSetChanged, so the whole list redraws. The context and layout id are only captured in
 * onCreateViewHolder, so getContext and gotoNewAct need at least one holder to have been created.
 * Row clicks go to an optional listener with the layout id and the row position.
 */
package com.valsalio.didi.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public abstract class BaseRecyclerJsonArrayAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * Public, and replaced rather than emptied by resetItems and clear, so any outside reference
     * to the old array stops tracking the adapter.
     */
    public JsonArray mList = new JsonArray();
    protected Context mContext;
    private int mLayoutId;
    private OnItemClickedListener mListener;

    public void addItems(JsonArray list) {
        // A null list adds nothing, but the adapter is still notified.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the same object 50 times, so all 50 rows share one JsonObject and a change to it shows
     * in every one of them.
     */
    public void test(JsonObject s) {
        for (int i = 0; i < 50; i++) {
            mList.add(s);
        }
        notifyDataSetChanged();
    }

    public void resetItems(JsonArray list) {
        mList = new JsonArray();
        // There is no null check here, unlike addItems, so the argument must not be null.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mList != null) {
            mList = new JsonArray();
        }
        notifyDataSetChanged();
    }

    public void changeItem(int index, JsonObject t) {
        // An index at or past the end is ignored without notifying; a negative index reaches set
        // and fails there.
        if (mList != null && mList.size() > index) {
            mList.set(index, t);
            notifyDataSetChanged();
        }

    }

    public void setOnItemOnListener(OnItemClickedListener listener) {
        mListener = listener;
    }

    protected Context getContext() {
        return mContext;
    }

    public void gotoNewAct(Class<?> act) {
        Intent intent = new Intent(mContext, act);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the value captured when this row was bound.
                    mListener.onItemClicked(mLayoutId, position);
                }
            }
        });
        // This runs after the click listener is set, so a subclass that sets its own listener on
        // itemView in showData replaces the one that forwards to mListener.
        showData(holder, position, mList);
    }


    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // viewType is ignored, so every row is inflated from the one layout returned by
        // getListLayoutId.
        mLayoutId = getListLayoutId();
        return createViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    public abstract int getListLayoutId();

    public abstract BaseRecyclerViewHolder createViewHolder(View view);

    public abstract void showData(BaseRecyclerViewHolder vh, int position, JsonArray list);

    public interface OnItemClickedListener {
        void onItemClicked(int layoutId, int position);
    }
}

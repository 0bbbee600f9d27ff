/*
 * Plain RecyclerView holder that BaseRecyclerAdapter subclasses return from createViewHolder; it
 * adds nothing.
 */
package com.valsalio.didi.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecyclerAdapter.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}

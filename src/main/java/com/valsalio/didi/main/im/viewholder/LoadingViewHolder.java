/*
 * A bare holder for a loading row; it binds no views and keeps no state.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * A row's holder is stored in the row's tag; get returns the holder of a recycled row or inflates
 * a new one, and getView caches each found child by id.
 */
package com.valsalio.didi.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one ListView row and the views found in it, so each id is looked up once per row.
 */
public class BaseListViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private BaseListViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static BaseListViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view is reused without checking its layout id; one whose tag is not a holder
        // is replaced by a fresh row.
        if (convertView == null || !(convertView.getTag() instanceof BaseListViewHolder)) {
            return new BaseListViewHolder(context, parent, layoutId);
        }
        return (BaseListViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, which SparseArray returns like an absent key, so that id is
        // searched again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}

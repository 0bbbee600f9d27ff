/*
 * Holds a list given through setData and recycles rows by keeping each row's holder in its view
 * tag. getView asks the subclass for a new holder only when no recycled view is passed in, then
 * calls onBindViewHolder for every position.
 */
package com.valsalio.didi.main.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Describe: ListView适配器基类
 */
public abstract class BaseListAdapter<BaseListItemData> extends BaseAdapter {

    private List<BaseListItemData> data;

    public void setData(List<BaseListItemData> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; setData does not call notifyDataSetChanged itself.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = onCreateViewHolder(position);
            // The tag is how a recycled convertView returns its holder below, so rootView must not
            // be null.
            holder.rootView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return holder.rootView;
    }

    protected abstract void onBindViewHolder(ViewHolder holder, int position);

    protected abstract ViewHolder onCreateViewHolder(int position);

    public class ViewHolder {
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }
    }

}

/*
 * Adapter for a single-column area list in a selection dialog, with each row showing one
 * AreaListBean's name. setData swaps in a new list and redraws, and getView reuses rows through a
 * tagged ViewHolder.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.AreaListBean;

import java.util.List;

public class SelectAreaAdapter extends BaseAdapter {

    private List<AreaListBean> list = null;
    private Context mContext;

    public SelectAreaAdapter(Context context, List<AreaListBean> list) {
        this.list = list;
        this.mContext = context;
    }

    public void setData(List<AreaListBean> list){
        // A null list is ignored, leaving the previous data on screen.
        if (list!=null){
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public void clean() {
        // Only redraws when the list has entries; the entries themselves are left in place.
        if (!list.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The bean is read before the recycle check because both paths need its name.
        final AreaListBean mContent = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_select_area, null);
            holder.tv_area = view.findViewById(R.id.tv_area);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_area.setText(mContent.getName());
        return view;
    }

    final static class ViewHolder {
        TextView tv_area;
    }

}

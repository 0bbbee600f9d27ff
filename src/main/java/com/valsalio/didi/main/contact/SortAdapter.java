/*
 * Turns a list of UserTest into ListView rows, each showing a name and a catalog header. The
 * header is visible only when the entry's first letter differs from the previous entry's, so a
 * list ordered by first letter shows one header per group. Rows are recycled through a ViewHolder
 * stored in the view's tag. getPositionForSection maps a letter to the first matching index.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalio.didi.R;

import java.util.List;

/**
 * ListView的适配器
 *
 */
public class SortAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference rather than a copy, so later changes to that list show up
     * in what the adapter reads.
     */
    private List<UserTest> list = null;
    private Context mContext;

    public SortAdapter(Context mContext,List<UserTest> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they shift if the list is reordered.
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final UserTest mContent = list.get(position);
        // A new row is inflated only when ListView has no recycled view to reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.catalog = view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 获取首字母
        String catalog = list.get(position).getFirstLetter();
        viewHolder.name.setText(this.list.get(position).getName());

        // Headers compare neighbours case-sensitively. If the previous entry is "a" and this one
        // is "a", the header is hidden; if this one is "b", it shows "B".
        if (position > 0) {
            UserTest preMContent = list.get(position - 1);
            String preCatalog = preMContent.getFirstLetter();                         //前一个数据的首字母
            if (preCatalog.equals(catalog)) {                                     //如果首字母相同
                // GONE must be set explicitly, because a recycled row may still have a visible
                // header.
                viewHolder.catalog.setVisibility(View.GONE);
            } else {
                viewHolder.catalog.setVisibility(View.VISIBLE);
                viewHolder.catalog.setText(mContent.getFirstLetter().toUpperCase());
            }
        } else {
            // The first row always shows its header.
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(mContent.getFirstLetter().toUpperCase());
        }
        return view;
    }

    final static class ViewHolder {
        TextView name;
        TextView catalog;

    }

    /**
     * This is a case-insensitive linear scan that returns the first match. It returns -1 when
     * nothing matches or the list is empty.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }

        return -1;
    }

}

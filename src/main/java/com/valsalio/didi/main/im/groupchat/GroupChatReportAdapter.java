/*
 * Supplies one text row per report reason to a ListView-style widget, showing only the reason's
 * name and reusing recycled rows. The list is shared by reference with the caller.
 */
package com.valsalio.didi.main.im.groupchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.GroupChatReportBean;

import java.util.List;

/** The report reasons, one row each; row positions follow the list's order. */
public class GroupChatReportAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupChatReportBean.RowsBean> list;

    public GroupChatReportAdapter(Context context, List<GroupChatReportBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GroupChatReportBean.RowsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the id is the position, a selected id maps back to its reason through
        // getItem((int) id).
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for a new row; a recycled one just gets its name replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_chat_report, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_report_name)).setText(list.get(position).getName());
        return convertView;
    }
}

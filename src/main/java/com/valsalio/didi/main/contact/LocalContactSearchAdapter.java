/*
 * Binds each saved contact into a layout_listview_item row without letter sections. Each row shows
 * the name, "ID:" with the invite code, an added or not-added state from the friend flag, and an
 * avatar loaded by GlideUtils. The list reference is held, so its owner must notify the adapter
 * after changing it.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.db.LocalContactBD;
import com.valsalio.didi.utils.GlideUtils;

import java.util.ArrayList;

/** The saved address-book contacts matching a search (LocalContactSearchListActivity). */
public class LocalContactSearchAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<LocalContactBD> list;

    public LocalContactSearchAdapter(Context context, ArrayList<LocalContactBD> list) {
        this.context = context;
        // A null list becomes an empty one, so an absent result shows no rows.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_listview_item, null);
        }
        LocalContactBD contact = list.get(position);
        // Search results have no sections, so the index header and department line are hidden on
        // every bind, recycled rows included.
        convertView.findViewById(R.id.tv_index).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_compay_department).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(contact.getUserNickName());
        ((TextView) convertView.findViewById(R.id.tv_zhiwei)).setText("ID:" + contact.getInviteCode());
        TextView state = convertView.findViewById(R.id.tv_code);
        state.setVisibility(View.VISIBLE);
        // setText with an int resolves a string resource, chosen here by the friend flag.
        state.setText(contact.isFriend() ? R.string.local_contact_added : R.string.local_contact_not_added);
        GlideUtils.load((ImageView) convertView.findViewById(R.id.ci_user_header), contact.getUserHeadImg());
        return convertView;
    }
}

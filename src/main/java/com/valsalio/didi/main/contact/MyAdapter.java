/*
 * Binds frequent contacts into item_top_contact rows. setData swaps the backing list and redraws,
 * while getList hands out the live list, so callers read and change the very data being drawn.
 * Section headers come from comparing each item's first letter with the previous item's, so the
 * list should be sorted by letter.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.db.TopContactDB;
import com.valsalio.didi.utils.GlideUtils;

import java.util.ArrayList;

/**
 * Frequent contacts (TopFriendsListActivity): name, then post and company/department for a colleague or
 * "ID:" and the invite code otherwise; the first contact of each initial letter heads its letter section.
 */
public class MyAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<TopContactDB> list;

    public MyAdapter(Context context, ArrayList<TopContactDB> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setData(ArrayList<TopContactDB> data) {
        // A null list is replaced by an empty one. notifyDataSetChanged makes the ListView rebind
        // against the new list.
        list = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public ArrayList<TopContactDB> getList() {
        // Returns the held list itself, not a copy, so changes to it need a notify before they
        // show.
        return list;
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
            convertView = View.inflate(context, R.layout.item_top_contact, null);
        }
        TopContactDB contact = list.get(position);
        TextView index = convertView.findViewById(R.id.tv_index);
        TextView name = convertView.findViewById(R.id.tv_user_name);
        TextView post = convertView.findViewById(R.id.tv_zhiwei);
        TextView department = convertView.findViewById(R.id.tv_compay_department);
        ImageView avatar = convertView.findViewById(R.id.ci_user_header);

        name.setText(contact.getUserNickName());
        GlideUtils.load(avatar, contact.getUserHeadImg());
        // Only isColleague 1 takes the colleague branch, and any other value shows the invite
        // code. Company A and department B display as "A/B".
        if (contact.getIsColleague() == 1) {
            post.setText(contact.getOperatingPost());
            department.setVisibility(View.VISIBLE);
            department.setText(contact.getCompanyName() + "/" + contact.getDepartmentName());
        } else {
            post.setText("ID:" + contact.getInviteCode());
            department.setVisibility(View.GONE);
        }
        String letter = contact.getFirstLetter();
        // Position 0 compares against null, so its non-null letter always shows a header. A null
        // letter hides the header. For example, letters A, A, null, B show headers on rows 0 and
        // 3.
        String before = position > 0 ? list.get(position - 1).getFirstLetter() : null;
        if (letter != null && !letter.equals(before)) {
            index.setVisibility(View.VISIBLE);
            index.setText(letter);
        } else {
            index.setVisibility(View.GONE);
        }
        return convertView;
    }
}

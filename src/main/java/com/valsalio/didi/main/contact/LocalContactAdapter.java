/*
 * Binds each matched contact into a layout_listview_item row. A letter header appears only where
 * the first letter differs from the row above, so the list must already be ordered by letter for
 * each letter to head a single section. The friend flag chooses between two string resources for
 * the added state.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.MoblieMatchBean;
import com.valsalio.didi.utils.GlideUtils;

import java.util.ArrayList;

/**
 * Address-book contacts who use the app (LocalContactListActivity), in letter sections: name, invite code and
 * whether the user is already a friend.
 */
public class LocalContactAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MoblieMatchBean> list;

    public LocalContactAdapter(Context context, ArrayList<MoblieMatchBean> list) {
        this.context = context;
        // A null list becomes an empty one, so the adapter shows no rows instead of failing.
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
        MoblieMatchBean bean = list.get(position);
        TextView index = convertView.findViewById(R.id.tv_index);
        String letter = bean.getFirstLetter();
        // Row 0 always gets a header, and later rows compare with the row above. For example,
        // letters A, A, B show headers on rows 0 and 2. equals is called on letter, so every item
        // needs a non-null first letter.
        if (position == 0 || !letter.equals(list.get(position - 1).getFirstLetter())) {
            index.setVisibility(View.VISIBLE);
            index.setText(letter);
        } else {
            index.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(bean.getUserNickName());
        ((TextView) convertView.findViewById(R.id.tv_zhiwei)).setText("ID:" + bean.getInviteCode());
        // These views are set on every bind because recycled rows keep their old state: the
        // department is hidden and the state text is shown.
        convertView.findViewById(R.id.tv_compay_department).setVisibility(View.GONE);
        TextView state = convertView.findViewById(R.id.tv_code);
        state.setVisibility(View.VISIBLE);
        state.setText(bean.isIsFriend() ? R.string.local_contact_added : R.string.local_contact_not_added);
        GlideUtils.load((ImageView) convertView.findViewById(R.id.ci_user_header), bean.getUserHeadImg());
        return convertView;
    }
}

/*
 * Binds contacts into a selectable list for adding members to a group chat. Each row shows name,
 * avatar, a post or invite-code line, the company and department for colleagues, and a checkbox
 * state. The checkbox reflects each record's isSelect and isInGroup flags. isEnabled turns off
 * rows already in the group, so the list treats them as not clickable. The isOtc flag, fixed at
 * construction, hides the checkbox. setData swaps in a new list and refreshes; rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;

public class GroupAddFriendsSeacrhAdapter extends BaseAdapter {
    /**
     * 联系人集合
     */
    private ArrayList<ContactFriendsDB> contactsArrayList = new ArrayList<>();
    private Context context;
    private boolean isOtc = false;

    public GroupAddFriendsSeacrhAdapter(Context context, ArrayList<ContactFriendsDB> contactsArrayList) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
    }

    public GroupAddFriendsSeacrhAdapter(Context context, ArrayList<ContactFriendsDB> contactsArrayList, boolean isOtc) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.isOtc = isOtc;
    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
    }

    /**
     * A null argument becomes an empty list, so getCount does not fail after a null update. The
     * refresh makes the ListView rebind rows from the new list.
     */
    public void setData(ArrayList<ContactFriendsDB> data) {
        if (data == null) {
            contactsArrayList = new ArrayList<>();
        } else {
            contactsArrayList = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_chat_add_friends_search, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        ContactFriendsDB db = contactsArrayList.get(position);
        // The post set here is replaced below in both branches: colleagues get it again, and
        // others get the invite code instead.
        holder.tv_name.setText(db.getFriendNickName());
        holder.tv_zhiwei.setText(db.getOperatingPost());
        holder.tv_compay_department.setVisibility(View.VISIBLE);
        // Every branch sets each view's visibility explicitly, because a recycled row may still
        // carry the state of a different contact.
        if (db.getIsColleague() == 1) {
            holder.tv_zhiwei.setVisibility(View.VISIBLE);
            holder.tv_zhiwei.setText(db.getOperatingPost());
            // A colleague whose friend id is "1" is shown without the company and department line;
            // any other colleague gets "company/department".
            if (!"1".equals(db.getFriendId())) {
                holder.tv_zhiwei.setVisibility(View.VISIBLE);
                holder.tv_compay_department.setVisibility(View.VISIBLE);
                holder.tv_compay_department.setText(db.getCompanyName() + "/" + db.getDepartmentName());
            } else {
                holder.tv_compay_department.setVisibility(View.GONE);
            }
        } else {
            // Non-colleagues show "ID:" plus the invite code; invite code 8842 gives "ID:8842".
            holder.tv_zhiwei.setVisibility(View.VISIBLE);
            holder.tv_zhiwei.setText("ID:" + db.getInviteCode());
            holder.tv_compay_department.setVisibility(View.GONE);
        }
        GlideUtils.load(holder.iv_avater, db.getFriendHeadImg());
        // With isOtc set, the checkbox is hidden and no selection icon is chosen.
        if (isOtc) {
            holder.iv_select.setVisibility(View.GONE);
        } else {
            // A selected record shows checked even if it is also in the group. Otherwise an
            // in-group record shows the checked-disabled icon and the rest show unchecked. The
            // unchecked icon is set first so the in-group case only has to override it.
            if (db.isSelect()) {
                holder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
                if (db.isInGroup()) {
                    holder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked_enable);
                }
            }
        }
        holder.iv_avater_type.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returns false for rows already in the group, so their clicks are not delivered; this
        // matches the checked-disabled icon chosen in getView.
        return !contactsArrayList.get(position).isInGroup();
    }

    static class ViewHolder {
        ImageView iv_avater_type;
        CircleImageView iv_avater;
        TextView tv_index;
        TextView tv_name;
        TextView tv_zhiwei;
        TextView tv_guanliyuan;
        ImageView iv_select;
        TextView tv_compay_department;

        public ViewHolder(View convertView) {
            iv_avater_type = (ImageView) convertView.findViewById(R.id.iv_avater_type);
            iv_avater = (CircleImageView) convertView.findViewById(R.id.ci_user_header);
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            tv_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_zhiwei = (TextView) convertView.findViewById(R.id.tv_zhiwei);
            tv_guanliyuan = (TextView) convertView.findViewById(R.id.tv_guanliyuan);
            iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            tv_compay_department = (TextView) convertView.findViewById(R.id.tv_compay_department);

        }

        /**
         * Builds the holder only for a newly inflated view and caches it in the tag for later
         * binds.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (null == viewHolder) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}

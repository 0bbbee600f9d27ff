/*
 * Feeds a list view with contact rows built from ContactFriendsDB entries. getView inflates or
 * reuses a row and gets its views through the ViewHolder kept in the row's tag. It then fills the
 * name, the tv_zhiwei line, the company/department line and the avatar. A section header is shown
 * at the first row and wherever typeD differs from the row before. Because headers depend only on
 * the previous row, entries with the same typeD must sit next to each other for each group to get
 * a single header. setData swaps the list and asks the view to redraw.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;

public class MyFriendAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * redraw.
     */
    private ArrayList<ContactFriendsDB> contactsArrayList = new ArrayList<>();

    /**
     * Stays 0 unless the three-argument constructor sets it; getView only checks whether it equals
     * 0.
     */
    private int mType = 0;

    public MyFriendAdapter(Context context, ArrayList<ContactFriendsDB> contactsArrayList) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
    }

    public MyFriendAdapter(Context context, ArrayList<ContactFriendsDB> contactsArrayList, int type) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        mType = type;
    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
    }

    /**
     * A null argument becomes an empty list, so getCount after this call never dereferences null.
     */
    public void setData(ArrayList<ContactFriendsDB> list) {
        if (list == null) {
            contactsArrayList = new ArrayList<>();
        } else {
            contactsArrayList = list;
        }
        //刷新一下，显示更新
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy; the empty fallback applies only when a constructor
     * was handed null.
     */
    public ArrayList<ContactFriendsDB> getList() {
        if (contactsArrayList != null) {
            return contactsArrayList;
        }
        return new ArrayList<>();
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
            convertView = View.inflate(context, R.layout.layout_listview_item, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        // Reads straight from the list, so position must be below getCount().
        ContactFriendsDB contacts = contactsArrayList.get(position);

        // These are defaults; the colleague check below may overwrite or hide them, and every
        // visibility a branch touches is set on each call because a recycled row keeps the
        // previous row's state.
        holder.tv_name.setText(contacts.getFriendNickName());
        holder.tv_zhiwei.setText(contacts.getOperatingPost());
        holder.tv_compay_department.setVisibility(View.VISIBLE);
        holder.tv_compay_department.setText(contacts.getCompanyName() + "/" + contacts.getDepartmentName());

        // Colleagues (getIsColleague() == 1) show the post, and the company/department line unless
        // getFriendId() is the string "1"; everyone else shows "ID:" plus the invite code and no
        // company line. Example: a colleague whose friendId is "1" gets the post but a hidden
        // company line.
        if (contacts.getIsColleague() == 1) {
            holder.tv_zhiwei.setText(contacts.getOperatingPost());
            holder.tv_zhiwei.setVisibility(View.VISIBLE);
            if (!"1".equals(contacts.getFriendId())) {
                holder.tv_zhiwei.setVisibility(View.VISIBLE);
                holder.tv_compay_department.setVisibility(View.VISIBLE);
                holder.tv_compay_department.setText(contacts.getCompanyName() + "/" + contacts.getDepartmentName());
            } else {
                holder.tv_compay_department.setVisibility(View.GONE);
            }
        } else {
            holder.tv_zhiwei.setVisibility(View.VISIBLE);
            holder.tv_zhiwei.setText("ID:" + contacts.getInviteCode());
            holder.tv_compay_department.setVisibility(View.GONE);
        }
        //头像
        GlideUtils.load(holder.iv_avater, contacts.getFriendHeadImg());

        // tv_code is only ever hidden here; for any mType other than 0 its visibility is whatever
        // the layout or a recycled row left.
        if (mType == 0) {
            holder.tv_code.setVisibility(View.GONE);
        }
        //获取当前的分组
        int typeD = contacts.getTypeD();
        //判断首条
        if (position > 0) {
            //与上一条数据的分组比较
            if (contactsArrayList.get(position - 1).getTypeD() == typeD) {
                holder.tv_index.setVisibility(View.GONE);
            } else {
                holder.tv_index.setVisibility(View.VISIBLE);
                if (typeD == 0) {
                    holder.tv_index.setText("我的好友");
                } else {
                    holder.tv_index.setText("常用联系人");
                }
            }
        } else {
            holder.tv_index.setVisibility(View.VISIBLE);
            if (typeD == 0) {
                holder.tv_index.setText("我的好友");
            } else {
                holder.tv_index.setText("常用联系人");
            }
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_name, tv_code, tv_zhiwei, tv_index, tv_compay_department;
        CircleImageView iv_avater;

        public ViewHolder(View convertView) {
            iv_avater = ((CircleImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.ci_user_header));
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            tv_name = ((TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_user_name));
            // Integer.MAX_VALUE lifts any maximum width the layout sets, so the name is bounded
            // only by the row itself.
            tv_name.setMaxWidth(Integer.MAX_VALUE);
            tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            tv_zhiwei = ((TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_zhiwei));
            tv_zhiwei.setMaxWidth(Integer.MAX_VALUE);
            tv_compay_department = (TextView) convertView.findViewById(R.id.tv_compay_department);

        }

        /**
         * The first call for a view builds the holder and stores it in the view's tag; later calls
         * on the reused view return it, so findViewById runs once per inflated row. Nothing else
         * may use this view's tag.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}

/*
 * Shows group members with an optional selection checkbox that depends on the viewer's own
 * authStatus. A viewer with 1 or 2 can select members with status 2 or 3, but a viewer with 2
 * cannot select another 2. The checked set lives in mSelectList, is replaced by setSelectData, and
 * is tested with contains, so it relies on GroupMembersBean equality. Headers, role badges and the
 * mute icon follow the same rules as GroupChatContactFriendsAdapter. Here names are not matched
 * against a search keyword, and only getIsColleague decides the company line.
 */
package com.valsalio.didi.main.im.groupchat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.GroupMembersBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;

public class GroupChatMebAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupMembersBean> contactsArrayList = new ArrayList<GroupMembersBean>();
    /**
     * Members currently checked. getView only reads it; setSelectData replaces it with the
     * caller's list.
     */
    private ArrayList<GroupMembersBean> mSelectList = new ArrayList<GroupMembersBean>();
    private int index = 0;
    /**
     * The viewer's authStatus, not a row's. The default 3 hides every checkbox.
     */
    private int authStatus = 3;
    private int groupType = 1;

    public GroupChatMebAdapter(Context context, ArrayList<GroupMembersBean> contactsArrayList, int authStatus) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.authStatus = authStatus;
    }

    public GroupChatMebAdapter(Context context, ArrayList<GroupMembersBean> contactsArrayList, int topNum, int authStatus, int groupType) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.index = topNum;
        this.authStatus = authStatus;
        this.groupType = groupType;
    }

    /**
     * Takes effect on the next redraw only; there is no notifyDataSetChanged here.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Null becomes an empty list so getCount keeps returning a size.
     */
    public void setData(ArrayList<GroupMembersBean> list) {
        if (list == null) {
            contactsArrayList = new ArrayList<GroupMembersBean>();
        } else {
            contactsArrayList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection and redraws every row's checkbox; null clears the selection.
     */
    public void setSelectData(ArrayList<GroupMembersBean> list) {
        if (list == null) {
            mSelectList = new ArrayList<GroupMembersBean>();
        } else {
            mSelectList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_chat_contact_friends, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        final GroupMembersBean contactFriendsDB = contactsArrayList.get(position);
        // Made visible first, then the branches below decide the final state for this recycled
        // row.
        holder.iv_select.setVisibility(View.VISIBLE);
        // For example, viewer 1 with member 3 shows a box and viewer 2 with member 2 hides it. Any
        // member with authStatus 1 hides it, and viewer 3 hides all.
        if (authStatus == 1 || authStatus == 2) {
            if (contactFriendsDB.getAuthStatus() == 2 || contactFriendsDB.getAuthStatus() == 3) {
                if (authStatus == 2 && contactFriendsDB.getAuthStatus() == 2) {
                    holder.iv_select.setVisibility(View.GONE);
                } else {
                    holder.iv_select.setVisibility(View.VISIBLE);
                    // contains compares by equals, so a member counts as checked only if
                    // mSelectList holds the same object or one equal to it.
                    if (mSelectList.contains(contactFriendsDB)) {
                        holder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked);
                    } else {
                        holder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
                    }
                }
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }

        holder.tv_name.setText(contactFriendsDB.getNickName());
        holder.iv_jy.setVisibility(View.GONE);

        // Set on every call so a recycled row drops the previous member's mute icon.
        if(0 ==contactFriendsDB.getForbiddenWordsStatus()){
            holder.iv_jy.setVisibility(View.GONE);
        }else{
            holder.iv_jy.setVisibility(View.VISIBLE);
        }
        GlideUtils.load(holder.iv_avater, contactFriendsDB.getUserHeadImg());
        // Only position 0 shows the shared header for authStatus 1 and 2 rows, so those rows are
        // expected at the top.
        if (contactFriendsDB.getAuthStatus() == 1 || contactFriendsDB.getAuthStatus() == 2) {
            if (position == 0) {
                holder.tv_index.setVisibility(View.VISIBLE);
                if (groupType == 0) {
                    holder.tv_index.setText(context.getResources().getString(R.string.group_manage));
                } else {
                    holder.tv_index.setText(context.getResources().getString(R.string.group_master) + "、" + context.getResources().getString(R.string.group_manage));
                }
            } else {
                holder.tv_index.setVisibility(View.GONE);
            }
        } else {
            String firstLetter = contactFriendsDB.getFirstLetter();
            // Shows a letter header at or before index, on a letter change, or after a row whose
            // authStatus isn't 3. For example, index 1 with [status 1, B, B] shows headers on rows
            // 1 only among letters.
            if (position - index > 0) {
                String preFirstLetter = contactsArrayList.get(position - 1).getFirstLetter();
                int preAuthStatus = contactsArrayList.get(position - 1).getAuthStatus();
                if (preFirstLetter.equals(firstLetter) && preAuthStatus == 3) {
                    holder.tv_index.setVisibility(View.GONE);
                } else {
                    holder.tv_index.setVisibility(View.VISIBLE);
                    holder.tv_index.setText(contactFriendsDB.getFirstLetter().toUpperCase());
                }
            } else {
                holder.tv_index.setVisibility(View.VISIBLE);
                holder.tv_index.setText(contactFriendsDB.getFirstLetter().toUpperCase());
            }
        }
        // authStatus 1 gets a badge styled by groupType, and authStatus 2 always gets the
        // groupmb_gly style. Other rows hide the badge and tv_type.
        if (contactFriendsDB.getAuthStatus() == 1) {
            holder.tv_guanliyuan.setVisibility(View.VISIBLE);
            if (groupType == 0) {
                holder.tv_guanliyuan.setBackgroundResource(R.drawable.groupmb_gly);
                holder.tv_guanliyuan.setText("管理员");
                holder.tv_guanliyuan.setTextColor(context.getResources().getColor(R.color.color_f59a23));
            } else {
                holder.tv_guanliyuan.setBackgroundResource(R.drawable.groupmb_qunzhu);
                holder.tv_guanliyuan.setText("群主");
                holder.tv_guanliyuan.setTextColor(context.getResources().getColor(R.color.white));
            }
            holder.iv_avater_type.setVisibility(View.GONE);
        } else if (contactFriendsDB.getAuthStatus() == 2) {
            holder.tv_guanliyuan.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.GONE);
            holder.iv_avater_type.setVisibility(View.GONE);
            holder.tv_guanliyuan.setBackgroundResource(R.drawable.groupmb_gly);
            holder.tv_guanliyuan.setText("管理员");
            holder.tv_guanliyuan.setTextColor(context.getResources().getColor(R.color.color_f59a23));
        } else {
            if (contactFriendsDB.getUserId().equals(SpUtil.getUserId())) {
                holder.tv_guanliyuan.setVisibility(View.GONE);
                holder.tv_type.setVisibility(View.GONE);
                holder.iv_avater_type.setImageResource(R.mipmap.icon_group_nomoal);
            } else {
                holder.iv_avater_type.setVisibility(View.GONE);
                holder.tv_type.setVisibility(View.GONE);
                holder.tv_guanliyuan.setVisibility(View.GONE);
                holder.iv_avater_type.setImageResource(R.mipmap.icon_group_nomoal);
            }
        }

        // Unlike the contact list, the current user gets no special case here; only getIsColleague
        // 1 shows "company/department". A member with getId "1" has both lines hidden, and
        // non-colleagues show "ID:" with the invite code.
        if (contactFriendsDB.getIsColleague() == 1) {
            holder.tv_zhiwei.setVisibility(View.GONE);
            holder.tv_zhiwei.setText(contactFriendsDB.getOperatingPost());
            if ("1".equals(contactFriendsDB.getId())) {
                holder.tv_compay_department.setVisibility(View.GONE);
            } else {
                holder.tv_zhiwei.setVisibility(View.VISIBLE);
                holder.tv_compay_department.setVisibility(View.VISIBLE);
                holder.tv_compay_department.setText(contactFriendsDB.getCompanyName() + "/" + contactFriendsDB.getDepartmentName());
            }
        } else {
            holder.tv_zhiwei.setVisibility(View.VISIBLE);
            holder.tv_zhiwei.setText("ID:" + contactFriendsDB.getInviteCode());
            holder.tv_compay_department.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views, including the selection icon, so lookups run once per inflated
     * row.
     */
    public static class ViewHolder {
        ImageView iv_avater_type;
        ImageView iv_select;
        TextView tv_type;
        CircleImageView iv_avater;
        TextView tv_index;
        TextView tv_name;
        TextView tv_zhiwei;
        TextView tv_guanliyuan;
        ImageView iv_jy;
        TextView tv_compay_department;

        //获取holder
        public static ViewHolder getHolder(View view) {
            // The first bind of a new row stores the holder in its tag; later binds of that
            // recycled row reuse it.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

        public ViewHolder(View view) {
            iv_avater_type = view.findViewById(R.id.iv_avater_type);
            tv_type = view.findViewById(R.id.tv_type);
            iv_avater = view.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
            tv_index = view.findViewById(R.id.tv_index);
            tv_name = view.findViewById(com.vonechain.zhiyun.R.id.tv_user_name);
            tv_zhiwei = view.findViewById(com.vonechain.zhiyun.R.id.tv_zhiwei);
            tv_guanliyuan = view.findViewById(R.id.tv_guanliyuan);
            iv_jy = view.findViewById(R.id.iv_jy);
            iv_jy = view.findViewById(R.id.iv_jy);
            iv_select = view.findViewById(com.vonechain.zhiyun.R.id.iv_select);
            tv_compay_department = view.findViewById(R.id.tv_compay_department);
        }
    }
}

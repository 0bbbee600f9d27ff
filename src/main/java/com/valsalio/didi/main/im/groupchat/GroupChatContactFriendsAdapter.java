/*
 * Renders group members as rows of a searchable member list. Members with authStatus 1 or 2 share
 * one header shown only at position 0, so they are expected first. The remaining rows get letter
 * headers worked out against the previous row, with index marking where that letter section
 * starts. Each row also shows a role badge for authStatus 1 and 2, a mute icon when
 * getForbiddenWordsStatus is nonzero, and either company/department or an invite-code line.
 * setData replaces the list and redraws. setSearchText only stores the keyword for the next
 * redraw.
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
import com.valsalio.didi.utils.KeyWordUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;

public class GroupChatContactFriendsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupMembersBean> contactsArrayList = new ArrayList<GroupMembersBean>();
    /**
     * Offset for letter headers: any row at a position up to index always shows its letter header.
     * Set by the five-argument constructor or setIndex.
     */
    private int index = 0;
    private int authStatus = 3;
    /**
     * groupType 0 makes the top header show only the group_manage string. It also gives authStatus
     * 1 rows the same badge, text and colour as authStatus 2. Any other value shows group_master
     * and group_manage joined.
     */
    private int groupType = 1;
    /**
     * Read once when the adapter is built and compared with each member's getId in getView.
     */
    private String userId = SpUtil.getUserId();
    /**
     * Starts empty and is passed with every nickname to KeyWordUtil.matcherSearchKeyWord.
     */
    private String mSearchText = "";
    public GroupChatContactFriendsAdapter(Context context, ArrayList<GroupMembersBean> contactsArrayList, int authStatus) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.authStatus = authStatus;
    }

    public GroupChatContactFriendsAdapter(Context context, ArrayList<GroupMembersBean> contactsArrayList, int topNum, int authStatus, int groupType) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.index = topNum;
        this.authStatus = authStatus;
        this.groupType = groupType;
    }

    /**
     * Takes effect only on the next redraw, since this setter does not call notifyDataSetChanged.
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
     * Null becomes an empty list, so the list field holds a list after this call.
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
     * Stores the keyword without redrawing; the caller must refresh the list before names reflect
     * it.
     */
    public void setSearchText(String searchText) {
        mSearchText = searchText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_chat_contact_friends, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        final GroupMembersBean contactFriendsDB = contactsArrayList.get(position);
        holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(contactFriendsDB.getNickName(), mSearchText));
        holder.iv_jy.setVisibility(View.GONE);
        // Set on every call because a recycled row may still show the previous member's mute icon.
        if(0 == contactFriendsDB.getForbiddenWordsStatus()){
            holder.iv_jy.setVisibility(View.GONE);
        }else{
            holder.iv_jy.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadHeader(holder.iv_avater, contactFriendsDB.getUserHeadImg());
        // Only position 0 shows the shared header for authStatus 1 and 2 rows; any later such row
        // hides it.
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
            // A letter header shows when position is at or before index, when the letter differs
            // from the row above, or when that row's authStatus is not 3. For example, index 1
            // with rows [status 2, A, A, B] gives letter headers on rows 1 and 3.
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
        // groupmb_gly style. Every other status hides the badge and tv_type.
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
            // Uses SpUtil.getUserId() read at draw time, not the userId field. For the current
            // user, iv_avater_type keeps its earlier visibility and only gets the
            // icon_group_nomoal image.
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


        // Colleagues and the current user get the operating post plus "company/department", for
        // example "X/Y". A member whose getId is "1" has both lines hidden instead. Everyone else
        // gets "ID:" with the invite code and no department line.
        if (contactFriendsDB.getIsColleague() == 1 || userId.equals(contactFriendsDB.getId())) {
            holder.tv_zhiwei.setText(contactFriendsDB.getOperatingPost());
            holder.tv_zhiwei.setVisibility(View.GONE);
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
     * Holds the row's child views so lookups happen once per inflated row.
     */
    public static class ViewHolder {
        ImageView iv_avater_type;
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
            // Builds the holder on a new row's first bind and stores it in the tag; recycled rows
            // get it back from there.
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
            tv_compay_department = view.findViewById(R.id.tv_compay_department);
        }
    }
}

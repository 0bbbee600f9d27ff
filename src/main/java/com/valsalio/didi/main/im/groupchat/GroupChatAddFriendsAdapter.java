/*
 * Binds ContactFriendsDB friends to rows for choosing people to add to a group chat. getView
 * reuses rows through a ViewHolder kept in each view's tag. It picks a display name and hands
 * avatar, VIP and rank details to UserInfoSetUtil. It shows a letter header wherever the first
 * letter changes from the row above, and draws a selection icon. Headers only compare neighbours,
 * so the list is expected to be sorted by first letter. Friends already in the group are drawn as
 * checked and disabled by isEnabled, so they can't be clicked.
 */
package com.valsalio.didi.main.im.groupchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;

public class GroupChatAddFriendsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContactFriendsDB> contactsArrayList = new ArrayList<ContactFriendsDB>();
    /**
     * When true, every row hides its selection icon; only the three-argument constructor sets it.
     */
    private boolean mIsOtc = false;

    /**
     * Keeps the caller's list object itself, so the list must not be null. Unlike setData, this
     * constructor does not turn null into an empty list.
     */
    public GroupChatAddFriendsAdapter(Context context, ArrayList<ContactFriendsDB> contactsArrayList) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
    }

    public GroupChatAddFriendsAdapter(Context context, ArrayList<ContactFriendsDB> contactsArrayList, boolean isOtc) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.mIsOtc = isOtc;
    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
    }

    @Override
    public ContactFriendsDB getItem(int position) {
        return contactsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps in the new list and redraws. A null list becomes an empty one, so getCount keeps
     * returning a size.
     */
    public void setData(ArrayList<ContactFriendsDB> list) {
        if (list == null) {
            contactsArrayList = new ArrayList<ContactFriendsDB>();
        } else {
            contactsArrayList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView offers no recycled row. A reused row still holds the
        // previous friend's state, so each view below is set again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_chat_add_friends, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        final ContactFriendsDB contactFriendsDB = contactsArrayList.get(position);
        String friendNotes = contactFriendsDB.getFriendNotes();
        String friendNickName = contactFriendsDB.getFriendNickName();
        // Name falls back from notes to nickname to friend id. For example, empty notes with
        // nickname "Ann" shows "Ann".
        if (!TextUtils.isEmpty(friendNotes)) {
            holder.tv_name.setText(friendNotes);
        } else if (!TextUtils.isEmpty(friendNickName)) {
            holder.tv_name.setText(friendNickName);
        } else {
            holder.tv_name.setText(contactFriendsDB.getFriendId());
        }
        GlideUtils.load(holder.iv_avater,contactFriendsDB.getFriendHeadImg());
        // Reset before setInfo1 so a recycled row does not keep the previous friend's avatar-frame
        // background.
        holder.fl_avater_type.setVisibility(View.VISIBLE);
        holder.touxikuang.setBackground(null);
        // Vip type, rank and invite code type are stored as strings and are converted with
        // StringUtil.stringToInt before being passed with the row's avatar, frame, VIP, level, id
        // and lightning views.
        UserInfoSetUtil.INSTANCE.setInfo1(context, holder.iv_avater, holder.touxikuang, holder.vip_logo,
                holder.tv_lv, holder.tv_personal_pass, holder.lightingview,
                StringUtil.stringToInt(contactFriendsDB.getVipType()),
                contactFriendsDB.getFriendHeadImg(), StringUtil.stringToInt(contactFriendsDB.getUserRank()),
                contactFriendsDB.getInviteCode(),
                StringUtil.stringToInt(contactFriendsDB.getInviteCodeType()),
                2);

        String firstLetter = contactFriendsDB.getFirstLetter();
        // Row 0 always gets a header; any later row gets one only if its letter differs from the
        // row above. For example, letters A, A, B show headers on rows 0 and 2. getFirstLetter
        // must not return null here.
        if (position > 0) {
            String preFirstLetter = contactsArrayList.get(position - 1).getFirstLetter();
            if (preFirstLetter.equals(firstLetter)) {
                holder.tv_index.setVisibility(View.GONE);
            } else {
                holder.tv_index.setVisibility(View.VISIBLE);
                holder.tv_index.setText(contactFriendsDB.getFirstLetter().toUpperCase());
            }
        } else {
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(contactFriendsDB.getFirstLetter().toUpperCase());
        }

        // A friend already in the group shows the has-checked icon whatever isSelect says. Other
        // friends show the checked or normal icon by isSelect.
        if (!mIsOtc) {
            if (contactFriendsDB.isSelect()) {
                if (contactFriendsDB.isInGroup()) {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_has_checked);
                } else {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
                }
            } else {
                if (contactFriendsDB.isInGroup()) {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_has_checked);
                } else {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
                }
            }
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows for friends already in the group report disabled, so the ListView ignores taps on
        // them.
        boolean enable = true;
        if (contactsArrayList.get(position).isInGroup()) {
            enable = false;
        }
        return enable;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * getView.
     */
    static class ViewHolder {
        ImageView touxikuang;
        ImageView vip_logo;
        TextView tv_lv;
        TextView tv_personal_pass;
        TextView iv_avater_distv;
        CircleImageView iv_avater;
        RelativeLayout fl_avater_type;
        ImageView iv_select;
        TextView tv_name;
        TextView tv_index;
        LightningView lightingview;

        //获取holder
        public static ViewHolder getHolder(View view) {
            // The first call for a new row builds the holder and stores it in the tag; later calls
            // on the recycled row get it back.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

        public ViewHolder(View view) {
            iv_select = view.findViewById(com.vonechain.zhiyun.R.id.iv_select);
            tv_index = view.findViewById(R.id.tv_index);
            tv_name = view.findViewById(com.vonechain.zhiyun.R.id.tv_user_name);
            iv_avater_distv = view.findViewById(R.id.iv_avater_distv1);
            iv_avater = view.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
            touxikuang = view.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
            vip_logo = view.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
            tv_lv = view.findViewById(com.vonechain.zhiyun.R.id.tv_level);
            tv_personal_pass = view.findViewById(com.vonechain.zhiyun.R.id.tv_user_id);
            fl_avater_type = view.findViewById(R.id.fl_avater_type);
            lightingview = view.findViewById(com.vonechain.zhiyun.R.id.lightingview);
        }
    }
}

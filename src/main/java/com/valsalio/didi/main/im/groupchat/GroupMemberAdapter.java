/*
 * Feeds the member grid from a private list that setdate replaces wholesale before asking for a
 * redraw; until the first setdate the grid is empty. Each bind chooses one of three looks from the
 * member's id: the two sentinel ids get a fixed icon and no name, and any other member gets an
 * avatar loaded through GlideUtils and a label.
 */
package com.valsalio.didi.main.im.groupchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.GroupMembersBean;
import com.valsalio.didi.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The member grid of the group settings screen: one cell a member (avatar and name), and the
 * sentinel cells with id "-1" (invite) and "-2" (remove) drawn as plus and minus.
 */
public class GroupMemberAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so getCount is 0 before any data arrives.
     */
    private List<GroupMembersBean> list = new ArrayList<>();

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list, so the caller may go on changing its own.
     */
    public void setdate(List<GroupMembersBean> data) {
        // A null list clears the grid instead of failing.
        list = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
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
            // Inflated with a null parent, so the size attributes on the layout's root are not
            // applied.
            convertView = View.inflate(context, R.layout.item_group_member_grid, null);
        }
        ImageView avatar = convertView.findViewById(R.id.iv_member_avatar);
        TextView name = convertView.findViewById(R.id.tv_member_name);
        GroupMembersBean member = list.get(position);
        // Sentinel ids are compared as strings. The name is cleared so a recycled cell does not
        // keep a member's name.
        if ("-1".equals(member.getId())) {
            avatar.setImageResource(R.drawable.ic_group_member_add);
            name.setText("");
        } else if ("-2".equals(member.getId())) {
            avatar.setImageResource(R.drawable.ic_group_member_remove);
            name.setText("");
        } else {
            GlideUtils.loadHeader(avatar, member.getUserHeadImg());
            // A non-empty note wins over the nickname; a null or "" note falls back to the
            // nickname.
            String shown = !TextUtils.isEmpty(member.getMemberNotes()) ? member.getMemberNotes() : member.getNickName();
            name.setText(shown);
        }
        return convertView;
    }
}

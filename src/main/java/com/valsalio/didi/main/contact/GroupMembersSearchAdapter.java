package com.valsalio.didi.main.contact;

import android.content.Context;

import com.valsalio.didi.main.im.groupchat.GroupChatContactFriendsAdapter;
import com.valsalio.didi.model.GroupMembersBean;

import java.util.ArrayList;

/**
 * The members found by the group member search (GroupMembersSearchListActivity): the group's member rows,
 * with no leading rows before them.
 */
public class GroupMembersSearchAdapter extends GroupChatContactFriendsAdapter {

    public GroupMembersSearchAdapter(Context context, ArrayList<GroupMembersBean> list, int authStatus, int groupType) {
        super(context, list, 0, authStatus, groupType);
    }
}

/*
 * Backs a ListView of matched groups. Each bind reuses or inflates item_group_chat, hides the
 * letter index and logout views, and marks mSearchText in the name through KeyWordUtil. It then
 * shows either a text avatar or an image loaded by GlideUtils. The list reference is stored and
 * read directly, so the owner must notify the adapter after changing it. mSearchText is a public
 * field read on every bind, so it takes effect only when rows are redrawn.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.model.SortGroupInfo;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.KeyWordUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.ViewUtil;

import java.util.ArrayList;

/**
 * Group search results (GroupChatSearchListActivity): the group's name with the searched text marked and its
 * member count; a discussion group (groupType 0) without an avatar shows the text avatar made from its name.
 */
public class GroupChatSearchAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SortGroupInfo> mList;
    private final int groupType;
    /** The text being searched for, marked in each name. */
    public String mSearchText = "";

    public GroupChatSearchAdapter(Context context, ArrayList<SortGroupInfo> list, int groupType) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never touch null.
        this.mList = list == null ? new ArrayList<>() : list;
        this.groupType = groupType;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_chat, null);
        }
        GroupChatDB group = mList.get(position).getGroup();
        TextView name = convertView.findViewById(R.id.tv_name);
        ImageView avatar = convertView.findViewById(R.id.iv_avater);
        TextView textAvatar = convertView.findViewById(R.id.iv_avater_distv);
        // A recycled row may come from any position, so every toggled view is set on each bind,
        // not only when it is inflated.
        convertView.findViewById(R.id.tv_index).setVisibility(View.GONE);
        convertView.findViewById(R.id.logout).setVisibility(View.GONE);
        // The group label reads each group's own groupType. The avatar rule further down reads the
        // adapter's groupType instead.
        convertView.findViewById(R.id.group_label).setVisibility(group.getGroupType() == 0 ? View.GONE : View.VISIBLE);
        // A null name becomes empty, so both the highlighting and the text avatar get a string.
        String groupName = group.getGroupName() == null ? "" : group.getGroupName();
        name.setText(KeyWordUtil.matcherSearchKeyWord(groupName, mSearchText));
        TextView people = convertView.findViewById(R.id.tv_people);
        people.setVisibility(View.VISIBLE);
        // The count is wrapped in parentheses, so people "12" shows "(12)". An empty or null count
        // shows nothing.
        people.setText(StringUtil.isEmptyOrNull(group.getPeople()) ? "" : "(" + group.getPeople() + ")");
        // The text avatar is used only when the group has no avatar URL and the adapter was built
        // with groupType 0. In every other case the image view is used, even with an empty URL.
        if (StringUtil.isEmptyOrNull(group.getGroupAvatar()) && groupType == 0) {
            textAvatar.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
            textAvatar.setText(ViewUtil.INSTANCE.getDisGroupName1(groupName));
        } else {
            textAvatar.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            GlideUtils.load(avatar, group.getGroupAvatar());
        }
        return convertView;
    }
}

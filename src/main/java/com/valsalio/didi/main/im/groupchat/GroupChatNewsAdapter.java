/*
 * Turns the announcement beans into rows for a ListView-style widget. Each bind reuses a recycled
 * row when one is offered and sets the three text fields straight from the bean. The list is held
 * by reference, not copied.
 */
package com.valsalio.didi.main.im.groupchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.GroupChatNewsBean;

import java.util.List;

/** A group's announcements as the server lists them: who published each, when, and its text. */
public class GroupChatNewsAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupChatNewsBean> list;

    public GroupChatNewsAdapter(Context context, List<GroupChatNewsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GroupChatNewsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout is inflated once per row and then reused. All three fields are
            // rewritten on every bind, so no text from a recycled row survives; a null field shows
            // as empty text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_chat_news, parent, false);
        }
        GroupChatNewsBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_news_name)).setText(bean.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(bean.getCreateTime());
        ((TextView) convertView.findViewById(R.id.tv_news_content)).setText(bean.getContent());
        return convertView;
    }
}

/*
 * Backs a search-result list of group chats, one GroupChatListBean.ChatListBean per row, in the
 * shared row layout. getView reuses the recycled row and a ViewHolder cached in its tag. It shows
 * the name with member count, the avatar with a default group image, and a check image from the
 * bean's select flag. setData replaces the list by reference and redraws.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.utils.GlideUtils;

import java.util.ArrayList;

public class RelayGroupChatSearchAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupChatListBean.ChatListBean> mList = new ArrayList<>();

    public RelayGroupChatSearchAdapter(Context context, ArrayList<GroupChatListBean.ChatListBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * getItem and getItemId return null and 0 for every position, so row data has to come from the
     * list the caller passed in.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setData(ArrayList<GroupChatListBean.ChatListBean> list) {
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        if (list == null)
            mList = new ArrayList<>();
        else
            this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_group_chat_add_friends, null);
        }
        ViewHolder viewHolder = ViewHolder.getHolder(view);


        GroupChatListBean.ChatListBean chatListBean = mList.get(position);
        viewHolder.tv_name.setText(chatListBean.getGroupName() + "(" + chatListBean.getPeople() + ")");
        // icon_def_group_avatar is passed to GlideUtils.loadsrc as the default image.
        GlideUtils.loadsrc(viewHolder.iv_avater, chatListBean.getGroupAvatar(), R.mipmap.icon_def_group_avatar);
        // Search rows never show a section header.
        viewHolder.tv_index.setVisibility(View.GONE);
        // Uses the group-style check images, and the check mark's visibility is never changed
        // here.
        if (chatListBean.isSelect()) {
            viewHolder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
        } else {
            viewHolder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
        }


        return view;
    }

    /**
     * Looks up many child ids, but getView touches only iv_select, iv_avater, tv_index and
     * tv_name.
     */
    static class ViewHolder {
        ImageView iv_select;
        ImageView iv_avater;
        ImageView touxikuang;
        ImageView portraitImageViewType;
        ImageView vip_logo;
        LinearLayout ll_lv;
        ImageView tv_lv_left;
        ImageView tv_lv_right;
        TextView tv_lv;
        TextView tv_index;
        TextView tv_name;
        RelativeLayout fl_avater_type;
        TextView tv_personal_pass;


        public static ViewHolder getHolder(View view) {
            ViewHolder tag = (ViewHolder) view.getTag();
            if (tag == null) {
                tag = new ViewHolder(view);
                view.setTag(tag);
            }
            return tag;
        }

        public ViewHolder(View view) {
            iv_select = view.findViewById(R.id.iv_select);
            iv_avater = view.findViewById(R.id.iv_avater);
            tv_index = view.findViewById(R.id.tv_index);
            tv_name = view.findViewById(R.id.tv_name);
            touxikuang = view.findViewById(R.id.touxikuang);
            portraitImageViewType = view.findViewById(R.id.portraitImageViewType);
            vip_logo = view.findViewById(R.id.vip_logo);
            ll_lv = view.findViewById(R.id.ll_lv);
            tv_lv_left = view.findViewById(R.id.tv_lv_left);
            tv_lv_right = view.findViewById(R.id.tv_lv_right);
            tv_lv = view.findViewById(R.id.tv_lv);
            tv_personal_pass = view.findViewById(R.id.tv_personal_pass);
            fl_avater_type = view.findViewById(R.id.fl_avater_type);
        }
    }


}

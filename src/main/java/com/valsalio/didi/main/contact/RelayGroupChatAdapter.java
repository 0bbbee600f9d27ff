/*
 * Backs a list of group chats, one GroupChatListBean.ChatListBean per row, using the same row
 * layout as the friends list. getView reuses the recycled row and a ViewHolder cached in its tag.
 * It then sets the name with member count and either a loaded avatar image or a text placeholder.
 * It also shows a group label for group type 1 and the check mark from each bean's select flag.
 * The list is held by reference and replaced through setData or setData2, both of which call
 * notifyDataSetChanged.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;

public class RelayGroupChatAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupChatListBean.ChatListBean> mList = new ArrayList<>();
    private int type1, type2, type3;
    private boolean showCheckBox = true;


    public RelayGroupChatAdapter(Context context, ArrayList<GroupChatListBean.ChatListBean> mList, int type1, int type2, int type3) {
        this.context = context;
        this.mList = mList;
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
    }


    /**
     * Same as the other constructor, but lets the caller hide the check mark on every row.
     */
    public RelayGroupChatAdapter(Context context, ArrayList<GroupChatListBean.ChatListBean> mList, int type1, int type2, int type3, boolean showCheckBox) {
        this.context = context;
        this.mList = mList;
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
        this.showCheckBox = showCheckBox;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GroupChatListBean.ChatListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the current type values; a null list becomes empty, so getCount returns 0.
     */
    public void setData(ArrayList<GroupChatListBean.ChatListBean> list) {
        if (list == null)
            mList = new ArrayList<>();
        else
            this.mList = list;
        notifyDataSetChanged();
    }


    /**
     * The type values are replaced only when the list is non-null; a null list empties the adapter
     * but leaves the earlier types in place.
     */
    public void setData2(ArrayList<GroupChatListBean.ChatListBean> list, int type1, int type2, int type3) {
        if (list == null)
            mList = new ArrayList<>();
        else {
            this.mList = list;
            this.type1 = type1;
            this.type2 = type2;
            this.type3 = type3;
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_group_chat_add_friends, null);
        }
        ViewHolder viewHolder = ViewHolder.getHolder(view);
        // Group rows never show the ID or post line, so it is hidden on every bind, including on
        // rows recycled from other content.
        viewHolder.tv_personal_pass.setVisibility(View.GONE);
        GroupChatListBean.ChatListBean chatListBean = mList.get(position);

        String groupName = "";

        // One specific group id is shown by its name alone. Every other group gets its member
        // count appended, so a group named Team with 5 people reads Team(5).
        if (!"1363612027147313152".equals(chatListBean.getId())) {
            groupName = chatListBean.getGroupName() + "(" + chatListBean.getPeople() + ")";
            viewHolder.tv_name.setText(groupName);
        } else {
            groupName = chatListBean.getGroupName();
            viewHolder.tv_name.setText(groupName);
        }


        // Both the image avatar and the text placeholder are sized 42 by 42, so whichever one is
        // visible takes the same space.
        UserInfoSetUtil.INSTANCE.setLayoutParams(context, viewHolder.iv_avater, 42, 42);
        UserInfoSetUtil.INSTANCE.setLayoutParams(context, viewHolder.iv_avater_distv, 42, 42);

        // Both group types follow the same rule. With no avatar URL, the text from
        // getDisGroupName1 is shown and the image with its container is hidden. Otherwise the
        // image is loaded with GlideUtils.loadHeader and the text is hidden.
        if (chatListBean.getGroupType() == 0) {
            if (StringUtil.isEmptyOrNull(chatListBean.getGroupAvatar())) {
                viewHolder.iv_avater_distv.setVisibility(View.VISIBLE);
                viewHolder.iv_avater.setVisibility(View.GONE);
                viewHolder.fl_avater_type.setVisibility(View.GONE);
                viewHolder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(chatListBean.getGroupName()));
            } else {
                viewHolder.iv_avater.setVisibility(View.VISIBLE);
                viewHolder.fl_avater_type.setVisibility(View.VISIBLE);
                viewHolder.iv_avater_distv.setVisibility(View.GONE);
                GlideUtils.loadHeader(viewHolder.iv_avater, chatListBean.getGroupAvatar());
            }
        } else {
            if (StringUtil.isEmptyOrNull(chatListBean.getGroupAvatar())) {
                viewHolder.iv_avater_distv.setVisibility(View.VISIBLE);
                viewHolder.iv_avater.setVisibility(View.GONE);
                viewHolder.fl_avater_type.setVisibility(View.GONE);
                viewHolder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(chatListBean.getGroupName()));
            } else {
                viewHolder.iv_avater.setVisibility(View.VISIBLE);
                viewHolder.fl_avater_type.setVisibility(View.VISIBLE);
                viewHolder.iv_avater_distv.setVisibility(View.GONE);
                GlideUtils.loadHeader(viewHolder.iv_avater, chatListBean.getGroupAvatar());

            }
        }

        // Section headers are never shown for groups; only group type 1 shows group_label.
        if (chatListBean.getGroupType() == 1) {
            String tag = String.valueOf(chatListBean.getTag());
            viewHolder.tv_index.setVisibility(View.GONE);
            viewHolder.group_label.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_index.setVisibility(View.GONE);
            viewHolder.group_label.setVisibility(View.GONE);
        }

        // The image follows the bean's select flag; showCheckBox below decides only whether it is
        // visible.
        if (chatListBean.isSelect()) {
            viewHolder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked);

        } else {
            viewHolder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);

        }
        if (showCheckBox) {
            viewHolder.iv_select.setVisibility(View.VISIBLE);
        } else {

            viewHolder.iv_select.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Holds the row's child views so lookups and the name styling run once per inflated view.
     */
    static class ViewHolder {
        ImageView iv_select;
        CircleImageView iv_avater;
        ImageView touxikuang;
        LightningView lightingview;
        TextView iv_avater_distv;
        RelativeLayout fl_avater_type;
        ImageView vip_logo;
        TextView tv_lv;
        TextView tv_index;
        TextView tv_name;
        TextView group_label;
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
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            tv_index =  view.findViewById(R.id.tv_index);
            tv_name = (TextView) view.findViewById(R.id.tv_user_name);
            // Names stay on one line, capped at the display width minus dip2Px(150) and cut in the
            // middle, so the count suffix at the end stays visible.
            tv_name.setSingleLine();
            tv_name.setMaxWidth(UIUtils.getDisplayWidth() - UIUtils.dip2Px(150));
            tv_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            iv_avater_distv = (TextView) view.findViewById(R.id.iv_avater_distv1);
            iv_avater = view.findViewById(R.id.ci_user_header);
            touxikuang = view.findViewById(R.id.touxikuang);
            vip_logo = view.findViewById(R.id.iv_vip_logo);
            tv_lv = view.findViewById(R.id.tv_level);
            tv_personal_pass = (TextView) view.findViewById(R.id.tv_user_id);
            fl_avater_type = view.findViewById(R.id.fl_avater_type);
            lightingview = view.findViewById(R.id.lightingview);
            group_label = view.findViewById(R.id.group_label);
        }
    }


}

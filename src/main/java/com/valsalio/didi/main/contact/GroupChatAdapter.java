/*
 * Binds group chat entries into list rows and splits them by each entry's group type into two
 * display modes. Type 0 rows get an exit icon wired to an OnExitGroupCallBack; other types hide
 * that icon and show a group label. Each entry's tag can mark where a section starts, and a
 * matching tag turns the index view above the row into a taller header. The caller registers the
 * callback with setOnExitGroupCallBack and replaces data with setdata, which refreshes the list.
 * Rows are reused through a ViewHolder in the view tag, so getView resets heights and visibilities
 * on every bind.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.contact.callback.OnExitGroupCallBack;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.utils.ViewUtil;

import java.util.ArrayList;

/**
 * 群聊列表
 */
public class GroupChatAdapter extends BaseAdapter {
    private ArrayList<GroupChatListBean.ChatListBean> mList = new ArrayList<>();
    private int groupType = 1;
    private Context context;
    private int type1, type2, type3;
    private OnExitGroupCallBack onExitGroupCallBack;

    public GroupChatAdapter(Context context, ArrayList<GroupChatListBean.ChatListBean> list, int type1, int type2, int type3, int groupType) {
        this.context = context;
        this.mList = list;
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
        this.groupType = groupType;
    }

    /**
     * Checked for null only when the exit icon is tapped, so the callback may be set after rows
     * are already bound.
     */
    public void setOnExitGroupCallBack(OnExitGroupCallBack onExitGroupCallBack) {
        this.onExitGroupCallBack = onExitGroupCallBack;
    }

    /**
     * Takes the list as given with no null check, so passing null makes the next getCount throw.
     */
    public void setdata(ArrayList<GroupChatListBean.ChatListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
            convertView = View.inflate(context, R.layout.item_group_chat, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);

        GroupChatListBean.ChatListBean bean = mList.get(position);
        // One specific group id shows only the group name. Every other group gets the member count
        // appended, so a group named "Team" with 12 people shows "Team(12)".
        if (!"1363612027147313152".equals(bean.getId())) {
            holder.tv_name.setText(bean.getGroupName() + "(" + bean.getPeople() + ")");
        } else {
            holder.tv_name.setText(bean.getGroupName());
        }

        int tag = bean.getTag();
        // The height is reset to 30 pixels before the header cases raise it to 100. Without the
        // reset, a recycled row that was once a header would keep the taller height.
        holder.tv_index.setHeight(30);
        holder.iv_group_type.setVisibility(View.GONE);
        if (bean.getGroupType() == 0) {
            // With no avatar URL, the row shows a text avatar built from the group name by
            // ViewUtil instead of loading an image with Glide.
            if (StringUtil.isEmptyOrNull(bean.getGroupAvatar())) {
                holder.iv_avater_distv.setVisibility(View.VISIBLE);
                holder.iv_avater.setVisibility(View.GONE);
                holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(bean.getGroupName()));
            } else {
                holder.iv_avater.setVisibility(View.VISIBLE);
                holder.iv_avater_distv.setVisibility(View.GONE);
                GlideUtils.load(holder.iv_avater, bean.getGroupAvatar());
            }
            // Tags -100 and -99 each mark a row that opens a section with its own header text; any
            // other tag hides the index view.
            if (tag == -100) {
                holder.tv_index.setVisibility(View.VISIBLE);
                holder.tv_index.setText(MainApp.getContext().getString(R.string.string_month_no_message_group));
                holder.tv_index.setHeight(100);
            } else if (tag == -99) {
                holder.tv_index.setVisibility(View.VISIBLE);
                holder.tv_index.setText("我加入的讨论组");
                holder.tv_index.setHeight(100);
            } else {
                holder.tv_index.setVisibility(View.GONE);
            }
            if (bean.getLastMsgDayTime() > 0) {
                holder.logout.setVisibility(View.VISIBLE);
            } else {
                holder.logout.setVisibility(View.VISIBLE);
            }
            // The lambda captures this row's bean, and the listener is replaced on every bind, so
            // a recycled row reports the entry it currently shows.
            holder.logout.setOnClickListener(v -> {
                if (onExitGroupCallBack != null) {
                    onExitGroupCallBack.onExit(bean);
                }
            });
        } else {
            // Non-zero group types show the group label and never offer the exit icon.
            holder.logout.setVisibility(View.GONE);
            holder.logout.setVisibility(View.GONE);
            holder.iv_group_type.setVisibility(View.VISIBLE);
            if (StringUtil.isEmptyOrNull(bean.getGroupAvatar())) {
                holder.iv_avater_distv.setVisibility(View.VISIBLE);
                holder.iv_avater.setVisibility(View.GONE);
                holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(bean.getGroupName()));
            } else {
                holder.iv_avater.setVisibility(View.VISIBLE);
                holder.iv_avater_distv.setVisibility(View.GONE);
                GlideUtils.load(holder.iv_avater, bean.getGroupAvatar());
            }
            // For non-zero group types, only tag -88 opens a section header.
            if (tag == -88) {
                holder.tv_index.setVisibility(View.VISIBLE);
                holder.tv_index.setText("我加入的群");
                holder.tv_index.setHeight(100);
            } else {
                holder.tv_index.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_avater;
        TextView tv_index;
        TextView tv_name;
        ImageView logout;
        TextView iv_avater_distv;
        TextView iv_group_type;

        public ViewHolder(View convertView) {
            // The separate people view is hidden once, when the holder is built; the member count
            // appears in the name text instead.
            convertView.findViewById(R.id.tv_people).setVisibility(View.GONE);
            iv_avater = (ImageView) convertView.findViewById(R.id.iv_avater);
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // A single line with a middle ellipsis keeps both the start of the name and a trailing
            // "(count)" visible. It is held within the display width minus 150dp.
            tv_name.setSingleLine();
            tv_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            tv_name.setMaxWidth(UIUtils.getDisplayWidth() - UIUtils.dip2Px(150));
            iv_avater_distv = (TextView) convertView.findViewById(R.id.iv_avater_distv);
            logout = (ImageView) convertView.findViewById(R.id.logout);
            iv_group_type = (TextView) convertView.findViewById(R.id.group_label);
        }

        /**
         * Creates the holder only for a newly inflated view and stores it in the tag, so recycled
         * rows reuse the found views.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (null == viewHolder) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}

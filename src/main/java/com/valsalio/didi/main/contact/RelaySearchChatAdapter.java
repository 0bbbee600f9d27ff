/*
 * Builds one scrolling list for a searchable chat picker from five separately supplied
 * collections, always in this order: three friend lists, then group chats, then discussion groups.
 * getCount, getItem and getView each work out the section and the index within it from running
 * sums of the list sizes, so all three must keep that same order. Rows are drawn through a
 * ViewHolder cached in each recycled view's tag. The current search text is applied to every row
 * label. In multi-select mode every row shows a check icon that reflects the bean's select flag,
 * which the adapter only reads.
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
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.KeyWordUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;

public class RelaySearchChatAdapter extends BaseAdapter {
    private Context context;
    /**
     * Group chat rows, drawn as the fourth section after all three friend lists; setGroupData
     * replaces a null argument with an empty list.
     */
    private ArrayList<GroupChatListBean.ChatListBean> mGroupList = new ArrayList<>();
    /**
     * Discussion-group rows, the last section; an index into it subtracts the sizes of all four
     * other lists.
     */
    private ArrayList<GroupChatListBean.ChatListBean> mGroupDiscussList = new ArrayList<>();
    /**
     * First friend section, headed by R.string.contacts; filled by the constructor or
     * setFriendData.
     */
    private ArrayList<FriendsLsitBean.RowsBean> mFriendsList = new ArrayList<>();
    /**
     * Second friend section, headed "好友"; it starts empty and is filled only through
     * setFriendData1.
     */
    private ArrayList<FriendsLsitBean.RowsBean> mFriendsList1 = new ArrayList<>();
    /**
     * Third friend section, headed "系统服务"; it starts empty and is filled only through
     * setFriendData2.
     */
    private ArrayList<FriendsLsitBean.RowsBean> mFriendsList2 = new ArrayList<>();

    private int type1, type2, type3;
    /**
     * 1-1对1转发选择，2-多人转发选择
     */
    private int selectMode = 1;

    /**
     * Keyword applied to every row label in getView; setSearchText only stores it, so rows already
     * on screen change only after the next notifyDataSetChanged, for example from one of the data
     * setters.
     */
    private String mSearchText = "";

    /**
     * Stores references to the caller's lists without null checks, so the first, group and
     * discussion lists must be non-null for getCount to work; the second and third friend lists
     * begin empty.
     */
    public RelaySearchChatAdapter(Context context, ArrayList<GroupChatListBean.ChatListBean> list, ArrayList<GroupChatListBean.ChatListBean> discussList,
                                  ArrayList<FriendsLsitBean.RowsBean> list1, int selMode) {
        this.context = context;
        this.mGroupList = list;
        this.mFriendsList = list1;
        selectMode = selMode;
        mGroupDiscussList = discussList;
    }

    @Override
    public int getCount() {
        // Example: friends 2, friends1 1, friends2 0, groups 3, discussions 2 gives 8 rows.
        return mGroupList.size()
                + mFriendsList.size()
                + mFriendsList1.size()
                + mGroupDiscussList.size()
                + mFriendsList2.size();
    }

    public void setSearchText(String param) {
        mSearchText = param;
    }

    @Override
    public GroupChatListBean.ChatListBean getItem(int position) {
        // Friend rows have no ChatListBean, so every position in the three friend sections returns
        // null; with the sizes above, position 4 returns mGroupList.get(4 - 3) = index 1, and
        // position 6 returns mGroupDiscussList.get(6 - 3 - 3) = index 0.
        if (position < mFriendsList.size() + mFriendsList1.size() + mFriendsList2.size()) {
            return null;
        } else if (position < mFriendsList.size() + mFriendsList1.size() + mGroupList.size() + mFriendsList2.size()) {
            return mGroupList.get(position - mFriendsList.size() - mFriendsList1.size() - mFriendsList2.size());
        } else {
            return mGroupDiscussList.get(position - mFriendsList.size() - mFriendsList1.size() - mGroupList.size() - mFriendsList2.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null argument becomes an empty list so the size arithmetic in getCount, getItem and
     * getView never dereferences null; each setter then asks the list view to redraw.
     */
    public void setGroupData(ArrayList<GroupChatListBean.ChatListBean> list) {
        if (null == list) {
            mGroupList = new ArrayList<>();
        } else {
            mGroupList = list;
        }
        notifyDataSetChanged();
    }

    public void setGroupDiscussData(ArrayList<GroupChatListBean.ChatListBean> list){
        if (null == list) {
            mGroupDiscussList = new ArrayList<>();
        } else {
            mGroupDiscussList = list;
        }
        notifyDataSetChanged();
    }

    public void setFriendData(ArrayList<FriendsLsitBean.RowsBean> list) {
        if (null == list) {
            mFriendsList = new ArrayList<>();
        } else {
            mFriendsList = list;
        }
        notifyDataSetChanged();
    }

    public void setFriendData1(ArrayList<FriendsLsitBean.RowsBean> list) {
        if (null == list) {
            mFriendsList1 = new ArrayList<>();
        } else {
            mFriendsList1 = list;
        }
        notifyDataSetChanged();
    }

    public void setFriendData2(ArrayList<FriendsLsitBean.RowsBean> list){
        if (null == list) {
            mFriendsList2 = new ArrayList<>();
        } else {
            mFriendsList2 = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A recycled row is reused as it is, so each branch below sets the visibility of every
        // view it depends on instead of relying on layout defaults.
        View inflate = view;
        if (inflate == null) {
            inflate = View.inflate(context, R.layout.item_group_chat_add_friends, null);
        }
        ViewHolder holder = ViewHolder.getHolder(inflate);
        // First friend section; i is used directly as the index.
        if (i < mFriendsList.size()) {
            holder.fl_avater_type.setVisibility(View.VISIBLE);
            holder.iv_avater.setVisibility(View.VISIBLE);
            holder.iv_avater_distv.setVisibility(View.GONE);
            holder.group_label.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);

            FriendsLsitBean.RowsBean bean = mFriendsList.get(i);
            String FriendNotes = bean.getFriendNotes();
            String FriendNickName = bean.getFriendNickName();
            // The label falls back from notes to nickname to the raw friend id, so a friend with
            // neither notes nor a nickname still shows something.
            if (!TextUtils.isEmpty(FriendNotes)) {
            holder.tv_name.setText(FriendNotes);
            } else if (!TextUtils.isEmpty(FriendNickName)) {
            holder.tv_name.setText(FriendNickName);
            } else {
            holder.tv_name.setText(bean.getFriendId());
            }
            holder.touxikuang.setBackground(null);
            GlideUtils.loadHeader(holder.iv_avater, bean.getFriendHeadImg());
            // The chosen label is read back from the TextView so that the keyword matcher runs on
            // whichever of the three values won.
            String name = holder.tv_name.getText().toString();
            holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(name, mSearchText));
            holder.tv_personal_pass.setVisibility(View.VISIBLE);
            holder.tv_personal_pass.setText(bean.getOperatingPost());
            // In single-select mode (1) the check icon is hidden; any other mode shows the checked
            // or normal icon from bean.isSelect().
            if (selectMode == 1) {
                holder.iv_select.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                if (bean.isSelect()) {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
                } else {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
                }
            }
            holder.tv_compay_department.setVisibility(View.VISIBLE);
            holder.tv_compay_department.setText(bean.getCompanyName() + "/" + bean.getDepartmentName());

            // Final state for colleagues: a friend id of "1" hides both the post and the company
            // line; any other colleague shows the post and "company/department". Non-colleagues
            // show "ID:" plus the invite code and no company line.
            if (bean.getIsColleague() == 1) {
                holder.tv_personal_pass.setVisibility(View.GONE);
                holder.tv_personal_pass.setText(bean.getOperatingPost());
                if ("1".equals(bean.getFriendId())) {
                    holder.tv_compay_department.setVisibility(View.GONE);
                } else {
                    holder.tv_personal_pass.setVisibility(View.VISIBLE);
                    holder.tv_compay_department.setVisibility(View.VISIBLE);
                    holder.tv_compay_department.setText(bean.getCompanyName() + "/" + bean.getDepartmentName());
                }
            } else {
                holder.tv_personal_pass.setVisibility(View.VISIBLE);
                holder.tv_personal_pass.setText("ID:" + bean.getInviteCode());
                holder.tv_compay_department.setVisibility(View.GONE);
            }
        }else if (i < mFriendsList.size() + mFriendsList1.size()) {
            holder.fl_avater_type.setVisibility(View.VISIBLE);
            holder.iv_avater.setVisibility(View.VISIBLE);
            holder.iv_avater_distv.setVisibility(View.GONE);
            holder.group_label.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);

            // Offset by the first section's size; for example, with 2 first-section friends, i = 2
            // maps to index 0 here.
            FriendsLsitBean.RowsBean bean = mFriendsList1.get(i - mFriendsList.size());
            String FriendNotes = bean.getFriendNotes();
            String FriendNickName = bean.getFriendNickName();
            if (!TextUtils.isEmpty(FriendNotes)) {
                holder.tv_name.setText(FriendNotes);
            } else if (!TextUtils.isEmpty(FriendNickName)) {
                holder.tv_name.setText(FriendNickName);
            } else {
                holder.tv_name.setText(bean.getFriendId());
            }
            String name = holder.tv_name.getText().toString();
            holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(name, mSearchText));
            holder.touxikuang.setBackground(null);
            GlideUtils.loadHeader(holder.iv_avater, bean.getFriendHeadImg());
            holder.tv_personal_pass.setVisibility(View.VISIBLE);
            holder.tv_personal_pass.setText(bean.getOperatingPost());
            if (selectMode == 1) {
                holder.iv_select.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                if (bean.isSelect()) {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
                } else {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
                }
            }
            holder.tv_compay_department.setVisibility(View.VISIBLE);
            holder.tv_compay_department.setText(bean.getCompanyName() + "/" + bean.getDepartmentName());

            // Same colleague rules as the first section, so a row in either section renders
            // identically for the same bean.
            if (bean.getIsColleague() == 1) {
                holder.tv_personal_pass.setText(bean.getOperatingPost());
                holder.tv_personal_pass.setVisibility(View.GONE);
                if ("1".equals(bean.getFriendId())) {
                    holder.tv_compay_department.setVisibility(View.GONE);
                } else {
                    holder.tv_personal_pass.setVisibility(View.VISIBLE);
                    holder.tv_compay_department.setVisibility(View.VISIBLE);
                    holder.tv_compay_department.setText(bean.getCompanyName() + "/" + bean.getDepartmentName());
                }
            } else {
                holder.tv_personal_pass.setVisibility(View.VISIBLE);
                holder.tv_personal_pass.setText("ID:" + bean.getInviteCode());
                holder.tv_compay_department.setVisibility(View.GONE);
            }
        } else if (i < mFriendsList.size() + mFriendsList1.size() + mFriendsList2.size()) {
            holder.fl_avater_type.setVisibility(View.VISIBLE);
            holder.iv_avater.setVisibility(View.VISIBLE);
            holder.iv_avater_distv.setVisibility(View.GONE);
            holder.group_label.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);

            // Offset by both earlier friend sections.
            FriendsLsitBean.RowsBean bean = mFriendsList2.get(i - mFriendsList.size() - mFriendsList1.size());
            String FriendNotes = bean.getFriendNotes();
            String FriendNickName = bean.getFriendNickName();
            if (!TextUtils.isEmpty(FriendNotes)) {
            holder.tv_name.setText(FriendNotes);
            } else if (!TextUtils.isEmpty(FriendNickName)) {
            holder.tv_name.setText(FriendNickName);
            } else {
            holder.tv_name.setText(bean.getFriendId());
            }
            holder.touxikuang.setBackground(null);
            GlideUtils.loadHeader(holder.iv_avater, bean.getFriendHeadImg());
            String name = holder.tv_name.getText().toString();
            holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(name, mSearchText));
            holder.tv_personal_pass.setVisibility(View.VISIBLE);
            holder.tv_personal_pass.setText(bean.getOperatingPost());
            if (selectMode == 1) {
                holder.iv_select.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                if (bean.isSelect()) {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
                } else {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
                }
            }
            holder.tv_compay_department.setVisibility(View.VISIBLE);
            holder.tv_compay_department.setText(bean.getCompanyName() + "/" + bean.getDepartmentName());

            // These two lines override the settings above, so rows in this section end up showing
            // only avatar, label and check icon.
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);
        } else if (i < mFriendsList.size() + mFriendsList1.size() + mFriendsList2.size() + mGroupList.size()) {
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.fl_avater_type.setVisibility(View.VISIBLE);
            holder.iv_avater.setVisibility(View.VISIBLE);
            holder.iv_avater_distv.setVisibility(View.GONE);
            holder.touxikuang.setVisibility(View.GONE);
            holder.tv_lv.setVisibility(View.GONE);
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.vip_logo.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);
            holder.group_label.setVisibility(View.VISIBLE);

            // Offset by all three friend sections; group_label above is made visible only for rows
            // in this section.
            GroupChatListBean.ChatListBean bean = mGroupList.get(i - mFriendsList.size() - mFriendsList1.size() - mFriendsList2.size());

            // A group whose id equals this literal shows its bare name; any other shows the member
            // count, e.g. "Team(12)".
            if (!"1363612027147313152".equals(bean.getId())) {
                holder.tv_name.setText(bean.getGroupName() + "(" + bean.getPeople() + ")");
            } else {
                holder.tv_name.setText(bean.getGroupName());
            }
            String name = holder.tv_name.getText().toString();
            holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(name, mSearchText));

            // With no avatar URL the image views are hidden and a text avatar from
            // getDisGroupName1 of the group name is shown instead; otherwise Glide loads the URL.
            if (StringUtil.isEmptyOrNull(bean.getGroupAvatar())) {
                holder.iv_avater_distv.setVisibility(View.VISIBLE);
                holder.iv_avater.setVisibility(View.GONE);
                holder.fl_avater_type.setVisibility(View.GONE);
                holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(bean.getGroupName()));
            } else {
                holder.iv_avater.setVisibility(View.VISIBLE);
                holder.fl_avater_type.setVisibility(View.VISIBLE);
                holder.iv_avater_distv.setVisibility(View.GONE);
                GlideUtils.load(holder.iv_avater, bean.getGroupAvatar());
            }
            if (selectMode == 1) {
                holder.iv_select.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                if (bean.isSelect()) {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
                } else {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
                }
            }

        } else {
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.fl_avater_type.setVisibility(View.GONE);
            holder.iv_avater.setVisibility(View.GONE);
            holder.iv_avater_distv.setVisibility(View.VISIBLE);
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.tv_lv.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.group_label.setVisibility(View.GONE);
            holder.vip_logo.setVisibility(View.GONE);

            // Offset by the four earlier lists; this is the last section.
            GroupChatListBean.ChatListBean bean = mGroupDiscussList.get(i - mFriendsList.size() - mFriendsList1.size() - mGroupList.size() - mFriendsList2.size());

            if (!"1363612027147313152".equals(bean.getId())) {
                holder.tv_name.setText(bean.getGroupName() + "(" + bean.getPeople() + ")");
            } else {
                holder.tv_name.setText(bean.getGroupName());
            }
            String name = holder.tv_name.getText().toString();
            holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(name, mSearchText));

            if (StringUtil.isEmptyOrNull(bean.getGroupAvatar())) {
                holder.iv_avater_distv.setVisibility(View.VISIBLE);
                holder.iv_avater.setVisibility(View.GONE);
                holder.fl_avater_type.setVisibility(View.GONE);
                holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(bean.getGroupName()));
            } else {
                holder.iv_avater.setVisibility(View.VISIBLE);
                holder.fl_avater_type.setVisibility(View.VISIBLE);
                holder.iv_avater_distv.setVisibility(View.GONE);
                GlideUtils.load(holder.iv_avater, bean.getGroupAvatar());
            }
            // Sizes the text avatar to the same 42 by 42 that the ViewHolder gives the image
            // avatar.
            UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater_distv, 42, 42);
            if (selectMode == 1) {
                holder.iv_select.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                if (bean.isSelect()) {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
                } else {
                    holder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
                }
            }
        }

        //分组标题
        if (i == 0 && mFriendsList.size() > 0) {//好友
            // A header appears only on the first row of a non-empty section; with the example
            // sizes (2, 1, 0, 3, 2) headers land on rows 0, 2, 3 and 6, the empty third friend
            // section gets none, and every other row hides tv_index.
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(R.string.contacts);
        } else if (i == mFriendsList.size() && mFriendsList1.size() > 0) {//好友1
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText("好友");
        } else if (i == mFriendsList.size() + mFriendsList1.size() && mFriendsList2.size() > 0) {//好友2
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText("系统服务");
        } else if (i == mFriendsList.size() + mFriendsList1.size() + mFriendsList2.size() && mGroupList.size() > 0) {//群聊
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText("群聊");
        } else if (i == mFriendsList.size() + mGroupList.size() + mFriendsList1.size() + mFriendsList2.size()) {//讨论组
            // No size check is needed here: this position is below getCount only when the
            // discussion list has at least one entry.
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText("讨论组");
        } else {
            holder.tv_index.setVisibility(View.GONE);
        }
        return inflate;
    }

    /**
     * Caches the row's child views in the row's tag so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        CircleImageView iv_avater;
        TextView tv_index;
        TextView tv_name, iv_avater_distv;
        ImageView iv_select, touxikuang, vip_logo;
        TextView tv_lv;
        LightningView lightingview;
        TextView tv_personal_pass;
        RelativeLayout fl_avater_type;
        TextView tv_compay_department;
        TextView group_label;

        public ViewHolder(View inflate) {
            iv_select = (ImageView) inflate.findViewById(R.id.iv_select);
            tv_index = (TextView) inflate.findViewById(R.id.tv_index);
            tv_name = (TextView) inflate.findViewById(R.id.tv_user_name);
            // Keeps the name from pushing the check icon off screen by capping it at the display
            // width minus 150dp.
            tv_name.setMaxWidth(UIUtils.getDisplayWidth() - UIUtils.dip2Px(150));
            iv_avater_distv = (TextView) inflate.findViewById(R.id.iv_avater_distv1);
            iv_avater = inflate.findViewById(R.id.ci_user_header);
            // Fixes the image avatar at 42 by 42 for every row type.
            UserInfoSetUtil.INSTANCE.setLayoutParams(inflate.getContext(), iv_avater, 42, 42);
            touxikuang = (ImageView) inflate.findViewById(R.id.touxikuang);
            vip_logo = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
            tv_lv = (TextView) inflate.findViewById(R.id.tv_level);
            tv_personal_pass = (TextView) inflate.findViewById(R.id.tv_user_id);
            tv_personal_pass.setPadding(0, 0, 0, 0);
            fl_avater_type = (RelativeLayout) inflate.findViewById(R.id.fl_avater_type);
            lightingview = (LightningView) inflate.findViewById(R.id.lightingview);
            group_label = (TextView) inflate.findViewById(R.id.group_label);
            tv_compay_department = (TextView) inflate.findViewById(R.id.tv_compay_department);
        }

        /**
         * Creates and tags a holder on first use; later calls on the same recycled view return the
         * cached one.
         */
        public static ViewHolder getHolder(View inflate) {
            ViewHolder holder = (ViewHolder) inflate.getTag();
            if (null == holder) {
                holder = new ViewHolder(inflate);
                inflate.setTag(holder);
            }
            return holder;
        }
    }
}

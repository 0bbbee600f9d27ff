/*
 * Binds one search screen's results into a single ListView by laying six lists end to end in a
 * fixed order: three contact lists, groups, discussions, then chat-record hits. getCount sums the
 * list sizes, and getView finds a row's section by comparing the position with running totals of
 * those sizes, then subtracts the earlier sizes to index into the right list. A row with a
 * negative marker (userType or tag below -1 or equal to -1, or groupType "-1"/"-2") is drawn as a
 * "show more" or "收起" toggle instead of a result, and taps go to the owner through
 * onClickCallBack. The setters only swap list references and never refresh the view, so the owner
 * must set data and search text before asking the list to redraw.
 */
package com.valsalio.didi.main.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsalio.didi.R;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.model.NewGlobalSearchModel;
import com.valsalio.didi.utils.EllipsizeUtils;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.KeyWordUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;

/**
 * All rows share one layout, so every branch of getView must set each view it depends on, because
 * a recycled row may still hold the visibility, text or styling of another section.
 */
public class NewSearchAdapter extends BaseAdapter{
    private Context context;

    /**
     * Group rows whose tag is -1 or lower are toggle markers, not groups; they sit in the list and
     * are counted like real items.
     */
    private ArrayList<GroupChatListBean.ChatListBean> mGroupList = new ArrayList<>();
    /**
     * Discussion rows use the same tag rule as mGroupList: tag -1 shows "显示更多讨论组", and a lower tag
     * shows "收起".
     */
    private ArrayList<GroupChatListBean.ChatListBean> mGroupDiscussList = new ArrayList<>();
    /**
     * First contact section, drawn under the "用户" header; a userType below 0 marks a toggle row.
     */
    private ArrayList<ContactFriendsDB> mFriendsList = new ArrayList<>();
    /**
     * Second contact section, which starts empty because the constructor does not take it; it is
     * filled only by setFriendData1.
     */
    private ArrayList<ContactFriendsDB> mFriendsList1 = new ArrayList<>();
    /**
     * Third contact section, which starts empty until setFriendData2; its rows never show the ID,
     * post or company line.
     */
    private ArrayList<ContactFriendsDB> mFriendsList2 = new ArrayList<>();
    /**
     * Chat-record hits that come last in the list; a groupType of "-1" or "-2" marks a toggle row.
     */
    private ArrayList<NewGlobalSearchModel> mGlobals = new ArrayList<>();
    /**
     * Passed to KeyWordUtil and EllipsizeUtils to highlight matches in names, member names and
     * message text.
     */
    private String mSearchText = "";
    /**
     * Each showMore flag is read only in getView, where a value of 1 attaches that section's
     * "more" callback to the holder's more view.
     */
    public int showMoreFriend = 0;
    public int showMoreFriend1 = 0;
    public int showMoreFriend2 = 0;
    public int showMoreGroup = 0;
    public int showMoreDiscussion = 0;
    public int showMoreGlobal = 0; //0 收起  1 展开

    /**
     * It can be null or set late, because every click lambda reads it at tap time and checks it
     * for null then.
     */
    private onClickCallBack onClickCallBack;

    /**
     * This only stores the text, and rows already drawn keep their old highlighting until getView
     * runs again.
     */
    public void setSearchText(String text){
        mSearchText = text;
    }
    /**
     * The lists are stored by reference with no null check, unlike the setters, so passing null
     * here makes getCount throw on the first size() call.
     */
    public NewSearchAdapter(Context context, ArrayList<GroupChatListBean.ChatListBean>
            groupList, ArrayList<GroupChatListBean.ChatListBean> groupDiscussList, ArrayList<ContactFriendsDB> friendsLis,ArrayList<NewGlobalSearchModel> globalSearchModels) {
        this.context = context;
        this.mGroupList = groupList;
        this.mFriendsList = friendsLis;
        this.mGroupDiscussList = groupDiscussList;
        this.mGlobals = globalSearchModels;
    }

    @Override
    public int getCount() {
        // The toggle rows are inside the lists, so they count too. For example, contacts 2+0+1,
        // groups 3, discussions 0 and chat records 4 give 10 rows.
        return mGroupList.size()+mFriendsList.size()+mGroupDiscussList.size()+mFriendsList1.size()+mFriendsList2.size()+mGlobals.size();
    }

    @Override
    public GroupChatListBean.ChatListBean getItem(int position) {
        // This uses the same order as getView, with all three contact lists first. For example,
        // with contacts 3, groups 3 and discussions 2, positions 0-2 return null, 3-5 return
        // mGroupList.get(pos-3), 6-7 return mGroupDiscussList.get(pos-6), and chat-record
        // positions 8+ also return null.
        int friendsCount = mFriendsList.size()+mFriendsList1.size()+mFriendsList2.size();
        if(position<friendsCount){
            return null;
        }else if(position<mGroupList.size()+friendsCount){
            return mGroupList.get(position-friendsCount);
        }

        else if(position<mGroupList.size()+friendsCount+mGroupDiscussList.size()){
            return mGroupDiscussList.get(position-mGroupList.size()-friendsCount);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item once the lists change.
        return position;
    }

    /**
     * Null is swapped for a fresh empty list so the size() calls in getCount and getView never
     * meet null. A non-null list is kept by reference, so later edits to the caller's list change
     * this adapter's rows.
     */
    public void setGroupData(ArrayList<GroupChatListBean.ChatListBean> chatListBeans){
        if(chatListBeans==null){
            mGroupList = new ArrayList<>();
        }else{
            mGroupList = chatListBeans;
        }
    }

    /**
     * This has the same null and reference rules as setGroupData.
     */
    public void setGroupDiscussData(ArrayList<GroupChatListBean.ChatListBean> chatListBeans){
        if(chatListBeans==null){
            mGroupDiscussList = new ArrayList<>();
        }else{
            mGroupDiscussList = chatListBeans;
        }
    }

    /**
     * This has the same null and reference rules as setGroupData, here for the first contact
     * section.
     */
    public void setFriendData(ArrayList<ContactFriendsDB> chatListBeans){
        if(chatListBeans==null){
            mFriendsList = new ArrayList<>();
        }else{
            mFriendsList = chatListBeans;
        }
    }

    /**
     * This has the same null and reference rules, and it is the only way to fill the second
     * contact section.
     */
    public void setFriendData1(ArrayList<ContactFriendsDB> chatListBeans){
        if(chatListBeans==null){
            mFriendsList1 = new ArrayList<>();
        }else{
            mFriendsList1 = chatListBeans;
        }
    }

    /**
     * This has the same null and reference rules, and it is the only way to fill the third contact
     * section.
     */
    public void setFriendData2(ArrayList<ContactFriendsDB> chatListBeans){
        if(chatListBeans==null){
            mFriendsList2 = new ArrayList<>();
        }else{
            mFriendsList2 = chatListBeans;
        }
    }
    /**
     * This has the same null and reference rules, here for the chat-record section shown after the
     * discussions.
     */
    public void setGlobals(ArrayList<NewGlobalSearchModel> chatListBeans){
        if(chatListBeans==null){
            mGlobals = new ArrayList<>();
        }else{
            mGlobals = chatListBeans;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when the list has no view to reuse, and all six sections use
        // this same layout.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_search_layout, null);
        }
        // The holder is cached in the view's tag, so findViewById runs only once per inflated
        // view.
        ViewHolder holder = ViewHolder.getHolder(convertView);

        // The first section covers positions from 0 up to mFriendsList.size() - 1, and those
        // positions index the list directly.
        if(position<mFriendsList.size()){

            // The more view is hidden in every section, so the showMore flags only decide whether
            // it gets a listener.
            holder.more.setVisibility(View.GONE);
            if(showMoreFriend==1) {
                holder.more.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickFriendMore();
                    }
                });
            }

            // Contact rows cap the name at 130dp, and group and chat-record rows reset it to
            // Integer.MAX_VALUE, since a recycled row keeps whichever cap it had last.
            holder.tv_name.setMaxWidth(QMUIDisplayHelper.dp2px(context,130));
            holder.fl_avater_type.setVisibility(View.VISIBLE);
            holder.iv_avater.setVisibility(View.VISIBLE);
            holder.iv_avater_distv.setVisibility(View.GONE);
            //搜索关键词变色
            ContactFriendsDB friend = mFriendsList.get(position);
            holder.group_label.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);
            // A userType of -1 or above is a real contact; -1 is the "show more" marker and any
            // lower value is the "收起" marker.
            if(friend.getUserType()>-1) {
                holder.info_root.setVisibility(View.VISIBLE);
                holder.server_search.setVisibility(View.GONE);
                String friendNotes = friend.getFriendNotes();
                String friendNickName = friend.getFriendNickName();
                // The name falls back in order from notes to nickname to friendId. For example,
                // empty notes and nickname "Li" display "Li".
                if (!TextUtils.isEmpty(friendNotes)) {
                    holder.tv_name.setText(friendNotes);
                } else if (!TextUtils.isEmpty(friendNickName)) {
                    holder.tv_name.setText(friendNickName);
                } else {
                    holder.tv_name.setText(friend.getFriendId());
                }
                // The frame background is cleared before setInfo1, which fills the avatar, frame,
                // VIP badge, level, pass line and lightning view from the contact's fields.
                holder.touxikuang.setBackground(null);
                UserInfoSetUtil.INSTANCE.setInfo1(context, holder.iv_avater, holder.touxikuang, holder.vip_logo, holder.tv_lv, holder.tv_personal_pass, holder.lightingview, StringUtil.stringToInt(friend.getVipType()), friend.getFriendHeadImg(), StringUtil.stringToInt(friend.getUserRank()), friend.getInviteCode(), StringUtil.stringToInt(friend.getInviteCodeType()), 2);

                // The shown text is read back so the highlighting applies to whichever of the
                // three name sources was picked.
                String s = holder.tv_name.getText().toString();
                holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(s, mSearchText));
                // This sets the post line for an inviteCodeType other than 1, but the colleague
                // and non-colleague branches below then overwrite its text and visibility.
                if(StringUtil.stringToInt(friend.getInviteCodeType())!=1){
                    holder.tv_personal_pass.setText(friend.getOperatingPost());
                    holder.tv_personal_pass.setVisibility(View.VISIBLE);
                }
                // Colleagues show "company/department", except friendId "1", which keeps both that
                // line and the pass line hidden through the GONE set just before.
                if (friend.getIsColleague() == 1) {
                    holder.tv_personal_pass.setText(friend.getOperatingPost());
                    holder.tv_personal_pass.setVisibility(View.GONE);
                    //如果是员工要显示公司
                    if (!"1".equals(friend.getFriendId())) {
                        holder.tv_compay_department.setVisibility(View.VISIBLE);
                        holder.tv_personal_pass.setVisibility(View.VISIBLE);
                        holder.tv_compay_department.setText(friend.getCompanyName() + "/" + friend.getDepartmentName());
                    } else {
                        holder.tv_compay_department.setVisibility(View.GONE);
                    }
                } else {
                    // Non-colleagues of userType 6 or 7 hide the pass line, while the others show
                    // "ID:" followed by the invite code.
                    if (friend.getUserType() == 6 || friend.getUserType() == 7) {
                        holder.tv_personal_pass.setVisibility(View.GONE);
                    } else {
                        holder.tv_personal_pass.setVisibility(View.VISIBLE);
                    }
                    holder.tv_personal_pass.setText("ID:" + friend.getInviteCode());
                    holder.tv_compay_department.setVisibility(View.GONE);
                }
                // The row height value here is 76, against 56 for group and discussion rows and 72
                // for chat-record rows, and it is set again on each bind because views are reused.
                UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.info_root, 76);
            }else{
                // A toggle row hides the contact content and shows server_search. Both the "show
                // more" and "收起" versions call onClickFriendMore, so the callback is not told
                // which one was tapped.
                holder.info_root.setVisibility(View.GONE);
                if(friend.getUserType()==-1){
                    holder.search_more.setBackgroundResource(R.mipmap.icon_more);
                    holder.hint.setText("显示更多用户");
                }else{
                    holder.search_more.setBackgroundResource(R.mipmap.search_close);
                    holder.hint.setText("收起");
                }
                holder.server_search.setVisibility(View.VISIBLE);
                holder.server_search.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickFriendMore();
                    }
                });
            }

            // This listener is attached even on toggle rows, but info_root is GONE there, so only
            // real contacts can be tapped.
            holder.info_root.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickFriend(friend);
                }
            });
        }else if(position >= mFriendsList.size()
                && position < mFriendsList.size()+ mFriendsList1.size()){
            holder.more.setVisibility(View.GONE);

            if(showMoreFriend1==1) {
                holder.more.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickFriend1More();
                    }
                });
            }
            holder.tv_name.setMaxWidth(QMUIDisplayHelper.dp2px(context,130));
            holder.fl_avater_type.setVisibility(View.VISIBLE);
            holder.iv_avater.setVisibility(View.VISIBLE);
            holder.iv_avater_distv.setVisibility(View.GONE);
            //搜索关键词变色
            ContactFriendsDB friend = mFriendsList1.get(position - mFriendsList.size());
            holder.group_label.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);
            if(friend.getUserType()>-1) {
                holder.info_root.setVisibility(View.VISIBLE);
                holder.server_search.setVisibility(View.GONE);
                String friendNotes = friend.getFriendNotes();
                String friendNickName = friend.getFriendNickName();
                if (!TextUtils.isEmpty(friendNotes)) {
                    holder.tv_name.setText(friendNotes);
                } else if (!TextUtils.isEmpty(friendNickName)) {
                    holder.tv_name.setText(friendNickName);
                } else {
                    holder.tv_name.setText(friend.getFriendId());
                }
                holder.touxikuang.setBackground(null);
                UserInfoSetUtil.INSTANCE.setInfo1(context, holder.iv_avater, holder.touxikuang, holder.vip_logo, holder.tv_lv, holder.tv_personal_pass, holder.lightingview, StringUtil.stringToInt(friend.getVipType()), friend.getFriendHeadImg(), StringUtil.stringToInt(friend.getUserRank()), friend.getInviteCode(), StringUtil.stringToInt(friend.getInviteCodeType()), 2);

                String s = holder.tv_name.getText().toString();
                holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(s, mSearchText));
                if(StringUtil.stringToInt(friend.getInviteCodeType())!=1){
                    holder.tv_personal_pass.setText(friend.getOperatingPost());
                    holder.tv_personal_pass.setVisibility(View.VISIBLE);
                }
                // Unlike the first section, userType 6 and 7 get no special case here, so every
                // non-colleague shows its "ID:" line.
                if (friend.getIsColleague() == 1) {
                    //如果是员工要显示公司
                    if (!"1".equals(friend.getFriendId())) {
                        holder.tv_personal_pass.setVisibility(View.VISIBLE);
                        holder.tv_compay_department.setVisibility(View.VISIBLE);
                        holder.tv_compay_department.setText(friend.getCompanyName() + "/" + friend.getDepartmentName());
                    } else {
                        holder.tv_compay_department.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_personal_pass.setVisibility(View.VISIBLE);
                    holder.tv_personal_pass.setText("ID:" + friend.getInviteCode());
                    holder.tv_compay_department.setVisibility(View.GONE);
                }
                UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.info_root, 76);
            }else{
                holder.info_root.setVisibility(View.GONE);
                if(friend.getUserType()==-1){
                    holder.search_more.setBackgroundResource(R.mipmap.icon_more);
                    // This section's toggle reads "显示更多好友" and reports taps through
                    // onClickFriend1More.
                    holder.hint.setText("显示更多好友");
                }else{
                    holder.search_more.setBackgroundResource(R.mipmap.search_close);
                    holder.hint.setText("收起");
                }
                holder.server_search.setVisibility(View.VISIBLE);
                holder.server_search.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickFriend1More();
                    }
                });
            }

            holder.info_root.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickFriend(friend);
                }
            });
        }else if(position >= mFriendsList.size()+ mFriendsList1.size()
                && position < mFriendsList.size()+ mFriendsList1.size()+mFriendsList2.size()){
            holder.more.setVisibility(View.GONE);

            if(showMoreFriend2==1) {
                holder.more.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickFriend2More();
                    }
                });
            }
            holder.tv_name.setMaxWidth(QMUIDisplayHelper.dp2px(context,130));
            holder.fl_avater_type.setVisibility(View.VISIBLE);
            holder.iv_avater.setVisibility(View.VISIBLE);
            holder.iv_avater_distv.setVisibility(View.GONE);
            //搜索关键词变色
            ContactFriendsDB friend = mFriendsList2.get(position - mFriendsList.size()-mFriendsList1.size());
            holder.group_label.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);
            if(friend.getUserType()>-1) {
                holder.info_root.setVisibility(View.VISIBLE);
                holder.server_search.setVisibility(View.GONE);
                String friendNotes = friend.getFriendNotes();
                String friendNickName = friend.getFriendNickName();
                if (!TextUtils.isEmpty(friendNotes)) {
                    holder.tv_name.setText(friendNotes);
                } else if (!TextUtils.isEmpty(friendNickName)) {
                    holder.tv_name.setText(friendNickName);
                } else {
                    holder.tv_name.setText(friend.getFriendId());
                }
                holder.touxikuang.setBackground(null);
                UserInfoSetUtil.INSTANCE.setInfo1(context, holder.iv_avater, holder.touxikuang, holder.vip_logo, holder.tv_lv, holder.tv_personal_pass, holder.lightingview, StringUtil.stringToInt(friend.getVipType()), friend.getFriendHeadImg(), StringUtil.stringToInt(friend.getUserRank()), friend.getInviteCode(), StringUtil.stringToInt(friend.getInviteCodeType()), 2);

                String s = holder.tv_name.getText().toString();
                holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(s, mSearchText));
                // After setInfo1, the department and pass lines are forced hidden, so this section
                // shows only the avatar decorations and the highlighted name.
                holder.tv_compay_department.setVisibility(View.GONE);
                holder.tv_personal_pass.setVisibility(View.GONE);
                UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.info_root, 76);
            }else{
                holder.info_root.setVisibility(View.GONE);
                if(friend.getUserType()==-1){
                    holder.search_more.setBackgroundResource(R.mipmap.icon_more);
                    // This section's toggle reads "显示更多系统服务" and calls onClickFriend2More.
                    holder.hint.setText("显示更多系统服务");
                }else{
                    holder.search_more.setBackgroundResource(R.mipmap.search_close);
                    holder.hint.setText("收起");
                }
                holder.server_search.setVisibility(View.VISIBLE);
                holder.server_search.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickFriend2More();
                    }
                });
            }

            holder.info_root.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickFriend(friend);
                }
            });
        }else if(position >= mFriendsList.size()+mFriendsList1.size()+mFriendsList2.size()
                && position < mFriendsList.size()+mFriendsList1.size()+mFriendsList2.size()+mGroupList.size()){
            holder.group_label.setVisibility(View.VISIBLE);
            holder.more.setVisibility(View.GONE);
            if(showMoreGroup==1) {
                holder.more.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickGroupMore();
                    }
                });
            }
            holder.tv_compay_department.setVisibility(View.GONE);
            holder.lightingview.setVisibility(View.GONE);
            holder.tv_name.setMaxWidth(Integer.MAX_VALUE);
            holder.fl_avater_type.setVisibility(View.VISIBLE);
            // The pass line's padding, background and text color are reset because a recycled
            // contact row handed this view to setInfo1.
            holder.tv_personal_pass.setPadding(0, 0, 0, 0);
            holder.tv_personal_pass.setBackground(context.getResources().getDrawable(R.color.transparent));
            holder.tv_personal_pass.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            // The frame, level and VIP views belong to contact rows and are hidden so they do not
            // carry over to a group row.
            holder.touxikuang.setVisibility(View.GONE);
            holder.tv_lv.setVisibility(View.GONE);
            holder.vip_logo.setVisibility(View.GONE);
            //搜索关键词变色
            GroupChatListBean.ChatListBean group = mGroupList.get(position - mFriendsList.size()-mFriendsList1.size()-mFriendsList2.size());

            UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.info_root, 56);
            // A tag above -1 is a real group, -1 shows "显示更多群聊", and any lower value shows "收起".
            if(group.getTag() > -1){

                holder.info_root.setVisibility(View.VISIBLE);
                holder.server_search.setVisibility(View.GONE);
                // 群聊
                if (StringUtil.isEmptyOrNull(group.getGroupAvatar())) {
                    holder.iv_avater_distv.setVisibility(View.VISIBLE);
                    holder.iv_avater.setVisibility(View.GONE);
                    holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(group.getGroupName()));
                } else {
                    holder.iv_avater.setVisibility(View.VISIBLE);
                    holder.iv_avater_distv.setVisibility(View.GONE);
                    GlideUtils.load(holder.iv_avater,group.getGroupAvatar());
                }
                // The avatar is resized to 42 by 42 on every bind, since a contact row may have
                // left it at another size.
                UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater, 42, 42);
                holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(group.getGroupName(), mSearchText));
                // The pass line is hidden here first, and the member-name check below may show it
                // again.
                holder.tv_personal_pass.setVisibility(View.GONE);
            }else{
                holder.info_root.setVisibility(View.GONE);

                if(group.getTag() == -1){
                    holder.search_more.setBackgroundResource(R.mipmap.icon_more);
                    holder.hint.setText("显示更多群聊");
                }else{
                    holder.search_more.setBackgroundResource(R.mipmap.search_close);
                    holder.hint.setText("收起");
                }
                holder.server_search.setVisibility(View.VISIBLE);
                holder.server_search.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickGroupMore();
                    }
                });
            }
            // A non-empty member name, shown highlighted under the group name, is what matched the
            // search inside the group.
            if(StringUtil.isNotEmptyOrNull(group.getMebName())){
                holder.tv_personal_pass.setVisibility(View.VISIBLE);
                holder.tv_personal_pass.setText(KeyWordUtil.matcherSearchKeyWord(group.getMebName(), mSearchText));
            }
            // The tap reports the group object itself. On toggle rows info_root is hidden, so this
            // listener goes unused there.
            holder.info_root.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickGroup(group);
                }
            });
        }else if(position >= mFriendsList.size()+mFriendsList1.size()+mFriendsList2.size()+mGroupList.size()
                && position < mFriendsList.size()+mFriendsList1.size()+mFriendsList2.size()+mGroupList.size()+mGroupDiscussList.size()){
            holder.group_label.setVisibility(View.GONE);
            holder.info_root.setVisibility(View.VISIBLE);
            holder.more.setVisibility(View.GONE);
            if(showMoreDiscussion==1) {
                holder.more.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickDiscussionMore();
                    }
                });
            }
            holder.tv_compay_department.setVisibility(View.GONE);
            holder.server_search.setVisibility(View.GONE);
            holder.lightingview.setVisibility(View.GONE);
            // The defaults set here hide the image avatar and show the text avatar, and the avatar
            // branch below may reverse them.
            holder.fl_avater_type.setVisibility(View.GONE);
            holder.iv_avater.setVisibility(View.GONE);
            holder.iv_avater_distv.setVisibility(View.VISIBLE);
            holder.tv_lv.setVisibility(View.GONE);
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.tv_personal_pass.setPadding(0, 0, 0, 0);
            holder.tv_personal_pass.setBackground(context.getResources().getDrawable(R.color.transparent));
            holder.tv_personal_pass.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            holder.vip_logo.setVisibility(View.GONE);
            //搜索关键词变色
            GroupChatListBean.ChatListBean group = mGroupDiscussList.get(position - mFriendsList.size()-mFriendsList1.size()-mFriendsList2.size()-mGroupList.size());

            UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.info_root, 56);
            // This uses the same tag rule as groups, but the click listener is attached only
            // inside the real-row branch.
            if (group.getTag() > -1) {
                holder.tv_name.setMaxWidth(Integer.MAX_VALUE);
                Logger.d("讨论组搜索",group.getGroupName());
                holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(group.getGroupName(), mSearchText));
                // Unlike the group rows, fl_avater_type is also toggled, staying hidden when the
                // text avatar is used.
                if (StringUtil.isEmptyOrNull(group.getGroupAvatar())) {
                    holder.iv_avater_distv.setVisibility(View.VISIBLE);
                    holder.iv_avater.setVisibility(View.GONE);
                    holder.fl_avater_type.setVisibility(View.GONE);
                    holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(group.getGroupName()));
                } else {
                    holder.iv_avater.setVisibility(View.VISIBLE);
                    holder.iv_avater_distv.setVisibility(View.GONE);
                    holder.fl_avater_type.setVisibility(View.VISIBLE);
                    GlideUtils.load(holder.iv_avater,group.getGroupAvatar());
                }
                // Both avatar views are sized to 42 by 42 because either one may be the visible
                // one.
                UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater_distv, 42, 42);
                UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater, 42, 42);
                // The matched member name is shown highlighted under the discussion name, just as
                // for groups.
                if(StringUtil.isNotEmptyOrNull(group.getMebName())){
                    holder.tv_personal_pass.setVisibility(View.VISIBLE);
                    holder.tv_personal_pass.setText(KeyWordUtil.matcherSearchKeyWord(group.getMebName(), mSearchText));
                }
                holder.info_root.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickDiscussion(group);
                    }
                });
            } else {
                // The toggle row sets the hint and icon and sends taps to onClickDiscussionMore
                // for both the "more" and "收起" versions.
                holder.info_root.setVisibility(View.GONE);
                if (group.getTag() == -1) {
                    holder.hint.setText("显示更多讨论组");
                    holder.search_more.setBackgroundResource(R.mipmap.icon_more);
                } else {
                    holder.hint.setText("收起");
                    holder.search_more.setBackgroundResource(R.mipmap.search_close);
                }
                holder.server_search.setVisibility(View.VISIBLE);
                holder.server_search.setOnClickListener(view -> {
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickDiscussionMore();
                    }
                });
            }
        }else{
        // The chat-record section takes every position past the discussions, with no upper bound
        // check, so it relies on the list never asking for positions at or beyond getCount.
        holder.group_label.setVisibility(View.GONE);
        holder.info_root.setVisibility(View.VISIBLE);
        holder.more.setVisibility(View.GONE);
        if(showMoreGlobal==1) {
            holder.more.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickGlobalMore();
                }
            });
        }
            holder.tv_compay_department.setVisibility(View.GONE);
            holder.server_search.setVisibility(View.GONE);
            holder.lightingview.setVisibility(View.GONE);
            holder.fl_avater_type.setVisibility(View.GONE);
            holder.iv_avater.setVisibility(View.GONE);
            holder.iv_avater_distv.setVisibility(View.VISIBLE);
            holder.tv_lv.setVisibility(View.GONE);
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.tv_personal_pass.setPadding(0, 0, 0, 0);
            holder.tv_personal_pass.setBackground(context.getResources().getDrawable(R.color.transparent));
            holder.tv_personal_pass.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            holder.vip_logo.setVisibility(View.GONE);
        //搜索关键词变色
        NewGlobalSearchModel group = mGlobals.get(position - mFriendsList.size()-mFriendsList1.size()-mFriendsList2.size()-mGroupList.size()-mGroupDiscussList.size());

        UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.info_root, 72);
        // Any groupType except "-1" and "-2" is a real session, and a groupType of "1" also shows
        // the group label.
        if(!"-1".equals(group.getGroupType()) && !"-2".equals(group.getGroupType())){

            if("1".equals(group.getGroupType())){
                holder.group_label.setVisibility(View.VISIBLE);
            }else{
                holder.group_label.setVisibility(View.GONE);
            }
            holder.tv_name.setMaxWidth(Integer.MAX_VALUE);
            // A missing session name shows blank text, and it also feeds the text avatar when no
            // session image exists.
            if(StringUtil.isNotEmptyOrNull(group.getSessionName())){
                holder.tv_name.setText(group.getSessionName());
            }else{
                holder.tv_name.setText("");
            }
            if (StringUtil.isEmptyOrNull(group.getSessionImage())) {
                holder.iv_avater_distv.setVisibility(View.VISIBLE);
                holder.iv_avater.setVisibility(View.GONE);
                holder.fl_avater_type.setVisibility(View.GONE);
                holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(group.getSessionName()));
            } else {
                holder.iv_avater.setVisibility(View.VISIBLE);
                holder.iv_avater_distv.setVisibility(View.GONE);
                holder.fl_avater_type.setVisibility(View.VISIBLE);
                GlideUtils.load(holder.iv_avater,group.getSessionImage());
            }
            UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater_distv, 42, 42);
            UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater, 42, 42);
            // When exactly one message matched, its content is shown with the keyword kept
            // visible. If that content is empty, the pass line stays hidden from its earlier
            // reset.
            if(group.getCount()==1){
                if(StringUtil.isNotEmptyOrNull(group.getContent())){
                    holder.tv_personal_pass.setVisibility(View.VISIBLE);
                    String content = group.getContent();
                    // The msgType picks the prefix, and only one prefix applies. For example,
                    // msgType 201 with content "lunch" becomes "[投票]lunch" before the ellipsizing.
                    if(group.getMsgType()==6){
                        content = "[文件]"+group.getContent();
                    }
                    if(group.getMsgType()==201){
                        content = "[投票]"+group.getContent();
                    }
                    if(group.getMsgType()==205){
                        content = "[会议]"+group.getContent();
                    }
                    if(group.getMsgType()==15) {
                        content = "[名片]" + group.getContent();
                    }
                    if(group.getMsgType()==206) {
                        content = "[任务]" + group.getContent();
                    }
                    EllipsizeUtils.ellipsizeByKeyword1(holder.tv_personal_pass,content,mSearchText,true);
                }
            }else {
                // Any count other than 1, including 0, shows a count line. For example, a count of
                // 5 displays "5条相关聊天记录".
                holder.tv_personal_pass.setVisibility(View.VISIBLE);
                holder.tv_personal_pass.setText(group.getCount()+"条相关聊天记录");
            }

            // The tap reports the whole NewGlobalSearchModel, including its count.
            holder.info_root.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickGlobal(group);
                }
            });
        }else{
            // A groupType of "-1" shows "显示更多", "-2" shows "收起", and both call onClickGlobalMore.
            holder.info_root.setVisibility(View.GONE);

            if("-1".equals(group.getGroupType())){
                holder.hint.setText("显示更多");
                holder.search_more.setBackgroundResource(R.mipmap.icon_more);
            }else{
                holder.hint.setText("收起");
                holder.search_more.setBackgroundResource(R.mipmap.search_close);
            }
            holder.server_search.setVisibility(View.VISIBLE);
            holder.server_search.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickGlobalMore();
                }
            });
        }
    }

        // This runs after binding and puts a header on the first row of each non-empty section.
        // For example, with sizes 0, 2, 0, 1, position 0 gets contacts1 and position 2 gets
        // group_cheat2. Every other row hides index_root, which is needed because views are
        // recycled.
        if(position == 0 && mFriendsList.size()>0){
            holder.index_root.setVisibility(View.VISIBLE);
            holder.tv_index.setText("用户");
        }else if(position == mFriendsList.size() && mFriendsList1.size()>0){
            holder.index_root.setVisibility(View.VISIBLE);
            holder.tv_index.setText(R.string.contacts1);
        }else if(position == mFriendsList.size()+mFriendsList1.size() && mFriendsList2.size()>0){
            holder.index_root.setVisibility(View.VISIBLE);
            holder.tv_index.setText(R.string.contacts2);
        } else if(position == mFriendsList.size()+mFriendsList1.size()+mFriendsList2.size() && mGroupList.size()>0){
            holder.index_root.setVisibility(View.VISIBLE);
            holder.tv_index.setText(R.string.group_cheat2);
        } else if(position == mFriendsList.size()+mFriendsList1.size()+mFriendsList2.size()+mGroupList.size() && mGroupDiscussList.size()>0){
            holder.index_root.setVisibility(View.VISIBLE);
            holder.tv_index.setText(R.string.discussion_group2);
        } else if(position == mFriendsList.size()+mFriendsList1.size()+mFriendsList2.size()+mGroupList.size()+mGroupDiscussList.size() && mGlobals.size()>0){
            holder.index_root.setVisibility(View.VISIBLE);
            holder.tv_index.setText("聊天记录");
        }else{
            holder.index_root.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The holder caches every view lookup for one inflated row, and getView restyles those views
     * on each bind.
     */
    private static class ViewHolder {
        ImageView iv_select;
        TextView tv_name;
        LinearLayout info_root;
        TextView tv_index;
        LinearLayout index_root;
        TextView search_text;
        TextView group_label;
        LinearLayout server_search;
        TextView hint;
        TextView more;

        // 群聊头像
        TextView iv_avater_distv;
        CircleImageView iv_avater;
        ImageView touxikuang;
        //会员status
        ImageView vip_logo;
        TextView tv_lv,tv_compay_department;

        TextView tv_personal_pass;
        RelativeLayout fl_avater_type;
        LightningView lightingview;
        ImageView search_more;

        /**
         * This runs once per inflated view and sets the styling that getView never changes:
         * single-line text, middle ellipsis for the name, end ellipsis and 13sp size for the pass
         * line.
         */
        public ViewHolder(View convertView) {
            iv_select = (ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.iv_select);
            group_label = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.group_label);
            index_root = (LinearLayout) convertView.findViewById(R.id.index_root);
            hint = (TextView) convertView.findViewById(R.id.hint);
            more = (TextView) convertView.findViewById(R.id.more);
            search_text = (TextView) convertView.findViewById(R.id.search_text);
            info_root = (LinearLayout) convertView.findViewById(com.vonechain.zhiyun.R.id.info_root);
            server_search = (LinearLayout) convertView.findViewById(R.id.server_search);
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            tv_name = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_user_name);
            // The initial name cap is the display width minus 150 dip, and getView replaces it
            // with 130dp or Integer.MAX_VALUE depending on the section.
            tv_name.setMaxWidth(UIUtils.getDisplayWidth()- UIUtils.dip2Px(150));
            iv_avater_distv = (TextView) convertView.findViewById(R.id.iv_avater_distv1);
            iv_avater = (CircleImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
            touxikuang = (ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
            vip_logo = (ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
            tv_lv = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_level);
            tv_personal_pass = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_user_id);
            tv_personal_pass.setSingleLine();
            tv_name.setSingleLine();
            tv_personal_pass.setEllipsize(TextUtils.TruncateAt.END);
            tv_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            fl_avater_type = (RelativeLayout) convertView.findViewById(R.id.fl_avater_type);
            tv_personal_pass.setMaxWidth(Integer.MAX_VALUE);
            tv_personal_pass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            lightingview = (LightningView) convertView.findViewById(com.vonechain.zhiyun.R.id.lightingview);
            tv_compay_department = (TextView) convertView.findViewById(R.id.tv_compay_department);
            search_more = (ImageView)convertView.findViewById(R.id.search_more);
        }

        /**
         * The view's tag holds the holder. The first call on a new view builds and stores it, and
         * later calls reuse it.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

    public onClickCallBack getOnClickCallBack() {
        return onClickCallBack;
    }

    /**
     * The callback can be replaced at any time, because each click lambda reads the field when
     * tapped rather than when bound.
     */
    public void setOnClickCallBack(NewSearchAdapter.onClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * Each "More" method is fired by both the "show more" and the "收起" toggle rows of its section,
     * so the listener must track that section's expanded state itself.
     */
    public interface onClickCallBack {
        void onClickFriend(ContactFriendsDB user);
        void onClickFriendByServer();
        void onClickFriendMore();
        void onClickFriend1More();
        void onClickFriend2More();
        void onClickGroup(GroupChatListBean.ChatListBean group);
        void onClickGroupByServer();
        void onClickGroupMore();
        void onClickDiscussion(GroupChatListBean.ChatListBean group);
        void onClickDiscussionMore();

        void onClickGlobal(NewGlobalSearchModel searchModel);
        void onClickGlobalMore();
    }

}

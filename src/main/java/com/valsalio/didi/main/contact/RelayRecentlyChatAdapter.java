/*
 * Supplies the rows of a list of recent conversations. getView inflates a row or reuses a recycled
 * one, caches the row's child views in a ViewHolder kept as the row's tag, and fills it from one
 * ConversationInfo. Single chats read their name and profile lines from ChatManager's friend
 * cache, with a fixed layout for the business assistant id. Group chats read ChatManager's group
 * info for the member count and the label. setData, setSelectMode and setTargetIdList replace
 * shared state and call notifyDataSetChanged so that visible rows redraw.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the row list and the selection state that getView reads each time it binds a row.
 */
public class RelayRecentlyChatAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor and setData keep the caller's list itself, not a copy, so later changes to
     * it show after the next notifyDataSetChanged.
     */
    private ArrayList<ConversationInfo> mList = new ArrayList<>();
    /**
     * Selected conversation ids as strings; a row is checked when this contains its numeric
     * targetId turned into text, e.g. 1001 becomes "1001".
     */
    private List<String> targetIdList = new ArrayList<>();
    /**
     * 1 hides the selection checkbox on every row; any other value shows it.
     */
    private int selectMode = 1;

    public RelayRecentlyChatAdapter(Context context, ArrayList<ConversationInfo> arrayList) {
        this.context = context;
        mList = arrayList;
    }

    public int getCount() {
        return mList.size();
    }

    public ConversationInfo getItem(int i) {
        return mList.get(i);
    }

    /**
     * The position serves as the id, so an id follows the slot and not the conversation when the
     * data changes.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference and redraws so the check marks match it.
     */
    public void setTargetIdList(ArrayList<String> list) {
        targetIdList = list;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<ConversationInfo> arrayList) {
        // A null list is replaced with an empty one, so getCount returns 0 instead of failing.
        if (arrayList == null) {
            mList = new ArrayList<>();
        } else {
            mList = arrayList;
        }
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the visibility and text of the item it showed before, which is why
        // every branch below sets each view's state again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_chat_add_friends, null);
        }
        // Reuses the views found when the row was first inflated, so findViewById runs once per
        // row view.
        ViewHolder holder = ViewHolder.getHolder(convertView);
        ConversationInfo item = getItem(position);

        String displayName = "";
        // The text avatar is sized to 42 by 42 on every bind, before the single or group branch
        // picks which avatar to show.
        UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater_distv, 42, 42);
        if (item.conversation.type == Conversation.ConversationType.Single) {
            holder.group_label.setVisibility(View.GONE);
            holder.iv_avater.setVisibility(View.VISIBLE);
            holder.iv_avater_distv.setVisibility(View.GONE);
            // Fallback name when no friend profile is cached: the numeric id as text, e.g. 1001
            // shows as "1001".
            displayName = String.valueOf(item.conversation.targetId);
            //指云助手机器人消息
            if (item.conversation.targetId == ChatManager.Instance().getBusinessAssistant()) {
                // The assistant row uses a fixed name and the conversation's own icon, and hides
                // all profile extras.
                holder.tv_name.setText("指云客服");
                holder.touxikuang.setVisibility(View.GONE);
                holder.vip_logo.setVisibility(View.GONE);
                holder.lightingview.setVisibility(View.GONE);
                holder.tv_personal_pass.setVisibility(View.GONE);
                holder.tv_compay_department.setVisibility(View.GONE);
                holder.tv_lv.setVisibility(View.GONE);
                holder.tv_personal_pass.setVisibility(View.GONE);
                UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater, 42, 42);
                UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater_distv, 42, 42);
                GlideUtils.loadHeader(holder.iv_avater, item.conversation.targetIcon);
                holder.fl_avater_type.setVisibility(View.VISIBLE);
            } else {
                // Returns null for ids not in the friend cache, which leads to the bare-id row
                // below.
                FriendsLsitBean.RowsBean userInfo = ChatManager.Instance().getFriendCache(item.conversation.targetId);
                if (userInfo != null) {
                    holder.tv_name.setText(ChatManager.Instance().getUserDisplayName(userInfo));
                    holder.fl_avater_type.setVisibility(View.VISIBLE);
                    holder.touxikuang.setBackground(null);
                    holder.tv_personal_pass.setVisibility(View.VISIBLE);
                    //设置头像-vip会员等信息
                    UserInfoSetUtil.INSTANCE.setInfo1(context,
                            holder.iv_avater,
                            holder.touxikuang,
                            holder.vip_logo,
                            holder.tv_lv,
                            holder.tv_personal_pass,
                            holder.lightingview,
                            StringUtil.stringToInt(userInfo.getVipType()),
                            userInfo.getFriendHeadImg(),
                            StringUtil.stringToInt(userInfo.getUserRank()),
                            userInfo.getInviteCode(),
                            StringUtil.stringToInt(userInfo.getInviteCodeType()),
                            2);
                    holder.tv_personal_pass.setText(userInfo.getOperatingPost());
                    // Writes the cached friend avatar back onto the shared conversation object, so
                    // the item carries the latest image after this row is drawn.
                    item.conversation.targetIcon = userInfo.getFriendHeadImg();
                    holder.tv_compay_department.setVisibility(View.VISIBLE);
                    holder.tv_compay_department.setText(userInfo.getCompanyName() + "/" + userInfo.getDepartmentName());
                    // Colleagues show their post and company/department; other friends get the
                    // invite code line instead.
                    if (userInfo.getIsColleague() == 1) {
                        holder.tv_personal_pass.setText(userInfo.getOperatingPost());
                        holder.tv_personal_pass.setVisibility(View.GONE);
                        // A friendId of "1" hides the company/department line but leaves the post
                        // line hidden too.
                        if (!"1".equals(userInfo.getFriendId())) {
                            holder.tv_personal_pass.setVisibility(View.VISIBLE);
                            holder.tv_compay_department.setVisibility(View.VISIBLE);
                            holder.tv_compay_department.setText(userInfo.getCompanyName() + "/" + userInfo.getDepartmentName());
                        } else {
                            holder.tv_compay_department.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_personal_pass.setVisibility(View.VISIBLE);
                        // Shows the invite code with a prefix, e.g. code AB12 reads "ID:AB12".
                        holder.tv_personal_pass.setText("ID:" + userInfo.getInviteCode());
                        holder.tv_compay_department.setVisibility(View.GONE);
                    }
                    // A friendId of "14" hides both subtitle lines whatever the colleague branch
                    // chose.
                    if ("14".equals(userInfo.getFriendId())) {
                        holder.tv_compay_department.setVisibility(View.GONE);
                        holder.tv_personal_pass.setVisibility(View.GONE);
                    }
                } else {
                    // No cached profile: name falls back to the id text and the avatar comes from
                    // the conversation's own icon.
                    holder.tv_name.setText(displayName);
                    holder.fl_avater_type.setVisibility(View.VISIBLE);
                    holder.vip_logo.setVisibility(View.GONE);
                    holder.tv_personal_pass.setVisibility(View.GONE);
                    holder.lightingview.setVisibility(View.GONE);
                    holder.tv_lv.setVisibility(View.GONE);
                    holder.tv_personal_pass.setVisibility(View.GONE);
                    holder.tv_compay_department.setVisibility(View.GONE);
                    GlideUtils.loadCircle(holder.iv_avater, item.conversation.targetIcon);
                }
            }
        } else {
            // Looks up the group by its id as a string; the result may be null and every use below
            // checks for that.
            GroupChatListBean.ChatListBean info = ChatManager.Instance().getGroupInfo(String.valueOf(item.conversation.targetId));

            // Group rows never show personal profile extras, so all of them are hidden before the
            // avatar is chosen.
            holder.touxikuang.setVisibility(View.GONE);
            holder.lightingview.setVisibility(View.GONE);
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.tv_compay_department.setVisibility(View.GONE);
            holder.tv_lv.setVisibility(View.GONE);
            holder.tv_personal_pass.setVisibility(View.GONE);
            holder.vip_logo.setVisibility(View.GONE);
            // groupType 0 hides the group label; a missing group info or any other type shows it.
            if (info != null && info.getGroupType() == 0) {
                holder.group_label.setVisibility(View.GONE);
                holder.fl_avater_type.setVisibility(View.GONE);
                holder.iv_avater_distv.setVisibility(View.VISIBLE);
                // With no icon, a text avatar built from the conversation title replaces the
                // image.
                if (StringUtil.isEmptyOrNull(item.conversation.targetIcon)) {
                    holder.iv_avater_distv.setVisibility(View.VISIBLE);
                    holder.iv_avater.setVisibility(View.GONE);
                    holder.fl_avater_type.setVisibility(View.GONE);
                    holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(item.conversation.target));
                } else {
                    holder.iv_avater.setVisibility(View.VISIBLE);
                    holder.fl_avater_type.setVisibility(View.VISIBLE);
                    holder.iv_avater_distv.setVisibility(View.GONE);
                    GlideUtils.load(holder.iv_avater, item.conversation.targetIcon);
                    UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater, 42, 42);
                }
            } else {
                // Same avatar choice as above, but with the group label visible.
                holder.group_label.setVisibility(View.VISIBLE);
                holder.fl_avater_type.setVisibility(View.VISIBLE);
                holder.iv_avater_distv.setVisibility(View.GONE);
                if (StringUtil.isEmptyOrNull(item.conversation.targetIcon)) {
                    holder.iv_avater_distv.setVisibility(View.VISIBLE);
                    holder.iv_avater.setVisibility(View.GONE);
                    holder.fl_avater_type.setVisibility(View.GONE);
                    holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(item.conversation.target));
                } else {
                    holder.iv_avater.setVisibility(View.VISIBLE);
                    holder.fl_avater_type.setVisibility(View.VISIBLE);
                    holder.iv_avater_distv.setVisibility(View.GONE);
                    GlideUtils.load(holder.iv_avater, item.conversation.targetIcon);
                    UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.iv_avater, 42, 42);
                }
            }
            // A non-empty title is shown with the member count, e.g. title "Team" with 12 people
            // reads "Team (12)", except for the group whose id equals HttpUrl.Group_ID2 or when
            // group info is missing.
            if (item.conversation.target != null && !item.conversation.target.isEmpty()) {
                if (item.conversation.targetId != HttpUrl.Group_ID2.longValue() && info != null) {
                    holder.tv_name.setText(item.conversation.target + " (" + info.getPeople() + ")");
                } else {
                    holder.tv_name.setText("" + item.conversation.target);
                }
            } else {
                // With no title, the numeric group id is shown as the name.
                holder.tv_name.setText("" + item.conversation.targetId);
            }
        }

        //索引用
        holder.tv_index.setVisibility(View.GONE);
        //选择用
        if (selectMode == 1) {
            // In plain mode no checkbox is shown, and targetIdList is not consulted.
            holder.iv_select.setVisibility(View.GONE);
        } else {
            // In selection mode every row shows a checkbox whose image reflects whether its id is
            // in targetIdList.
            holder.iv_select.setVisibility(View.VISIBLE);
            //设置选中功能
            if (targetIdList.contains("" + item.conversation.targetId)) {
                holder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that rebinding a recycled row needs no further lookups.
     */
    static class ViewHolder {

        ImageView iv_select;
        TextView group_label;
        TextView tv_index;
        TextView tv_name;
        TextView iv_avater_distv;
        CircleImageView iv_avater;
        ImageView vip_logo;
        ImageView touxikuang;
        TextView tv_personal_pass;
        TextView tv_compay_department;
        TextView tv_lv;
        LightningView lightingview;
        RelativeLayout fl_avater_type;

        public ViewHolder(View view) {
            iv_select = view.findViewById(com.vonechain.zhiyun.R.id.iv_select);
            group_label = view.findViewById(com.vonechain.zhiyun.R.id.group_label);
            tv_index = view.findViewById(R.id.tv_index);
            tv_name = view.findViewById(com.vonechain.zhiyun.R.id.tv_user_name);
            // Caps the name width at the screen width minus 150dp, leaving room for the avatar and
            // the checkbox.
            tv_name.setMaxWidth(UIUtils.getDisplayWidth() - UIUtils.dip2Px(150));
            iv_avater_distv = view.findViewById(R.id.iv_avater_distv1);
            iv_avater = view.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
            touxikuang = view.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
            vip_logo = view.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
            tv_lv = view.findViewById(com.vonechain.zhiyun.R.id.tv_level);
            tv_personal_pass = view.findViewById(com.vonechain.zhiyun.R.id.tv_user_id);
            fl_avater_type = view.findViewById(R.id.fl_avater_type);
            lightingview = view.findViewById(com.vonechain.zhiyun.R.id.lightingview);
            tv_compay_department = view.findViewById(R.id.tv_compay_department);
        }

        /**
         * Returns the holder stored on the view, creating one and storing it on the first call for
         * a freshly inflated row.
         */
        public static ViewHolder getHolder(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder != null) {
                return viewHolder;
            }
            // First bind of this row view: finds its children once and stores the holder as the
            // view's tag for later calls.
            ViewHolder viewHolder2 = new ViewHolder(view);
            view.setTag(viewHolder2);
            return viewHolder2;
        }
    }
}

/*
 * Shows a modal confirmation dialog before messages are forwarded: a header for the recipients, a
 * preview of what is being forwarded, a text box and cancel/send buttons. One recipient gets a
 * detailed header filled from ChatManager's group or friend caches. Several recipients are shown
 * as icons in a GridView through MemberAdapter. The preview is either a label or an image, chosen
 * from the message content type, and setImageViewParams sizes images against the shared
 * parentWidth. The caller's listener gets the typed text and a flag that is true only when send
 * was pressed while the network was connected.
 */
package com.valsalio.didi.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.message.BusinessCardMessageContent;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.ExpressionMessageContent;
import com.valsalio.didi.main.im.message.FileMessageContent;
import com.valsalio.didi.main.im.message.ImageMessageContent;
import com.valsalio.didi.main.im.message.JianLiMessageContent;
import com.valsalio.didi.main.im.message.MeetingMessageContent;
import com.valsalio.didi.main.im.message.MineMessageContent;
import com.valsalio.didi.main.im.message.QuoteMessageContent;
import com.valsalio.didi.main.im.message.RichTextMessageContent;
import com.valsalio.didi.main.im.message.ShareMeetingMessageContent;
import com.valsalio.didi.main.im.message.TextMessageContent;
import com.valsalio.didi.main.im.message.VideoMessageContent;
import com.valsalio.didi.model.AddFriendGroupBean;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.model.ImageMessageGsonBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;
import com.lqr.emoji.MoonUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; the one piece of shared state is parentWidth, and every
 * showForwardDialog call builds its own Dialog and views.
 */
public class ToForwardDialogUtils {

    //转发群 成员adpter
    public static class MemberAdapter extends BaseAdapter {
        /**
         * The initial empty list is replaced in the constructor, so every row is read from the
         * list the caller passed in.
         */
        private ArrayList<AddFriendGroupBean> mList = new ArrayList<>();
        private Context context;

        /**
         * Stores a reference to the caller's list, not a copy, so getCount and getView see
         * whatever that list holds when they run.
         */
        public MemberAdapter(Context context, ArrayList<AddFriendGroupBean> heterogeneous) {
            this.context = context;
            mList = heterogeneous;
        }

        @Override
        public int getCount() {
            // An empty list gives an empty grid; rows are fetched by position straight from mList
            // in getView, not through getItem.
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
            // A recycled row is reused when the GridView passes one, and the icon layout is
            // inflated only for new rows. Because rows are reused, each branch below sets the
            // visibility of the views it relies on rather than trusting the layout defaults.
            convertView = convertView == null ? View.inflate(context, R.layout.item_forward_member_icon, null) : convertView;
            convertView.setBackgroundResource(R.color.transparent);

            // The holder is cached on the view's tag, so findViewById runs once per inflated row.
            ViewHolder holder = ViewHolder.getHolder(convertView);

            AddFriendGroupBean chatListBean = mList.get(position);
            boolean isGfDis=false;
            // A null or empty userId marks the row as a group; its numeric groupId is turned into
            // a string to look the group up in ChatManager.
            if (chatListBean.getUserId()==null || chatListBean.getUserId().isEmpty()){
                GroupChatListBean.ChatListBean mGroupInfo = ChatManager.Instance().getGroupInfo(String.valueOf(chatListBean.getGroupId()));
                // Hiding the frame, type icon and VIP badge first stops a recycled row that last
                // showed a user from keeping them.
                holder.touxikuang.setVisibility(View.GONE);
                holder.portraitImageViewType.setVisibility(View.GONE);
                holder.vip_logo.setVisibility(View.GONE);
                if(mGroupInfo !=null){
                    if(mGroupInfo.getGroupType()==0){
                        holder.iv_avater_distv.setVisibility(View.VISIBLE);
                        holder.iv_avater.setVisibility(View.GONE);
                        holder.fl_avater_type.setVisibility(View.GONE);
                        isGfDis=true;
                    }
                }
                // Both branches choose the avatar the same way. With no imgUrl, a text avatar
                // built from the name by getDisGroupName1 goes in iv_avater_distv. Otherwise the
                // image is loaded into iv_avater. The visibilities set for group type 0 above are
                // then overwritten by whichever of these runs.
                if(isGfDis){
                    if (StringUtil.isEmptyOrNull(chatListBean.getImgUrl())){
                        holder.iv_avater_distv.setVisibility(View.VISIBLE);
                        holder.iv_avater.setVisibility(View.GONE);
                        holder.fl_avater_type.setVisibility(View.VISIBLE);
                        holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(chatListBean.getName()));
                    }else {
                        holder.iv_avater_distv.setVisibility(View.GONE);
                        holder.iv_avater.setVisibility(View.VISIBLE);
                        holder.fl_avater_type.setVisibility(View.VISIBLE);
                        GlideUtils.load(holder.iv_avater,chatListBean.getImgUrl());
                    }
                }
                else {
                    if (StringUtil.isEmptyOrNull(chatListBean.getImgUrl())){
                        holder.iv_avater_distv.setVisibility(View.VISIBLE);
                        holder.iv_avater.setVisibility(View.GONE);
                        holder.fl_avater_type.setVisibility(View.VISIBLE);
                        holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(chatListBean.getName()));
                    }else {
                        holder.iv_avater_distv.setVisibility(View.GONE);
                        holder.iv_avater.setVisibility(View.VISIBLE);
                        holder.fl_avater_type.setVisibility(View.VISIBLE);
                        GlideUtils.load(holder.iv_avater,chatListBean.getImgUrl());
                    }
                }
            }else {
                // User rows always show the image avatar and hide the text avatar.
                holder.fl_avater_type.setVisibility(View.VISIBLE);
                holder.iv_avater_distv.setVisibility(View.GONE);
                holder.iv_avater.setVisibility(View.VISIBLE);
                // userId must parse as a long here, or Long.parseLong throws
                // NumberFormatException. The business assistant, matched by the id ChatManager
                // returns, gets a built-in icon and no frame, type icon or badge.
                if(ChatManager.Instance().getBusinessAssistant()==Long.parseLong(chatListBean.getUserId())){
                    GlideUtils.loadCircle(holder.iv_avater,"",R.mipmap.ic_business_icon);
                    holder.touxikuang.setVisibility(View.GONE);
                    holder.portraitImageViewType.setVisibility(View.GONE);
                    holder.vip_logo.setVisibility(View.GONE);
                }else {
                    // The friend cache is keyed by the numeric user id.
                    FriendsLsitBean.RowsBean bean = ChatManager.Instance().getFriendCache(Long.parseLong(chatListBean.getUserId()));
                    // Without a cached friend only the row's own imgUrl is used. The frame and VIP
                    // badge are hidden.
                    if (bean!=null){
                        GlideUtils.loadCircle(holder.iv_avater,bean.getFriendHeadImg());
                        // Clearing the background and resetting both sizes on every bind keeps a
                        // recycled view from carrying values set for another row.
                        holder.touxikuang.setBackground(null);
                        UserInfoSetUtil.INSTANCE.setLayoutParams(context,holder.touxikuang,44,44);
                        UserInfoSetUtil.INSTANCE.setLayoutParams(context,holder.vip_logo,12,24);
                        // The frame is shown only when the rank string is non-empty. The rank is
                        // converted by StringUtil.stringToInt to choose which border to draw.
                        if(StringUtil.isNotEmptyOrNull(bean.getUserRank())){
                            holder.touxikuang.setVisibility(View.VISIBLE);
                            UserInfoSetUtil.INSTANCE.setPhotoBorder(context,holder.touxikuang,StringUtil.stringToInt(bean.getUserRank()));
                        }else {
                            holder.touxikuang.setVisibility(View.GONE);
                        }
                        // The VIP badge is set on every bind from vipType, converted the same way
                        // as the rank.
                        UserInfoSetUtil.INSTANCE.setVip(context,holder.vip_logo,StringUtil.stringToInt(bean.getVipType()));
                    }else {
                        GlideUtils.loadCircle(holder.iv_avater,chatListBean.getImgUrl());
                        holder.touxikuang.setVisibility(View.GONE);
                        holder.vip_logo.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Caches the six child views of one grid row, so a recycled row skips the lookups.
         */
        static class ViewHolder {
            CircleImageView iv_avater;
            TextView iv_avater_distv;
            ImageView portraitImageViewType;
            RelativeLayout fl_avater_type;
            ImageView touxikuang;
            ImageView vip_logo;

            public ViewHolder(View convertView) {
                iv_avater = (CircleImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
                iv_avater_distv=(TextView) convertView.findViewById(R.id.iv_avater_distv1);
                portraitImageViewType = (ImageView) convertView.findViewById(R.id.portraitImageViewType);
                fl_avater_type = (RelativeLayout) convertView.findViewById(R.id.fl_avater_type);
                touxikuang=(ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
                vip_logo=(ImageView)convertView.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);

            }

            public static ViewHolder getHolder(View convertView) {
                // The first call on a newly inflated view finds no tag, so it builds the holder
                // and stores it. Later calls on the same recycled view return the stored holder.
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                return holder;
            }
        }
    }

    /**
     * Half the screen width, computed once from the application context when the class is first
     * initialized. Example: a 1080-pixel-wide screen gives 540. setImageViewParams uses it as the
     * largest preview width.
     */
    private static int parentWidth = QMUIDisplayHelper.getScreenWidth(MainApp.getInstance().getApplicationContext()) / 2;

    /**
     * transmitType 1 selects the merged-forward label, and toName fills that label.
     * toUserInfosList holds the recipients and multiMessageList the messages being forwarded. The
     * listener is called once from whichever button closes the dialog.
     */
    public static void showForwardDialog(int transmitType, String toName, Context context,
                                         List<AddFriendGroupBean> toUserInfosList,
                                         List<Message> multiMessageList, toForwardOnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_to_forward_layout, null);
        dialog.setContentView(view);
        LinearLayout ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        ImageView img_message = (ImageView) view.findViewById(R.id.img_message);
        GridView grid_view = (GridView) view.findViewById(R.id.grid_view);
        CircleImageView ci_user_header = (CircleImageView) view.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
        TextView tv_user_name = (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_user_name);
        EditText send_message = (EditText) view.findViewById(com.vonechain.zhiyun.R.id.send_message);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        RelativeLayout fl_avater_type = (RelativeLayout) view.findViewById(R.id.fl_avater_type);
        TextView iv_avater_distv=(TextView) view.findViewById(R.id.iv_avater_distv1);
        ImageView touxikuang=(ImageView) view.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
        ImageView vip_logo=(ImageView) view.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
        TextView tv_level= (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_level);
        TextView tv_user_id =(TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_user_id);
        TextView tv_compay_department=(TextView) view.findViewById(R.id.tv_compay_department);
        LightningView lightformation=(LightningView) view.findViewById(com.vonechain.zhiyun.R.id.lightingview);
        // Exactly one recipient gets the detailed header. Any other count, including zero, uses
        // the grid.
        if (toUserInfosList.size() == 1) {
            grid_view.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
            tv_compay_department.setVisibility(View.VISIBLE);
            // A null or empty userId marks the single recipient as a group, so the user-only rows
            // (level, id, badge, frame, company line) are hidden.
            if (toUserInfosList.get(0).getUserId()==null || toUserInfosList.get(0).getUserId().isEmpty()){
                tv_user_name.setText(toUserInfosList.get(0).getName());
                lightformation.setVisibility(View.GONE);
                tv_user_id.setVisibility(View.GONE);
                touxikuang.setVisibility(View.GONE);
                tv_level.setVisibility(View.GONE);
                vip_logo.setVisibility(View.GONE);
                tv_compay_department.setVisibility(View.GONE);
                boolean isGroupDis=false;
                GroupChatListBean.ChatListBean mGroupInfo = ChatManager.Instance().getGroupInfo(String.valueOf(toUserInfosList.get(0).getGroupId()));
                if(mGroupInfo !=null) {
                    if(mGroupInfo.getGroupType()==0){
                        fl_avater_type.setVisibility(View.GONE);
                        iv_avater_distv.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.GONE);
                        isGroupDis=true;
                    }
                }
                // As in MemberAdapter, both branches show a text avatar from getDisGroupName1 when
                // imgUrl is empty and otherwise load imgUrl. The visibilities set for group type 0
                // are then overwritten here.
                if (isGroupDis){
                    if (StringUtil.isEmptyOrNull(toUserInfosList.get(0).getImgUrl())){
                        iv_avater_distv.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.GONE);
                        fl_avater_type.setVisibility(View.GONE);
                        iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(toUserInfosList.get(0).getName()));
                    }else {
                        iv_avater_distv.setVisibility(View.GONE);
                        fl_avater_type.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.VISIBLE);;
                        GlideUtils.load(ci_user_header,toUserInfosList.get(0).getImgUrl());
                    }
                }else {
                    if (StringUtil.isEmptyOrNull(toUserInfosList.get(0).getImgUrl())){
                        iv_avater_distv.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.GONE);
                        fl_avater_type.setVisibility(View.GONE);
                        iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(toUserInfosList.get(0).getName()));
                    }else {
                        iv_avater_distv.setVisibility(View.GONE);
                        fl_avater_type.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.VISIBLE);;
                        GlideUtils.load(ci_user_header,toUserInfosList.get(0).getImgUrl());
                    }
                }
            }else {
                // User recipient. userId must parse as a long, or Long.parseLong throws before the
                // dialog is shown.
                iv_avater_distv.setVisibility(View.GONE);
                ci_user_header.setVisibility(View.VISIBLE);
                if(ChatManager.Instance().getBusinessAssistant()==Long.parseLong(toUserInfosList.get(0).getUserId())){
                    // The business assistant's name comes from a string resource, not from the
                    // recipient row.
                    tv_user_name.setText(MainApp.getContext().getString(R.string.business_nick));
                    GlideUtils.loadCircle(ci_user_header,"",R.mipmap.ic_business_icon);
                    touxikuang.setVisibility(View.GONE);
                    vip_logo.setVisibility(View.GONE);
                }else {
                    // With a cached friend, the name comes from ChatManager's display-name rule
                    // and the header details come from the cache. Without one, only the row's name
                    // and imgUrl are used.
                    FriendsLsitBean.RowsBean mFriendCache = ChatManager.Instance().getFriendCache(Long.parseLong(toUserInfosList.get(0).getUserId()));
                    if(mFriendCache!=null){
                        tv_user_name.setText(ChatManager.Instance().getUserDisplayName(mFriendCache));
                        GlideUtils.loadCircle(ci_user_header,mFriendCache.getFriendHeadImg());
                        fl_avater_type.setVisibility(View.VISIBLE);
                        touxikuang.setBackground(null);
                        // UserInfoSetUtil.setInfo1 fills the avatar, frame, VIP badge, level, id
                        // text and LightningView in one call. It takes the VIP type, rank and
                        // invite code type as ints converted by StringUtil.stringToInt.
                        UserInfoSetUtil.INSTANCE.setInfo1(context,ci_user_header,touxikuang,vip_logo,tv_level,tv_user_id,lightformation,StringUtil.stringToInt(mFriendCache.getVipType()),
                                mFriendCache.getFriendHeadImg(),StringUtil.stringToInt(mFriendCache.getUserRank())
                                ,mFriendCache.getInviteCode(),StringUtil.stringToInt(mFriendCache.getInviteCodeType()),2);
                        // These texts are defaults; the getIsColleague check below decides which
                        // of them stay visible and what tv_user_id finally shows.
                        tv_user_id.setText(mFriendCache.getOperatingPost());
                        tv_compay_department.setText(mFriendCache.getCompanyName()+"/"+mFriendCache.getDepartmentName());
                        tv_user_id.setVisibility(View.VISIBLE);

                        // A colleague shows the operating post, plus a company/department line
                        // unless friendId is "1". Any other contact shows "ID:" followed by the
                        // invite code; for example, invite code 8812 shows "ID:8812". The id line
                        // is hidden when friendId is "14", and the company line is always hidden.
                        if(mFriendCache.getIsColleague()==1){
                            tv_user_id.setText(mFriendCache.getOperatingPost());
                            if(!"1".equals(mFriendCache.getFriendId())){
                                tv_compay_department.setVisibility(View.VISIBLE);
                                tv_compay_department.setText(mFriendCache.getCompanyName()+"/"+mFriendCache.getDepartmentName());
                            }else {
                                tv_compay_department.setVisibility(View.GONE);
                            }
                        }else {
                            if (mFriendCache.getFriendId().equals("14")){
                                tv_user_id.setVisibility(View.GONE);
                            }else {
                                tv_user_id.setVisibility(View.VISIBLE);
                            }
                            tv_user_id.setText("ID:"+mFriendCache.getInviteCode());
                            tv_compay_department.setVisibility(View.GONE);
                        }

                    }else {
                        tv_user_name.setText(toUserInfosList.get(0).getName());
                        GlideUtils.loadCircle(ci_user_header,toUserInfosList.get(0).getImgUrl());
                    }
                }
            }
        } else {
            // The grid uses the list object itself as MemberAdapter's data.
            grid_view.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            // The cast needs the runtime list to be an ArrayList, or it throws ClassCastException.
            MemberAdapter memberAdapter = new MemberAdapter(context, (ArrayList<AddFriendGroupBean>) toUserInfosList);
            grid_view.setAdapter(memberAdapter);
        }

        // With more than one message the preview is text only.
        if (multiMessageList.size() > 1) {

            if (transmitType == 1) {
                // TextUtils.isEmpty treats null and "" alike, so either one picks the group
                // wording. Otherwise the label reads "[" + mergesend_text + "]" + toName +
                // mergesend_title_str.
                if (!TextUtils.isEmpty(toName)){
                    message.setText("[" + context.getResources().getString(R.string.mergesend_text) + "]"+ toName+context.getResources().getString(R.string.mergesend_title_str));
                }else {
                    message.setText("[" + context.getResources().getString(R.string.mergesend_text) + "]"+ context.getResources().getString(R.string.mergesend_title_group));
                }
            } else {
                // The count is passed as a string into the format resource. Example: 3 messages
                // fill "3" into send_all_message_num.
                message.setText(String.format(context.getResources().getString(R.string.send_all_message_num), "" + multiMessageList.size()));
            }
            img_message.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
        } else {
            // With no messages the method returns here. No click handlers are attached, the dialog
            // is never shown, and the listener is never called.
            if (multiMessageList.size()==0){
                return;
            }
            Message msgemessageContent = multiMessageList.get(0);

            // A single message under transmitType 1 gets the same merged label as several
            // messages, and no per-type preview is built.
            if (transmitType == 1) {
                if (!TextUtils.isEmpty(toName)){
                    message.setText("[" + context.getResources().getString(R.string.mergesend_text) + "]"+ toName+context.getResources().getString(R.string.mergesend_title_str));
                }else {
                    message.setText("[" + context.getResources().getString(R.string.mergesend_text) + "]"+ context.getResources().getString(R.string.mergesend_title_group));
                }
                img_message.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
            } else {
                // Types 2, 10 and 21 preview as an image. Every other type previews as text.
                if (msgemessageContent.content.getType() == 2 || msgemessageContent.content.getType() == 10 || msgemessageContent.content.getType() == 21) {
                    img_message.setVisibility(View.VISIBLE);
                    message.setVisibility(View.GONE);
                } else {
                    img_message.setVisibility(View.GONE);
                    message.setVisibility(View.VISIBLE);
                }

                // A type not listed below leaves the visible message view without text from this
                // method.
                switch (msgemessageContent.content.getType()) {
                    case 1:
                        message.setText(((TextMessageContent) msgemessageContent.content).getContent());
                        // Run after setText so the emoji codes in the same string are turned into
                        // images inside the TextView.
                        MoonUtils.identifyFaceExpression(context, message, ((TextMessageContent) msgemessageContent.content).getContent(), 0);
                        break;
                    case 2:
                        int imgWidth = 0;
                        int imgHeight = 0;
                        // msgBody is JSON that carries the original image size. The view is
                        // resized only when both sides are positive, which also keeps
                        // setImageViewParams from dividing by zero.
                        if (!TextUtils.isEmpty(msgemessageContent.content.msgBody)) {

                            ImageMessageGsonBean bean = GsonUtils.buildGson().fromJson(msgemessageContent.content.msgBody, ImageMessageGsonBean.class);
                            imgWidth = bean.getWidth();
                            imgHeight = bean.getHeight();
                            Log.d("发送图片大小：", "imgWidth：" + imgWidth);
                            Log.d("发送图片大小：", "imgHeight：" + imgHeight);

                            if (imgWidth > 0 && imgHeight > 0) {
                                setImageViewParams(imgWidth, imgHeight, img_message);
                            }
                        }
                        ImageMessageContent imageMessageContent = (ImageMessageContent) msgemessageContent.content;
                        // The local file loads first. When the thumbnail file exists, its path is
                        // loaded into the same view, and Glide cancels the earlier request for
                        // that view so the thumbnail is what stays.
                        GlideUtils.load(img_message, imageMessageContent.localPath);
                        if (FileUtils.fileExists(imageMessageContent.thumbUrl)) {
                            GlideUtils.load(img_message, FileUtils.getLochPath(imageMessageContent.thumbUrl));
                        }
                        break;
                    case 40:
                        message.setText("["+context.getString(R.string.chat_record)+"]");
                        break;
                    case 6:
                        message.setText("[" + context.getResources().getString(R.string.file) + "]" + ((FileMessageContent) msgemessageContent.content).getName());
                        break;
                    case 9:
                        message.setText("[" + context.getResources().getString(R.string.voice) + "]");
                        break;
                    case 11:
                        message.setText("[" + context.getResources().getString(R.string.audio_call_title) + "]" + ((MineMessageContent) msgemessageContent.content).getName());
                        break;
                    case 10:

                        // imgWidth and imgHeight were declared under case 2 but share the switch
                        // block's scope. Jumping straight to case 10 skips their initializers, so
                        // they are assigned here before any read.
                        VideoMessageContent videoMessageContent = (VideoMessageContent) msgemessageContent.content;
                        if (!TextUtils.isEmpty(msgemessageContent.content.msgBody)) {

                            ImageMessageGsonBean bean = GsonUtils.buildGson().fromJson(msgemessageContent.content.msgBody, ImageMessageGsonBean.class);

                            imgWidth = bean.getWidth();
                            imgHeight = bean.getHeight();

                            if (imgWidth > 0 && imgHeight > 0) {
                                setImageViewParams(imgWidth, imgHeight, img_message);
                            }
                        }

                        // The video preview only ever shows the local thumbnail. override(420)
                        // asks Glide to decode it at a 420-pixel target. The placeholder icon
                        // shows while loading and the error icon if the load fails.
                        if (FileUtils.fileExists(videoMessageContent.thumbUrl)) {
                            String lochPath = FileUtils.getLochPath(videoMessageContent.thumbUrl);

                            Glide.with(context).load(lochPath).apply(new RequestOptions().placeholder(R.mipmap.ic_def_opinion)).dontAnimate()
                                    .override(420)
                                    .error(R.mipmap.ic_def_opinion)
                                    .into(img_message);
                        }
                        break;
                    case 14:
                        message.setText("[" + context.getResources().getString(R.string.contact_opinion) + "]" + ((RichTextMessageContent) msgemessageContent.content).getTitle());
                        break;
                    case 15:
                        // A card type of "1" gets the personal-card label. Any other value gets
                        // the group-card label.
                        if (((BusinessCardMessageContent) msgemessageContent.content).getCardType().equals("1")) {
                            message.setText("[" + context.getResources().getString(R.string.person_card) + "]" + ((BusinessCardMessageContent) msgemessageContent.content).getName());
                        } else {
                            message.setText("[" + context.getResources().getString(R.string.group_bussiness_card) + "]" + ((BusinessCardMessageContent) msgemessageContent.content).getName());
                        }
                        break;
                    case 16:
                        message.setText("[" + context.getResources().getString(R.string.mineral_deposit) + "]" + ((MineMessageContent) msgemessageContent.content).getName());
                        break;
                    case 21:

                        // The sticker preview is sized and loaded exactly like an image message,
                        // using its own local variables.
                        int imgWidth1 = 0;
                        int imgHeight1 = 0;
                        if (!TextUtils.isEmpty(msgemessageContent.content.msgBody)) {

                            ImageMessageGsonBean bean1 = GsonUtils.buildGson().fromJson(msgemessageContent.content.msgBody, ImageMessageGsonBean.class);
                            imgWidth1 = bean1.getWidth();
                            imgHeight1 = bean1.getHeight();
                            Log.d("发送图片大小：", "imgWidth：" + imgWidth1);
                            Log.d("发送图片大小：", "imgHeight：" + imgHeight1);

                            if (imgWidth1 > 0 && imgHeight1 > 0) {
                                setImageViewParams(imgWidth1, imgHeight1, img_message);
                            }
                        }

                        ExpressionMessageContent expressionMessageContent = (ExpressionMessageContent) msgemessageContent.content;
                        GlideUtils.load(img_message, expressionMessageContent.localPath);
                        if (FileUtils.fileExists(expressionMessageContent.thumbUrl)) {
                            GlideUtils.load(img_message, FileUtils.getLochPath(expressionMessageContent.thumbUrl));
                        }

                        break;
                    case 25:
                        // The quoted text gets the same emoji rendering as a plain text message,
                        // after its label is set.
                        message.setText("[" + context.getResources().getString(R.string.tag_quote) + "]" + ((QuoteMessageContent) msgemessageContent.content).getContent());
                        MoonUtils.identifyFaceExpression(context, message, ((QuoteMessageContent) msgemessageContent.content).getContent(), 0);
                        break;
                    case 206:
                        // The task and meeting labels are literal strings, not string resources.
                        message.setText("[任务]" + ((MeetingMessageContent) msgemessageContent.content).getTaskName());
                        break;
                    case 205:
                        message.setText("[会议]" + ((ShareMeetingMessageContent) msgemessageContent.content).getBizName());
                        break;
                    case 200:
                        message.setText("[" + context.getResources().getString(R.string.jianli) + "]" + ((JianLiMessageContent) msgemessageContent.content).getUserName());

                        break;
                }
            }
        }
        // The send button shows the recipient count only for several recipients. Example: 4
        // recipients fill "4" into send_to_size. With one or zero, the layout's own text stays.
        if (toUserInfosList.size() > 1) {
            tv_send.setText(String.format(context.getResources().getString(R.string.send_to_size), "" + toUserInfosList.size()));
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener gets false,
                // so the caller knows nothing is to be sent. The typed text is still passed along.
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(send_message.getText().toString(), false);
            }
        });
        // These locals point to the same EditText and Dialog as above; the send handler reads
        // through them.
        EditText send_message1 = send_message;
        Dialog dialog1 = dialog;
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // With no connection the listener gets false and a toast is shown. Only a
                // connected send passes true.
                if (!NetUtil.isConnected()) {
                    if (listener != null)
                        listener.onClick(send_message1.getText().toString(), false);
                    ToastUtil.showToast("网络不可用");
                } else {
                    if (listener != null)
                        listener.onClick(send_message1.getText().toString(), true);
                }
            }
        });
        // The back key and outside touches cannot close the dialog, so it closes only through the
        // two buttons, each of which calls the listener once.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Sized after the content view is set and before show(). The width is four fifths of the
        // screen; for example, 1080 pixels gives 864. The height wraps the content.
        window.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Callers only pass positive sizes, so the divisions are safe. All branches multiply before
     * dividing to keep integer precision. Examples with parentWidth 540 follow each branch.
     */
    private static void setImageViewParams(int imgWidth, int imgHeight, ImageView imageView) {
        // 根据宽高 判断显示单图的样式

        int newW = 0;
        int newH = 0;
        int ivMaxWith = parentWidth; // 最大显示图片宽度
        // The test is an absolute pixel difference, not a ratio. Example: 800x820 differs by 20,
        // so newW is 270 and newH is 270*820/800 = 276. A 1000x970 image also lands here instead
        // of in the landscape branch.
        if (Math.abs(imgWidth - imgHeight) < 50) {// 比例处于1:1左右，显示小图
            newW = ivMaxWith / 2;
            newH = newW * imgHeight / imgWidth;
        } else if (imgHeight > 3 * imgWidth) { // 比例 大于3:1 显示中图
            newW = ivMaxWith / 2;
            newH = newW * 5 / 3;
        } else if (imgHeight < imgWidth) { // 横图，按 3:2 显示
            newW = ivMaxWith * 2 / 3;
            newH = newW * 2 / 3;
        } else { // 普通比例，按原比例显示
            // Example: a 600x900 portrait gives newW 270 and newH 270*900/600 = 405.
            newW = ivMaxWith / 2;
            newH = newW * imgHeight / imgWidth;
        }

        // The cast needs the ImageView's parent in the dialog layout to be a LinearLayout, or it
        // throws ClassCastException. setLayoutParams then applies the new width and height.
        LinearLayout.LayoutParams ivParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        ivParam.width = newW;
        ivParam.height = newH;
        Logger.d("图片缩放比", "newW->" + newW + "-newH->" + newH);
        imageView.setLayoutParams(ivParam);
    }

    /**
     * message is the text typed in the dialog. status is true only when send was pressed with a
     * network connection, and false on cancel or when offline.
     */
    public interface toForwardOnClickListener {
        void onClick(String message, boolean status);
    }

}

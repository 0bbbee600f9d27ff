/*
 * Builds and shows a centered share dialog that previews text or an image and lists the chat
 * targets it will go to. With exactly one target, a single header is filled from ChatManager's
 * caches: a user when userId is non-empty, otherwise a group found by groupId. With any other
 * count, the targets go to a grid backed by ToShareAppAdapter, which applies the same
 * user-or-group rules to avatars only. Both buttons pass the typed message and a send flag to the
 * optional listener and then dismiss the dialog.
 */
package com.valsalio.didi.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.AddFriendGroupBean;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ToShareDialogUtils {


    /**
     * The list must not be null. An empty list has a size other than 1, so it takes the grid path
     * and shows no cells. imgUrl may be null, and then no preview image is loaded.
     */
    public static void showShareDialog(Context context, String shareContent, int type, Uri imgUrl,
                                       List<AddFriendGroupBean> list, toShareOnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_to_app_share_layout, null);
        dialog.setContentView(inflate);
        LinearLayout ll_share_one = inflate.findViewById(R.id.ll_share_one);
        GridView gridView = inflate.findViewById(R.id.grid_view);
        TextView tv_title = inflate.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        TextView tv_content = inflate.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        CircleImageView ci_user_header = inflate.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
        TextView tv_user_name = inflate.findViewById(com.vonechain.zhiyun.R.id.tv_user_name);
        final EditText send_message = inflate.findViewById(com.vonechain.zhiyun.R.id.send_message);
        ImageView img_message = inflate.findViewById(R.id.img_message);
        TextView tv_cance = inflate.findViewById(R.id.tv_cancel);
        TextView tv_send = inflate.findViewById(R.id.tv_send);
        TextView txt_sl = inflate.findViewById(R.id.iv_avater_distv1);
        ImageView touxiImage = inflate.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
        ImageView vipLogo = inflate.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
        TextView levelView = inflate.findViewById(com.vonechain.zhiyun.R.id.tv_level);
        TextView userIdView = inflate.findViewById(com.vonechain.zhiyun.R.id.tv_user_id);
        LightningView lightingview = inflate.findViewById(com.vonechain.zhiyun.R.id.lightingview);
        RelativeLayout fl_avater_type = inflate.findViewById(R.id.fl_avater_type);
        UserInfoSetUtil.INSTANCE.setLayoutParams(context, ci_user_header, 42, 42);
        // Only a size of exactly 1 selects the single-target header; 0 or 2 and more select the
        // grid.
        if (list.size() == 1) {

            //单人
            ll_share_one.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            String userId = list.get(0).getUserId();
            if (TextUtils.isEmpty(userId)) {

            }
            // A non-empty userId marks a user target. A null or empty userId sends the entry to
            // the group branch below, which looks it up by groupId instead.
            if (list.get(0).getUserId() != null && !list.get(0).getUserId().isEmpty()) {
                // Long.parseLong throws NumberFormatException when userId is not a decimal number,
                // so the id must be numeric. When it equals the business assistant id, a fixed
                // name and icon are shown and the frame image is hidden.
                if (ChatManager.Instance().getBusinessAssistant() == Long.parseLong(list.get(0).getUserId())) {//商务小助手
                    tv_user_name.setText(MainApp.getContext().getString(R.string.business_nick));
                    GlideUtils.loadCircle(ci_user_header, "", R.mipmap.ic_business_icon);
                    touxiImage.setVisibility(View.GONE);

                } else {
                    // Null when the user is not cached. The else branch then falls back to the name
                    // and the image URL from the list entry.
                    FriendsLsitBean.RowsBean bean =
                            ChatManager.Instance().getFriendCache(Long.parseLong(list.get(0).getUserId()));
                    // For a cached friend, the display name and head image come from the cache,
                    // not the list entry. vipType, userRank and inviteCodeType arrive as strings
                    // and are converted with StringUtil.stringToInt before setInfo1 receives them.
                    if (bean != null) {
                        tv_user_name.setText(ChatManager.Instance().getUserDisplayName(bean));
                        GlideUtils.loadCircle(ci_user_header, bean.getFriendHeadImg());
                        fl_avater_type.setVisibility(View.VISIBLE);

                        touxiImage.setBackground(null);
                        UserInfoSetUtil.INSTANCE.setInfo1(context, ci_user_header, touxiImage,
                                vipLogo, levelView, userIdView, lightingview,
                                StringUtil.stringToInt(bean.getVipType()), bean.getFriendHeadImg(),
                                StringUtil.stringToInt(bean.getUserRank()), bean.getInviteCode(),
                                StringUtil.stringToInt(bean.getInviteCodeType()), 2);
                        // Set after setInfo1, so this text replaces anything setInfo1 wrote to
                        // userIdView during that call.
                        userIdView.setText(bean.getOperatingPost());
                    } else {
                        tv_user_name.setText(list.get(0).getName());
                        GlideUtils.loadCircle(ci_user_header, list.get(0).getImgUrl());
                    }

                }


            } else {
                // Group targets never show the frame image or the lightning view. getGroupInfo may
                // return null for an unknown group, and that case takes the same path as a group
                // type other than 0.
                tv_user_name.setText(list.get(0).getName());
                touxiImage.setVisibility(View.GONE);
                lightingview.setVisibility(View.GONE);
                GroupChatListBean.ChatListBean groupInfo = ChatManager.Instance().getGroupInfo(String.valueOf(list.get(0).getGroupId()));

                // The two branches differ only in the first step: type 0 hides fl_avater_type.
                // With no image URL, a type 0 group keeps it hidden, while other groups leave it
                // as the layout set it. In both branches, a missing URL shows text from
                // getDisGroupName1 and a present URL loads the image.
                if (groupInfo != null && groupInfo.getGroupType() == 0) {
                    fl_avater_type.setVisibility(View.GONE);
                    txt_sl.setVisibility(View.VISIBLE);
                    ci_user_header.setVisibility(View.GONE);
                    if (StringUtil.isEmptyOrNull(list.get(0).getImgUrl())) {
                        txt_sl.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.GONE);
                        txt_sl.setText(ViewUtil.INSTANCE.getDisGroupName1(list.get(0).getName()));
                    } else {
                        txt_sl.setVisibility(View.GONE);
                        fl_avater_type.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.VISIBLE);
                        GlideUtils.load(ci_user_header, list.get(0).getImgUrl());
                    }
                } else {
                    if (StringUtil.isEmptyOrNull(list.get(0).getImgUrl())) {
                        txt_sl.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.GONE);
                        txt_sl.setText(ViewUtil.INSTANCE.getDisGroupName1(list.get(0).getName()));
                    } else {
                        txt_sl.setVisibility(View.GONE);
                        fl_avater_type.setVisibility(View.VISIBLE);
                        ci_user_header.setVisibility(View.VISIBLE);
                        GlideUtils.load(ci_user_header, list.get(0).getImgUrl());
                    }
                }
            }


        } else {
            ll_share_one.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // The adapter receives the caller's list itself, not a copy.
            gridView.setAdapter(new ToShareAppAdapter(context, list));
        }
        // The Uri is turned into a file path by FileUtils.getPath before loading. It is loaded
        // even for type 1, where the image view is then hidden.
        if (imgUrl != null) {
            GlideUtils.load(img_message, FileUtils.getPath(context, imgUrl));
        }
        // Type 1 shows the text preview and 2 or 3 show the image preview. Any other value leaves
        // the visibility the layout inflated with.
        switch (type) {
            case 1:
                tv_title.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.VISIBLE);
                img_message.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                tv_title.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                img_message.setVisibility(View.VISIBLE);
                break;
        }
        // The same string goes to both title and content. A null or empty shareContent clears both
        // instead of leaving the layout's text.
        if (TextUtils.isEmpty(shareContent)) {
            tv_title.setText("");
            tv_content.setText("");
        } else {
            tv_title.setText(shareContent);
            tv_content.setText(shareContent);
        }
        // Cancel still reports the typed text, with isSend false. Without a listener the dialog
        // just closes.
        tv_cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onClick(send_message.getText().toString(), false);
                dialog.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onClick(send_message.getText().toString(), true);
                dialog.dismiss();

            }
        });
        // Back press and outside taps do not close the dialog; in this code only the cancel and
        // send buttons dismiss it.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The multiplication comes before the integer division, so a 1080 px wide screen gives
        // 1080 * 4 / 5 = 864 px.
        lp.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(lp.width, lp.height);
        dialog.show();
    }

    /**
     * Grid adapter for two or more targets: each cell shows one avatar, either an image or a text
     * avatar built from the name. No names appear below the cells.
     */
    public static class ToShareAppAdapter extends BaseAdapter {
        private Context context;

        /**
         * The initial empty list is replaced in the constructor by the caller's list, so the
         * adapter follows that list's later contents.
         */
        private List<AddFriendGroupBean> mList = new ArrayList<>();

        public ToShareAppAdapter(Context context, List<AddFriendGroupBean> list) {
            this.context = context;
            mList = list;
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
            // A fresh cell view is inflated only when the grid offers no recycled one. Recycled
            // views keep their tagged holder.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_share_member_icon, null);
            }
            convertView.setBackgroundResource(R.color.transparent);
            ViewHolder holder = ViewHolder.getHolder(convertView);
            AddFriendGroupBean bean = mList.get(position);
            // Visibility is set explicitly in every branch, because a recycled cell may still show
            // the other view from its previous position.
            if (bean.getUserId() != null && !bean.getUserId().isEmpty()) {
                holder.iv_avater_distv.setVisibility(View.GONE);
                holder.iv_avater.setVisibility(View.VISIBLE);
                // As in the single header, a non-numeric userId makes Long.parseLong throw here.
                if (ChatManager.Instance().getBusinessAssistant() == Long.parseLong(bean.getUserId())) {//商务小助手
                    GlideUtils.loadCircle(holder.iv_avater, "", R.mipmap.ic_business_icon);
                } else {
                    FriendsLsitBean.RowsBean friendCache = ChatManager.Instance().getFriendCache(Long.parseLong(bean.getUserId()));
                    if (friendCache != null) {
                        GlideUtils.loadCircle(holder.iv_avater, friendCache.getFriendHeadImg());
                    } else {
                        GlideUtils.loadCircle(holder.iv_avater, bean.getImgUrl());
                    }
                }
            } else {
                GroupChatListBean.ChatListBean groupInfo = ChatManager.Instance().getGroupInfo(String.valueOf(bean.getGroupId()));
                // A group found with type 0 and no image shows the text avatar. Unknown groups and
                // other types make the same image-or-text choice in the else branch below.
                if (groupInfo != null && groupInfo.getGroupType() == 0) {
                    holder.iv_avater_distv.setVisibility(View.VISIBLE);
                    holder.iv_avater.setVisibility(View.GONE);
                    if (StringUtil.isEmptyOrNull(bean.getImgUrl())) {
                        holder.iv_avater_distv.setVisibility(View.VISIBLE);
                        holder.iv_avater.setVisibility(View.GONE);
                        holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(bean.getName()));
                    } else {
                        holder.iv_avater_distv.setVisibility(View.GONE);
                        holder.iv_avater.setVisibility(View.VISIBLE);
                        GlideUtils.load(holder.iv_avater, bean.getImgUrl());
                    }

                } else {
                    holder.iv_avater_distv.setVisibility(View.GONE);
                    holder.iv_avater.setVisibility(View.VISIBLE);
                    GlideUtils.load(holder.iv_avater, bean.getImgUrl());
                    if (StringUtil.isEmptyOrNull(bean.getImgUrl())) {
                        holder.iv_avater_distv.setVisibility(View.VISIBLE);
                        holder.iv_avater.setVisibility(View.GONE);
                        holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(bean.getName()));
                    } else {
                        holder.iv_avater_distv.setVisibility(View.GONE);
                        holder.iv_avater.setVisibility(View.VISIBLE);
                        GlideUtils.load(holder.iv_avater, bean.getImgUrl());
                    }
                }
            }
            return convertView;
        }

        /**
         * Caches the two views of one cell in the view's tag, so findViewById runs once per
         * inflated view rather than on every bind.
         */
        static class ViewHolder {
            CircleImageView iv_avater;
            TextView iv_avater_distv;

            public ViewHolder(View convertView) {
                iv_avater = convertView.findViewById(com.vonechain.zhiyun.R.id.iv_avater);
                iv_avater_distv = convertView.findViewById(com.vonechain.zhiyun.R.id.iv_avater_distv);
            }

            /**
             * Builds the holder on first use of a view and stores it as the tag. Later calls on
             * the same view return that holder.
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
    }

    /**
     * messge is the EditText content at the time of the click. isSend is true for the send button
     * and false for cancel.
     */
    public interface toShareOnClickListener {
        void onClick(String messge, boolean isSend);
    }
}

/*
 * Builds and shows a centered dialog that previews one or more chosen users or groups and reports
 * the user's choice through toForwardOnClickListener. A list of exactly one entry fills a detailed
 * header row. Any other size fills a grid through MemberAdapter, which applies the same
 * person-or-group avatar rules to each cell. Names, avatars, frames and badges come from
 * ChatManager's friend, group and business-assistant caches. Both buttons dismiss the dialog and
 * pass the first entry's group id with a flag, which is true only when Send is tapped while
 * NetUtil reports a connection.
 */
package com.valsalio.didi.utils;

import android.app.Dialog;
import android.content.Context;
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

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.AddFriendGroupBean;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;
import com.luck.picture.lib.tools.ScreenUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class ToAddBotDialogUtils {
    /**
     * Computed once, when the class loads, as half the screen width, so MainApp must already have
     * an instance by then. setImageViewParams scales images against this value; for a 1080-pixel
     * screen it is 540.
     */
    private static int parentWidth = QMUIDisplayHelper.getScreenWidth(MainApp.getInstance().getApplicationContext()) / 2;

    /**
     * The list must hold at least one entry, because both buttons read item 0. Only a single entry
     * fills the user row. Any other size lists the entries in the grid.
     */
    public static void showForwardDialog(Context context, List<AddFriendGroupBean> addFriendGroupBeanList, toForwardOnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        // The layout is inflated with a null root, so its root layout params are ignored; the real
        // window size is applied at the end of the method.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_to_add_bot_layout, null);
        dialog.setContentView(view);
        LinearLayout llUser = (LinearLayout) view.findViewById(R.id.ll_user);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);

        ImageView imgMessage = (ImageView) view.findViewById(R.id.img_message);
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        CircleImageView ciUserHeader = (CircleImageView) view.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
        TextView tvUserName = (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_user_name);
        EditText message = (EditText) view.findViewById(com.vonechain.zhiyun.R.id.send_message);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvSend = (TextView) view.findViewById(R.id.tv_send);
        TextView ivAvaterDistv = (TextView) view.findViewById(R.id.iv_avater_distv1);
        ImageView touxikuang = (ImageView) view.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
        ImageView ivVipLogo = (ImageView) view.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
        TextView tvLevel = (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_level);
        TextView tvUserId = (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_user_id);
        RelativeLayout flAvaterType = (RelativeLayout) view.findViewById(R.id.fl_avater_type);
        TextView tvCompanyDepartment = (TextView) view.findViewById(R.id.tv_compay_department);
        LightningView lightningView = (LightningView) view.findViewById(com.vonechain.zhiyun.R.id.lightingview);

        // An empty list falls to the grid branch and shows an empty grid.
        int size = addFriendGroupBeanList.size();
        if (size == 1) {
            gridView.setVisibility(View.GONE);
            llUser.setVisibility(View.VISIBLE);
            tvCompanyDepartment.setVisibility(View.VISIBLE);

            // A non-empty user id marks the entry as a person; otherwise it is drawn as a group.
            // The id must be a decimal number, because Long.parseLong throws on anything else.
            if (addFriendGroupBeanList.get(0).getUserId() != null && !addFriendGroupBeanList.get(0).getUserId().isEmpty()) {
                ivAvaterDistv.setVisibility(View.GONE);
                ciUserHeader.setVisibility(View.VISIBLE);
                // The entry that matches the cached business-assistant id gets the fixed nickname
                // from resources and the bundled icon, with the avatar frame and VIP badge hidden.
                if (ChatManager.Instance().getBusinessAssistant() == Long.parseLong(addFriendGroupBeanList.get(0).getUserId())) {
                    tvUserName.setText(MainApp.getContext().getString(R.string.business_nick));
                    GlideUtils.loadCircle(ciUserHeader, "", R.mipmap.ic_business_icon);
                    touxikuang.setVisibility(View.GONE);
                    ivVipLogo.setVisibility(View.GONE);
                } else {
                    // The friend cache is keyed by the numeric user id and gives null when the
                    // user is not cached. That case falls through to the raw id and the entry's
                    // own image further down.
                    FriendsLsitBean.RowsBean friendCache = ChatManager.Instance().getFriendCache(Long.parseLong(addFriendGroupBeanList.get(0).getUserId()));
                    if (friendCache != null) {
                        tvUserName.setText(ChatManager.Instance().getUserDisplayName(friendCache));
                        GlideUtils.loadCircle(ciUserHeader, friendCache.getFriendHeadImg());
                        flAvaterType.setVisibility(View.VISIBLE);
                        touxikuang.setBackground(null);
                        // setInfo1 fills the avatar, frame, VIP badge, level, id text and
                        // lightning view. The lines after it set tvUserId's text and visibility
                        // again, so their values are what finally shows.
                        UserInfoSetUtil.INSTANCE.setInfo1(context, ciUserHeader, touxikuang, ivVipLogo, tvLevel
                                , tvUserId, lightningView, StringUtil.stringToInt(friendCache.getVipType())
                                , friendCache.getFriendHeadImg(), StringUtil.stringToInt(friendCache.getUserRank()), friendCache.getInviteCode()
                                , StringUtil.stringToInt(friendCache.getInviteCodeType()), 2);
                        tvUserId.setText(friendCache.getOperatingPost());

                        // The company and department are joined with a slash, so "A" and "B"
                        // display as "A/B".
                        tvCompanyDepartment.setText(friendCache.getCompanyName() + "/" + friendCache.getDepartmentName());
                        tvUserId.setVisibility(View.VISIBLE);
                        // Colleagues show their post and, unless their friend id is "1", the
                        // company line. Everyone else shows "ID:" plus the invite code, which is
                        // hidden when the friend id is "14", and the company line is hidden.
                        if (friendCache.getIsColleague() == 1) {
                            tvUserId.setText(friendCache.getOperatingPost());

                            if (!"1".equals(friendCache.getFriendId())) {
                                tvCompanyDepartment.setVisibility(View.VISIBLE);
                                tvCompanyDepartment.setText(friendCache.getCompanyName() + "/" + friendCache.getDepartmentName());
                            } else {
                                tvCompanyDepartment.setVisibility(View.GONE);
                            }


                        } else {
                            if (friendCache.getFriendId().equals("14")) {
                                tvUserId.setVisibility(View.GONE);
                            } else {
                                tvUserId.setVisibility(View.VISIBLE);
                            }
                            tvUserId.setText("ID:" + friendCache.getInviteCode());

                            tvCompanyDepartment.setVisibility(View.GONE);
                        }


                    } else {
                        // When the user is not cached, the name falls back to the raw user id and
                        // the avatar to the entry's image URL.
                        tvUserName.setText(addFriendGroupBeanList.get(0).getUserId());
                        GlideUtils.loadCircle(ciUserHeader, addFriendGroupBeanList.get(0).getImgUrl());
                    }
                }
            } else {
                // A group entry shows its own name and hides every view that only applies to a
                // person.
                tvUserName.setText(addFriendGroupBeanList.get(0).getName());
                lightningView.setVisibility(View.GONE);
                tvUserId.setVisibility(View.GONE);
                touxikuang.setVisibility(View.GONE);
                tvLevel.setVisibility(View.GONE);
                ivVipLogo.setVisibility(View.GONE);
                tvCompanyDepartment.setVisibility(View.GONE);
                // The group cache is looked up by the group id as a string and may return null.
                // That case is handled by the else branch below.
                GroupChatListBean.ChatListBean groupInfo = ChatManager.Instance().getGroupInfo(String.valueOf(addFriendGroupBeanList.get(0).getGroupId()));
                // Both branches end in the same state. Without an image URL, a text avatar is
                // built from the group name by getDisGroupName1. With a URL, the image loads into
                // the circle view inside its frame container.
                if (groupInfo != null && groupInfo.getGroupType() == 0) {
                    flAvaterType.setVisibility(View.GONE);
                    ivAvaterDistv.setVisibility(View.VISIBLE);
                    ciUserHeader.setVisibility(View.GONE);
                    if (StringUtil.isEmptyOrNull(addFriendGroupBeanList.get(0).getImgUrl())) {
                        ivAvaterDistv.setVisibility(View.VISIBLE);
                        ciUserHeader.setVisibility(View.GONE);
                        flAvaterType.setVisibility(View.GONE);
                        ivAvaterDistv.setText(ViewUtil.INSTANCE.getDisGroupName1(addFriendGroupBeanList.get(0).getName()));
                    } else {
                        ivAvaterDistv.setVisibility(View.GONE);
                        flAvaterType.setVisibility(View.VISIBLE);
                        ciUserHeader.setVisibility(View.VISIBLE);
                        GlideUtils.load(ciUserHeader, addFriendGroupBeanList.get(0).getImgUrl());
                    }
                } else {
                    if (StringUtil.isEmptyOrNull(addFriendGroupBeanList.get(0).getImgUrl())) {
                        ivAvaterDistv.setVisibility(View.VISIBLE);
                        ciUserHeader.setVisibility(View.GONE);
                        flAvaterType.setVisibility(View.GONE);
                        ivAvaterDistv.setText(ViewUtil.INSTANCE.getDisGroupName1(addFriendGroupBeanList.get(0).getName()));
                    } else {
                        ivAvaterDistv.setVisibility(View.GONE);
                        flAvaterType.setVisibility(View.VISIBLE);
                        ciUserHeader.setVisibility(View.VISIBLE);
                        GlideUtils.load(ciUserHeader, addFriendGroupBeanList.get(0).getImgUrl());
                    }
                }

            }


        } else {
            gridView.setVisibility(View.VISIBLE);
            llUser.setVisibility(View.GONE);
            // The grid receives a copy of the list, so later changes to the caller's list do not
            // change what the adapter shows.
            gridView.setAdapter(new MemberAdapter(context, new ArrayList<>(addFriendGroupBeanList)));
        }

        // Cancel always reports false with the first entry's group id. The callback runs after
        // dismiss and is skipped when no listener was given.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(addFriendGroupBeanList.get(0).getGroupId(), false);
                }
            }
        });
        // Send dismisses first and then checks connectivity. When offline it reports false, shows
        // a network-unavailable toast and returns. When online it reports true.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!NetUtil.isConnected()) {
                    if (listener != null) {
                        listener.onClick(addFriendGroupBeanList.get(0).getGroupId(), false);
                    }
                    ToastUtil.showToast("网络不可用");
                    return;
                }
                if (listener != null) {
                    listener.onClick(addFriendGroupBeanList.get(0).getGroupId(), true);
                }

            }
        });

        // The back key and outside touches cannot close the dialog, so it ends only through the
        // two buttons. Each of them calls the listener once when one is set.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The window width is four fifths of the screen, so a 1080-pixel screen gives 864. The
        // height wraps the content.
        window.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();


    }

    /**
     * Grid adapter for the multi-entry case. Each cell shows a person or group avatar using the
     * same rules as the single-entry row, in a compact form without names.
     */
    public static class MemberAdapter extends BaseAdapter {
        private ArrayList<AddFriendGroupBean> mList = new ArrayList<>();
        private Context context;

        public MemberAdapter(Context context, ArrayList<AddFriendGroupBean> list) {
            this.context = context;
            // The constructor keeps the passed list itself rather than a copy, replacing the empty
            // initial list.
            mList = list;

        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads entries straight from mList rather than through this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell is reused as is. Only a fresh cell is inflated, with no parent.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_forward_member_icon, null);
            }

            // The background is reset on every bind, so a reused cell never keeps an earlier
            // background.
            convertView.setBackgroundResource(R.color.transparent);
            MemberAdapter.ViewHolder holder = MemberAdapter.ViewHolder.getHolder(convertView);
            AddFriendGroupBean bean = mList.get(position);
            // Cells are recycled, so each branch sets the visibility of the views it uses
            // explicitly instead of relying on layout defaults. As in the dialog, the user id must
            // parse as a long.
            if (bean.getUserId() != null && !bean.getUserId().isEmpty()) {
                holder.fl_avater_type.setVisibility(View.VISIBLE);
                holder.iv_avater_distv.setVisibility(View.GONE);
                holder.iv_avater.setVisibility(View.VISIBLE);
                if (ChatManager.Instance().getBusinessAssistant() == Long.parseLong(bean.getUserId())) {
                    GlideUtils.loadCircle(holder.iv_avater, "", R.mipmap.ic_business_icon);
                    holder.touxikuang.setVisibility(View.GONE);
                    holder.portraitImageViewType.setVisibility(View.GONE);
                    holder.vip_logo.setVisibility(View.GONE);
                } else {
                    FriendsLsitBean.RowsBean friendCache = ChatManager.Instance().getFriendCache(Long.parseLong(bean.getUserId()));
                    if (friendCache != null) {
                        GlideUtils.loadCircle(holder.iv_avater, friendCache.getFriendHeadImg());
                        holder.touxikuang.setBackground(null);
                        // The frame and badge get fixed sizes through setLayoutParams, 44 by 44
                        // for the frame and 12 by 24 for the badge, before their content is set.
                        UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.touxikuang, 44, 44);
                        UserInfoSetUtil.INSTANCE.setLayoutParams(context, holder.vip_logo, 12, 24);
                        // The frame appears only when a rank string is present. The rank is parsed
                        // by stringToInt to pick the border.
                        if (StringUtil.isNotEmptyOrNull(friendCache.getUserRank())) {
                            holder.touxikuang.setVisibility(View.VISIBLE);
                            UserInfoSetUtil.INSTANCE.setPhotoBorder(context, holder.touxikuang, StringUtil.stringToInt(friendCache.getUserRank()));
                        } else {
                            holder.touxikuang.setVisibility(View.GONE);
                        }

                        UserInfoSetUtil.INSTANCE.setVip(context, holder.vip_logo, StringUtil.stringToInt(friendCache.getVipType()));
                    } else {
                        // An uncached user falls back to the entry's own image, with no frame or
                        // badge.
                        GlideUtils.loadCircle(holder.iv_avater, bean.getImgUrl());
                        holder.touxikuang.setVisibility(View.GONE);
                        holder.vip_logo.setVisibility(View.GONE);
                    }
                }
            } else {
                // Person decorations are hidden before the group avatar is chosen, clearing
                // anything a recycled person cell left behind.
                GroupChatListBean.ChatListBean groupInfo = ChatManager.Instance().getGroupInfo(String.valueOf(bean.getGroupId()));
                holder.touxikuang.setVisibility(View.GONE);
                holder.portraitImageViewType.setVisibility(View.GONE);
                holder.vip_logo.setVisibility(View.GONE);
                // In the groupType 0 branch the frame container is hidden first and then shown
                // again by either inner case, so both outer branches end with it visible.
                if (groupInfo != null && groupInfo.getGroupType() == 0) {
                    holder.iv_avater_distv.setVisibility(View.VISIBLE);
                    holder.iv_avater.setVisibility(View.GONE);
                    holder.fl_avater_type.setVisibility(View.GONE);
                    if (StringUtil.isEmptyOrNull(bean.getImgUrl())) {
                        holder.iv_avater_distv.setVisibility(View.VISIBLE);
                        holder.iv_avater.setVisibility(View.GONE);
                        holder.fl_avater_type.setVisibility(View.VISIBLE);
                        holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(bean.getName()));
                    } else {
                        holder.iv_avater_distv.setVisibility(View.GONE);
                        holder.iv_avater.setVisibility(View.VISIBLE);
                        holder.fl_avater_type.setVisibility(View.VISIBLE);
                        GlideUtils.load(holder.iv_avater, bean.getImgUrl());
                    }
                } else {
                    if (StringUtil.isEmptyOrNull(bean.getImgUrl())) {
                        holder.iv_avater_distv.setVisibility(View.VISIBLE);
                        holder.iv_avater.setVisibility(View.GONE);
                        holder.fl_avater_type.setVisibility(View.VISIBLE);
                        holder.iv_avater_distv.setText(ViewUtil.INSTANCE.getDisGroupName1(bean.getName()));
                    } else {
                        holder.iv_avater_distv.setVisibility(View.GONE);
                        holder.iv_avater.setVisibility(View.VISIBLE);
                        holder.fl_avater_type.setVisibility(View.VISIBLE);
                        GlideUtils.load(holder.iv_avater, bean.getImgUrl());
                    }
                }

            }
            return convertView;
        }

        /**
         * Holds the cell's views so findViewById runs once per inflated cell rather than on every
         * bind.
         */
        static class ViewHolder {
            CircleImageView iv_avater;
            TextView iv_avater_distv;
            ImageView touxikuang, portraitImageViewType, vip_logo;
            RelativeLayout fl_avater_type;

            public ViewHolder(View convertView) {
                iv_avater = (CircleImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
                iv_avater_distv = (TextView) convertView.findViewById(R.id.iv_avater_distv1);
                touxikuang = (ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
                portraitImageViewType = (ImageView) convertView.findViewById(R.id.portraitImageViewType);
                fl_avater_type = (RelativeLayout) convertView.findViewById(R.id.fl_avater_type);
                vip_logo = (ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
            }

            /**
             * The holder is stored in the view's tag on first use and returned from there on later
             * binds. The tag must therefore not be used for anything else.
             */
            public static MemberAdapter.ViewHolder getHolder(View convertView) {
                MemberAdapter.ViewHolder holder = (MemberAdapter.ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new MemberAdapter.ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                return holder;
            }
        }
    }

    /**
     * groupId is the first entry's group id. ok is true only when Send was tapped with a network
     * connection.
     */
    public interface toForwardOnClickListener {
        void onClick(String groupId, boolean ok);
    }

    /**
     * 设置图片的尺寸
     */
    private static void setImageViewParams(int imageWidth, int imageHeight, ImageView imageView) {
        //处理特殊尺寸的图片
        int newW, newH;
        // With parentWidth 540, an image within 50 pixels of square is half width, scaled by
        // aspect. For example, 400 by 420 gives width 270 and height 270*420/400 = 283 after
        // integer division. This branch divides by the image width, so the width must be positive
        // whenever the sides are that close.
        if (Math.abs(imageWidth - imageHeight) < 50) {
            newW = parentWidth / 2;
            newH = newW * imageHeight / imageWidth;
        } else if (imageHeight > imageWidth * 3) {
            // An image more than three times taller than wide is capped at a five-to-three box.
            // For example, 100 by 400 gives width 270 and height 450.
            newW = parentWidth / 2;
            newH = newW * 5 / 3;
        } else if (imageHeight < imageWidth) {
            // A wide image uses two thirds of parentWidth at a fixed three-to-two shape. For
            // example, 800 by 400 gives width 360 and height 240.
            newW = parentWidth * 2 / 3;
            newH = newW * 2 / 3;
        } else {
            // The remaining tall images keep their aspect at half width. For example, 300 by 500
            // gives width 270 and height 270*500/300 = 450.
            newW = parentWidth / 2;
            newH = newW * imageHeight / imageWidth;
        }
        // The cast requires the ImageView to already sit in a LinearLayout with layout params set.
        // Otherwise it throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = newW;
        params.height = newH;
        Logger.d("图片缩放比", "newW->" + newW + "-newH->" + newH);
        // The mutated params are applied again, so the view is laid out with the new size.
        imageView.setLayoutParams(params);
    }
}

/*
 * Lists friend requests from NewFriendsListBean entries. Each row shows the sender's name,
 * message, apply time, avatar and invite code, plus a status text or an add view chosen by
 * getApplyStatus(). Theme colors are resolved on every getView call through
 * obtainStyledAttributes, with resource colors as fallbacks. For status 0, the stored user id from
 * SpUtil decides whether the row switches to the other party's name and image. A click listener
 * can be stored through setOnItemsClickListener.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.NewFriendsListBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;

public class NewFriendAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; rows read the caller's list directly.
     */
    private ArrayList<NewFriendsListBean> mList = new ArrayList<>();

    public NewFriendAdapter(Context context, ArrayList<NewFriendsListBean> list) {
        this.context = context;
        this.mList = list;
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
            convertView = View.inflate(context, R.layout.item_add_new_friend, null);
        }
        ViewHolder viewHolder = ViewHolder.getHolder(convertView);
        // Reads straight from the list, so position must be below getCount().
        final NewFriendsListBean newFriendBean = mList.get(position);
        // Name and avatar set here are defaults that the status 0 branch may replace with the
        // friend's.
        viewHolder.tv_name.setText(newFriendBean.getUserNickName());
        viewHolder.tv_friend_message.setText(newFriendBean.getContent());
        viewHolder.tv_new_friend_time.setText(newFriendBean.getApplyTime());
        GlideUtils.load(viewHolder.iv_avater, newFriendBean.getUserHeadImgPath());
        //获取Theme对应的颜色
        TypedArray typedArray2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_999999_B3B3B3});
        int colorstate = typedArray2.getColor(0, context.getResources().getColor(R.color.gray7));
        typedArray2.recycle();
        // Status -1 shows the add view and hides the status. Status 0 depends on who the user id
        // matches. Status 1 and any other value show the status text in the gray color, with a
        // different string for 1. Example: status 2 takes the last branch and shows
        // Universal_0149.
        if (newFriendBean.getApplyStatus() == -1) {
            //不显示状态
            viewHolder.tv_friend_status.setVisibility(View.GONE);
            //显示添加
            viewHolder.tv_friend_add.setVisibility(View.VISIBLE);
            viewHolder.tv_new_friend_content.setText(context.getResources().getText(R.string.book_notice_0010));
        } else if (newFriendBean.getApplyStatus() == 0) {
            // When the request's userId equals the stored user id, the row shows the friend's
            // nickname and head image and hides both the status and the add view. getUserId() on
            // the bean must not be null here, because equals is called on it.
            if (newFriendBean.getUserId().equals(SpUtil.getUserId())) {
                //显示对方的头像昵称信息
                viewHolder.tv_friend_status.setVisibility(View.GONE);
                viewHolder.tv_friend_add.setVisibility(View.GONE);
                viewHolder.tv_name.setText(newFriendBean.getFriendNickName());
                GlideUtils.load(viewHolder.iv_avater, newFriendBean.getFriendHeadImgPath());
                viewHolder.tv_new_friend_content.setText(context.getResources().getText(R.string.book_notice_0007));
            } else {
                // Otherwise the status is shown in the theme red color, with red6 as the fallback,
                // resolved and recycled in the same way as the gray one above.
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_D54A47_F4222D});
                //红色的状态文字
                int colorstate1 = typedArray.getColor(0, context.getResources().getColor(R.color.red6));
                typedArray.recycle();
                viewHolder.tv_friend_status.setVisibility(View.VISIBLE);
                //不显示添加
                viewHolder.tv_friend_add.setVisibility(View.GONE);
                viewHolder.tv_friend_status.setText(context.getResources().getText(R.string.Universal_0152));
                viewHolder.tv_friend_status.setTextColor(colorstate1);
                viewHolder.tv_new_friend_content.setText(context.getResources().getText(R.string.book_notice_0010));
            }

        } else if (newFriendBean.getApplyStatus() == 1) {
            //显示状态
            viewHolder.tv_friend_status.setVisibility(View.VISIBLE);
            //不显示添加
            viewHolder.tv_friend_add.setVisibility(View.GONE);
            viewHolder.tv_friend_status.setText(context.getResources().getText(R.string.Universal_0151));
            viewHolder.tv_new_friend_content.setText(context.getResources().getText(R.string.book_notice_0010));
            // The color is set on every branch that shows the status, because a reused row may
            // still carry the red from a pending request.
            viewHolder.tv_friend_status.setTextColor(colorstate);
        } else {
            //显示状态
            viewHolder.tv_friend_status.setVisibility(View.VISIBLE);
            //不显示添加
            viewHolder.tv_friend_add.setVisibility(View.GONE);
            viewHolder.tv_friend_status.setText(context.getResources().getText(R.string.Universal_0149));
            viewHolder.tv_friend_status.setTextColor(colorstate);
            viewHolder.tv_new_friend_content.setText(context.getResources().getText(R.string.book_notice_0010));
        }

        //限制昵称最大显示宽度
        viewHolder.tv_name.setMaxWidth(UIUtils.dip2Px(100));
        // Always the bean's invite code, even in the status 0 branch that swaps in the friend's
        // name and avatar.
        viewHolder.tv_personal_pass.setText("ID:" + newFriendBean.getInviteCode());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name, tv_code, tv_lv, tv_personal_pass, tv_new_friend_content, tv_new_friend_time, tv_friend_status, tv_friend_message, tv_index, tv_friend_add;
        ImageView touxikuang, vip_logo;
        CircleImageView iv_avater;
        LightningView lightingview;

        public ViewHolder(View convertView) {
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            tv_friend_message = (TextView) convertView.findViewById(R.id.tv_friend_message);
            tv_friend_status = (TextView) convertView.findViewById(R.id.tv_friend_status);
            tv_friend_add = (TextView) convertView.findViewById(R.id.tv_friend_add);

            iv_avater = ((CircleImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.ci_user_header));
            tv_name = ((TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_friend_name));
            tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            tv_lv = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_level);
            touxikuang = (ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
            vip_logo = (ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
            tv_personal_pass = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_user_id);
            lightingview = (LightningView) convertView.findViewById(com.vonechain.zhiyun.R.id.lightingview);
            tv_new_friend_content = (TextView) convertView.findViewById(R.id.tv_new_friend_content);
            tv_new_friend_time = (TextView) convertView.findViewById(R.id.tv_new_friend_time);
        }

        /**
         * Builds the holder on the first call for a view and keeps it in the tag, so findViewById
         * runs once per inflated row; the tag must not be used for anything else.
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

    /**
     * Callback that receives a row position; setOnItemsClickListener stores it in the public
     * listener field, replacing any earlier one.
     */
    public interface OnItemsClickListener {
        void onClick(int position);
    }

    public OnItemsClickListener listener;

    public void setOnItemsClickListener(OnItemsClickListener listener) {
        this.listener = listener;
    }
}

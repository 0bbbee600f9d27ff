/*
 * Renders search results where each SearchFriendBean is drawn either as a user or as a group,
 * depending on whether its user nickname is empty. getView inflates item_search_add_friend once
 * per recycled row and caches its child views in a tagged ViewHolder. getItem and getItemId return
 * fixed values, so callers must read clicked entries from their own copy of the list.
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
import com.valsalio.didi.model.SearchFriendBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;

public class SearchAddFriendAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchFriendBean> mList = new ArrayList<>();

    public SearchAddFriendAdapter(Context context, ArrayList<SearchFriendBean> list) {
        this.context = context;
        // Keeps the caller's list by reference; it is never replaced, so the caller adds or
        // removes results in that list and then calls notifyDataSetChanged.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = view;
        if (null == inflate) {
            inflate = View.inflate(context, R.layout.item_search_add_friend, null);
        }
        ViewHolder holder = ViewHolder.getHolder(inflate);
        SearchFriendBean bean = mList.get(i);
        // A non-empty nickname marks a user result; setInfo receives the numeric fields converted
        // from strings through StringUtil.stringToInt, plus the name view and nickname, to fill
        // the avatar frame, VIP logo, level and id line.
        if (!TextUtils.isEmpty(bean.getUserNickName())) {
            GlideUtils.load(holder.iv_avater,bean.getUserHeadImg());
            holder.tv_name.setText(bean.getUserNickName());
            UserInfoSetUtil.INSTANCE.setInfo(context,holder.iv_avater,holder.touxikuang,holder.vip_logo,holder.tv_lv,holder.tv_personal_pass,holder.lightingview,StringUtil.stringToInt(bean.getVipType()),bean.getUserHeadImg(),StringUtil.stringToInt(bean.getUserRank()),
                    bean.getInviteCode(),StringUtil.stringToInt(bean.getInviteCodeType()),holder.tv_name,bean.getUserNickName(),2);
        } else {
            // Group results fall back to the default group avatar resource and show the group code
            // in the id line, which is made visible explicitly because a recycled user row may
            // have changed it.
            GlideUtils.loadsrc(holder.iv_avater, bean.getGroupAvatar(), R.mipmap.icon_def_group_avatar);
            holder.tv_name.setText(bean.getGroupName());
            holder.tv_personal_pass.setVisibility(View.VISIBLE);
            holder.tv_personal_pass.setText(bean.getGroupCode());
        }
        return inflate;
    }

    static class ViewHolder {
        CircleImageView iv_avater;
        TextView tv_index;
        TextView tv_name;
        TextView tv_code;
        TextView tv_lv;
        ImageView touxikuang;
        LightningView lightingview;
        ImageView vip_logo;
        TextView tv_personal_pass;

        public ViewHolder(View inflate) {
            iv_avater = inflate.findViewById(R.id.ci_user_header);
            tv_index = (TextView) inflate.findViewById(R.id.tv_index);
            tv_name = (TextView) inflate.findViewById(R.id.tv_user_name);
            tv_code = (TextView) inflate.findViewById(R.id.tv_code);
            tv_lv = (TextView) inflate.findViewById(R.id.tv_level);
            touxikuang = (ImageView) inflate.findViewById(R.id.touxikuang);
            vip_logo = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
            tv_personal_pass = (TextView) inflate.findViewById(R.id.tv_user_id);
            lightingview = (LightningView) inflate.findViewById(R.id.lightingview);
        }

        /**
         * Creates and tags a holder on first use so that later recycles skip the findViewById
         * calls.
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

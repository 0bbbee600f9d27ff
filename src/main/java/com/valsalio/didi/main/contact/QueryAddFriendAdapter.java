/*
 * Shows user search results from QueryFriendBean entries. Each row gets an avatar, a nickname and
 * a company name. UserInfoSetUtil.INSTANCE.setInfo also receives the row's avatar frame, VIP logo,
 * level, ID text, lightning view and name view, together with the bean's head image, invite code
 * and nickname. The list comes only from the constructor and there is no setData. To change rows,
 * the caller edits that same list and calls notifyDataSetChanged. Views are cached per row through
 * the ViewHolder kept in the view's tag.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.QueryFriendBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;

public class QueryAddFriendAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so edits to the caller's list are what later redraws show.
     */
    private ArrayList<QueryFriendBean> mList = new ArrayList<>();

    public QueryAddFriendAdapter(Context context, ArrayList<QueryFriendBean> list) {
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
            convertView = View.inflate(context, R.layout.item_search_add_friend, null);
        }
        ViewHolder viewHolder = ViewHolder.getHolder(convertView);
        // Reads straight from the list, so position must be below getCount().
        final QueryFriendBean newFriendBean = mList.get(position);
        // Avatar and name are set directly first, then passed again with the same bean values to
        // setInfo below.
        GlideUtils.load(viewHolder.iv_avater, newFriendBean.getHeadImg());
        viewHolder.tv_name.setText(newFriendBean.getNickName());
        // Only the head image, invite code and nickname come from the bean; the numeric arguments
        // are fixed constants and are the same for every row.
        UserInfoSetUtil.INSTANCE.setInfo(context, viewHolder.iv_avater, viewHolder.touxikuang, viewHolder.vip_logo, viewHolder.tv_lv, viewHolder.tv_personal_pass,
                viewHolder.lightingview, 1, newFriendBean.getHeadImg(),
                0, newFriendBean.getInviteCode(), 0,
                viewHolder.tv_name,newFriendBean.getNickName(),2);
        // Visibility is forced on every call, so the company line shows even when a reused row had
        // it hidden.
        viewHolder.tv_compay_department.setText(newFriendBean.getCompanyName());
        viewHolder.tv_compay_department.setVisibility(View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name, tv_code, tv_lv, tv_personal_pass, tv_index;
        CircleImageView iv_avater;
        TextView tv_compay_department;
        LightningView lightingview;
        ImageView touxikuang,vip_logo;

        /**
         * Runs once per inflated row, through getHolder.
         */
        public ViewHolder(View convertView) {
            iv_avater = ((CircleImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.ci_user_header));
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            tv_name = ((TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_user_name));
            tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            tv_lv = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_level);
            touxikuang=(ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.touxikuang);
            vip_logo=(ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo);
            tv_personal_pass = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_user_id);
            lightingview = (LightningView) convertView.findViewById(com.vonechain.zhiyun.R.id.lightingview);
            tv_compay_department = (TextView) convertView.findViewById(R.id.tv_compay_department);
        }

        /**
         * The first call for a view creates the holder and stores it in the tag, and later calls
         * reuse it; the tag must not be used for anything else.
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

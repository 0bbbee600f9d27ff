/*
 * Binds contact search results into list rows. Each row shows avatar, badges and level through a
 * shared helper, a display name with the current search keyword marked, the company and
 * department, and the operating post. The caller owns the list passed in and the public
 * mSearchText. getView reads mSearchText on each bind, so updating it and then calling
 * notifyDataSetChanged re-marks every visible row. Rows are reused through a ViewHolder kept in
 * each view's tag.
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
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.utils.KeyWordUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;

public class ContactFriendsSearchAdapter extends BaseAdapter {


    /**
     * 联系人集合
     */
    private ArrayList<ContactFriendsDB> contactsArrayList = new ArrayList<>();
    private Context context;
    public String mSearchText = "";

    public ContactFriendsSearchAdapter(Context context, ArrayList<ContactFriendsDB> contactsArrayList) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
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
            convertView = View.inflate(context, R.layout.layout_contact_search_item_new, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);

        ContactFriendsDB db = contactsArrayList.get(position);
        String markName = db.getFriendNotes();
        String inviteName = db.getFriendNickName();

        // The helper also receives the nickname, but the name and post set below overwrite tv_name
        // and tv_personal_pass afterwards, so this call has to stay before them.
        UserInfoSetUtil.INSTANCE.setInfo(context, holder.iv_avater, holder.touxikuang, holder.vip_logo, holder.tv_lv, holder.tv_personal_pass, holder.lightingview, StringUtil.stringToInt(db.getVipType()), db.getFriendHeadImg(), StringUtil.stringToInt1(db.getUserRank()), db.getInviteCode(), StringUtil.stringToInt(db.getInviteCodeType()), holder.tv_name, db.getFriendNickName(), 2);
        // Name precedence is notes, then nickname, then friend id. With empty notes and nickname
        // "Ann", the row shows "Ann".
        if (!TextUtils.isEmpty(markName)) {
            holder.tv_name.setText(markName);
        } else if (!TextUtils.isEmpty(inviteName)) {
            holder.tv_name.setText(inviteName);
        } else {
            holder.tv_name.setText(db.getFriendId());
        }
        // Reads back whichever name won, so the keyword marking applies to the text actually
        // shown.
        String name = holder.tv_name.getText().toString();
        holder.tv_name.setText(KeyWordUtil.matcherSearchKeyWord(name, mSearchText));

        holder.tv_compay_department.setVisibility(View.VISIBLE);
        // Plain string concatenation, so a null department name renders as the text "null" after
        // the slash.
        holder.tv_compay_department.setText(db.getCompanyName() + "/" + db.getDepartmentName());
        holder.tv_personal_pass.setText(db.getOperatingPost());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_code;
        CircleImageView iv_avater;
        TextView tv_lv;
        ImageView touxikuang;

        ImageView vip_logo;
        LightningView lightingview;
        TextView tv_personal_pass;
        TextView tv_compay_department;

        public ViewHolder(View convertView) {
            iv_avater = (CircleImageView) convertView.findViewById(R.id.ci_user_header);
            tv_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            // Caps the name at the display width minus 150dp, converted to pixels.
            tv_name.setMaxWidth(UIUtils.getDisplayWidth() - UIUtils.dip2Px(150));
            tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            tv_lv = (TextView) convertView.findViewById(R.id.tv_level);
            touxikuang = (ImageView) convertView.findViewById(R.id.touxikuang);
            vip_logo = (ImageView) convertView.findViewById(R.id.iv_vip_logo);
            tv_personal_pass = (TextView) convertView.findViewById(R.id.tv_user_id);
            lightingview = (LightningView) convertView.findViewById(R.id.lightingview);
            tv_compay_department = (TextView) convertView.findViewById(R.id.tv_compay_department);

        }

        /**
         * Creates the holder once per inflated view and stores it in the tag, so later binds of a
         * recycled row skip the findViewById lookups.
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

/*
 * Backs a list of friends, one FriendsLsitBean.RowsBean per row, using the
 * item_group_chat_add_friends layout. getView reuses the recycled row and a ViewHolder cached in
 * its tag. It then fills the display name, the avatar and VIP decoration, a job-or-ID line, an
 * alphabet section header and the check mark. A header is shown only where the first letter
 * differs from the previous row's, so the list should arrive already grouped by first letter. The
 * adapter keeps the caller's list by reference, setData swaps it and redraws, and selection is
 * read from each bean's select flag.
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
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UserInfoSetUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

import java.util.ArrayList;

public class RelayFriendsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructors replace this with the caller's own list object, so the caller's later
     * changes show up after notifyDataSetChanged.
     */
    private ArrayList<FriendsLsitBean.RowsBean> contactsArrayList = new ArrayList<>();
    /**
     * Only decides whether the check mark is visible; the checked or unchecked image is still set
     * from each bean either way.
     */
    private boolean showCheckBox = true;

    public RelayFriendsAdapter(Context context, ArrayList<FriendsLsitBean.RowsBean> contactsArrayList) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
    }

    /**
     * Passing false hides iv_select on every row, for lists that show friends without selection.
     */
    public RelayFriendsAdapter(Context context, ArrayList<FriendsLsitBean.RowsBean> contactsArrayList, boolean showCheckBox) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.showCheckBox = showCheckBox;

    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
    }

    @Override
    public FriendsLsitBean.RowsBean getItem(int position) {
        return contactsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a friend when setData reorders or
        // replaces the list.
        return position;
    }

    public void setData(ArrayList<FriendsLsitBean.RowsBean> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (list == null)
            contactsArrayList = new ArrayList<>();
        else
            this.contactsArrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_group_chat_add_friends, null);
        }
        // The holder is attached to the view the first time, so recycled rows skip the
        // findViewById lookups.
        ViewHolder viewHolder = ViewHolder.getHolder(view);

        FriendsLsitBean.RowsBean contacts = contactsArrayList.get(position);
        String contactsName = contacts.getFriendNotes();
        String contactsNickName = contacts.getFriendNickName();  //昵称
        // The name falls back from friend notes to nickname to the raw friend id; for example,
        // empty notes and nickname Ann show Ann.
        if (!TextUtils.isEmpty(contactsName)) {
            viewHolder.tv_name.setText(contactsName);
        } else {
            if (!TextUtils.isEmpty(contactsNickName)) {
                viewHolder.tv_name.setText(contactsNickName);
            } else {
                viewHolder.tv_name.setText(contacts.getFriendId());
            }
        }

        //针对 vip头像的状态

        viewHolder.fl_avater_type.setVisibility(View.VISIBLE);
        // VIP type, rank and invite-code type arrive as strings and go through
        // StringUtil.stringToInt first; the utility then fills the avatar, frame, VIP logo, level,
        // pass line and lightning views.
        UserInfoSetUtil.INSTANCE.setInfo1(context, viewHolder.iv_avater, viewHolder.touxikuang, viewHolder.vip_logo, viewHolder.tv_lv, viewHolder.tv_personal_pass, viewHolder.lightingview, StringUtil.stringToInt(contacts.getFriendVipType()), contacts.getFriendHeadImg(), StringUtil.stringToInt(contacts.getFriendUserRank()), contacts.getInviteCode(), StringUtil.stringToInt(contacts.getFriendInviteCodeType()), 2);

        // These defaults are written on every bind because a recycled row may carry visibility
        // left over from another friend; the branch below then overrides them.
        viewHolder.tv_personal_pass.setText(contacts.getOperatingPost());
        viewHolder.tv_personal_pass.setVisibility(View.VISIBLE);
        viewHolder.tv_compay_department.setVisibility(View.VISIBLE);
        viewHolder.tv_compay_department.setText(contacts.getCompanyName() + "/" + contacts.getDepartmentName());
        // Colleagues show their post and company/department line, except friend id "1", which
        // hides both lines. Non-colleagues show "ID:" followed by the invite code and no company
        // line.
        if (contacts.getIsColleague() == 1) {  //同事
            viewHolder.tv_personal_pass.setVisibility(View.GONE);
            viewHolder.tv_personal_pass.setText(contacts.getOperatingPost());
            if ("1".equals(contacts.getFriendId())) {
                viewHolder.tv_compay_department.setVisibility(View.GONE);
            } else {
                viewHolder.tv_personal_pass.setVisibility(View.VISIBLE);
                viewHolder.tv_compay_department.setVisibility(View.VISIBLE);
                viewHolder.tv_compay_department.setText(contacts.getCompanyName() + "/" + contacts.getDepartmentName());
            }
        } else {
            viewHolder.tv_personal_pass.setVisibility(View.VISIBLE);
            viewHolder.tv_personal_pass.setText("ID:" + contacts.getInviteCode());
            viewHolder.tv_compay_department.setVisibility(View.GONE);
        }

        // The first row always gets a header, and later rows get one only when their letter
        // differs from the previous row's. Letters a, a, b show A, none, B. The comparison is
        // case-sensitive before uppercasing, so a followed by A shows two A headers.
        String firstLetter = contacts.getFirstLetter();
        if (position > 0) {
            FriendsLsitBean.RowsBean preContacts = contactsArrayList.get(position - 1);


            if (preContacts.getFirstLetter().equals(firstLetter)) {
                viewHolder.tv_index.setVisibility(View.GONE);
            } else {
                viewHolder.tv_index.setVisibility(View.VISIBLE);
                viewHolder.tv_index.setText(contacts.getFirstLetter().toUpperCase());
            }
        } else {
            viewHolder.tv_index.setVisibility(View.VISIBLE);
            viewHolder.tv_index.setText(contacts.getFirstLetter().toUpperCase());
        }

        // Callers change selection by toggling the bean's flag and refreshing; the adapter keeps
        // no selection of its own.
        if (contacts.isSelect()) {
            viewHolder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked);

        } else {
            viewHolder.iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);

        }
        if (showCheckBox) {
            viewHolder.iv_select.setVisibility(View.VISIBLE);
        } else {

            viewHolder.iv_select.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the row's child views so the lookups happen once per inflated view rather than on
     * every bind.
     */
    static class ViewHolder {
        ImageView iv_select;
        LightningView lightingview;
        CircleImageView iv_avater;
        RelativeLayout fl_avater_type;
        ImageView touxikuang;
        ImageView vip_logo;
        TextView tv_lv;
        TextView tv_index;
        TextView tv_name;
        TextView tv_compay_department;
        TextView tv_personal_pass;
        TextView iv_avater_distv;

        public static ViewHolder getHolder(View view) {
            ViewHolder tag = (ViewHolder) view.getTag();
            if (tag == null) {
                tag = new ViewHolder(view);
                view.setTag(tag);
            }
            return tag;
        }

        public ViewHolder(View view) {
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            tv_index =  view.findViewById(R.id.tv_index);
            tv_name = (TextView) view.findViewById(R.id.tv_user_name);
            iv_avater_distv = (TextView) view.findViewById(R.id.iv_avater_distv1);
            iv_avater = view.findViewById(R.id.ci_user_header);
            touxikuang = view.findViewById(R.id.touxikuang);
            vip_logo = view.findViewById(R.id.iv_vip_logo);
            tv_lv = view.findViewById(R.id.tv_level);
            tv_personal_pass = (TextView) view.findViewById(R.id.tv_user_id);
            fl_avater_type = view.findViewById(R.id.fl_avater_type);
            lightingview = view.findViewById(R.id.lightingview);
            tv_compay_department = (TextView) view.findViewById(R.id.tv_compay_department);
        }
    }

}

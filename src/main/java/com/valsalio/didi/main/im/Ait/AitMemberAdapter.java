/*
 * Binds a list of group members to list rows, one GroupMembersBean per row, built in getView from
 * the layout item_group_chat_contact_friends. Each row's letter header, role badge, selection mark
 * and subtitle come from the row's own fields compared with the viewer-level authStatus, the
 * groupType and the index boundary held by the adapter. setData swaps the backing list and
 * triggers a redraw. setIndex changes how headers are grouped but does not redraw by itself.
 * ViewHolder caches the child views in each row view's tag so recycled rows skip the lookups.
 */
package com.valsalio.didi.main.im.Ait;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.GroupMembersBean;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;

public class AitMemberAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupMembersBean> contactsArrayList = new ArrayList<>();
    /**
     * Boundary for letter grouping: a row whose position minus index is zero or less always shows
     * its letter header, without comparing it to the row above.
     */
    private int index = 0;
    /**
     * Status passed in at construction and compared with each row's own status to decide the
     * selection mark; only 1 and 2 let that mark show.
     */
    private int authStatus = 3;
    /**
     * Value 0 picks the single-label header and the orange badge for status-1 rows; any other
     * value picks the two-part header and the other badge style.
     */
    private int groupType = 1;

    /**
     * Leaves index at 0, so letter headers are compared from position 1 onward.
     */
    public AitMemberAdapter(Context context, ArrayList<GroupMembersBean> contactsArrayList, int authStatus, int groupType) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.authStatus = authStatus;
        this.groupType = groupType;
    }

    /**
     * Same as the other constructor, but topNum becomes the index boundary for letter grouping.
     */
    public AitMemberAdapter(Context context, ArrayList<GroupMembersBean> contactsArrayList, int topNum, int authStatus,int groupType) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
        this.index = topNum;
        this.authStatus = authStatus;
        this.groupType = groupType;
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows keep their old headers until the caller
     * refreshes the list.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * A null list is replaced by an empty one so getCount stays safe; a non-null list is stored by
     * reference, so later changes to it affect the adapter.
     */
    public void setData(ArrayList<GroupMembersBean> list) {
        if (list == null) {
            contactsArrayList = new ArrayList<>();
        } else {
            contactsArrayList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_chat_contact_friends, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        GroupMembersBean bean = contactsArrayList.get(position);
        holder.iv_select.setVisibility(View.VISIBLE);
        // Viewer status 1 shows the mark for rows of status 2 or 3; viewer status 2 shows it only
        // for rows of status 3; any other viewer status hides it.
        if (authStatus == 1 || authStatus == 2){
            if (bean.getAuthStatus() == 2 || bean.getAuthStatus() == 3){
                if (authStatus == 2 && bean.getAuthStatus() == 2){
                    holder.iv_select.setVisibility(View.GONE);
                }else {
                    holder.iv_select.setVisibility(View.VISIBLE);
                }
            }else {
                holder.iv_select.setVisibility(View.GONE);
            }
        }else {
            holder.iv_select.setVisibility(View.GONE);
        }
        holder.tv_name.setText(bean.getNickName());
        holder.iv_jy.setVisibility(View.GONE);
        // Any nonzero value marks the member as muted and shows the icon.
        if (bean.getForbiddenWordsStatus() == 0) {
            holder.iv_jy.setVisibility(View.GONE);
        } else {//禁言
            holder.iv_jy.setVisibility(View.VISIBLE);
        }
        GlideUtils.load(holder.iv_avater, bean.getUserHeadImg());
        if (bean.getAuthStatus() == 1 || bean.getAuthStatus() == 2) {//群主或者管理员
            // Of the status 1 or 2 rows, only the one at position 0 gets a header, so the combined
            // title appears once at the top when these rows lead the list.
            if (position == 0) {
                holder.tv_index.setVisibility(View.VISIBLE);
                if (groupType == 0){
                    holder.tv_index.setText(context.getResources().getString(R.string.group_manage));
                }else {
                    holder.tv_index.setText(context.getResources().getString(R.string.group_master) + "、" + context.getResources().getString(R.string.group_manage));
                }
            } else {
                holder.tv_index.setVisibility(View.GONE);
            }
        } else {
            String firstLetter = bean.getFirstLetter();
            // Example with index 2: position 3 is compared with row 2, while position 2 gives 0
            // and always shows its letter. The letter must be non-null, since equals and
            // toUpperCase are called on it.
            if (position - index > 0) {
                String previousFirstLetter = contactsArrayList.get(position - 1).getFirstLetter();
                int authStatus1 = contactsArrayList.get(position - 1).getAuthStatus();
                // The header is hidden only when the row above has the same letter and status 3,
                // so the first plain member after an owner or admin row always shows its letter.
                if (previousFirstLetter.equals(firstLetter) && authStatus1 == 3) {
                    holder.tv_index.setVisibility(View.GONE);
                } else {
                    holder.tv_index.setVisibility(View.VISIBLE);
                    holder.tv_index.setText(bean.getFirstLetter().toUpperCase());
                }
            } else {
                holder.tv_index.setVisibility(View.VISIBLE);
                holder.tv_index.setText(bean.getFirstLetter().toUpperCase());
            }
        }
        // For status 1, the badge text, background and colour depend on groupType; the avatar type
        // icon is hidden.
        if (bean.getAuthStatus() == 1) {
            holder.tv_guanliyuan.setVisibility(View.VISIBLE);
            if (groupType == 0){
                holder.tv_guanliyuan.setBackgroundResource(R.drawable.groupmb_gly);
                holder.tv_guanliyuan.setText("管理员");
                holder.tv_guanliyuan.setTextColor(context.getResources().getColor(R.color.color_f59a23));
            }else {
                holder.tv_guanliyuan.setBackgroundResource(R.drawable.groupmb_qunzhu);
                holder.tv_guanliyuan.setText("群主");
                holder.tv_guanliyuan.setTextColor(context.getResources().getColor(R.color.white));
            }
            holder.iv_avater_type.setVisibility(View.GONE);
        } else if (bean.getAuthStatus() == 2)  {
            holder.tv_guanliyuan.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.GONE);
            holder.iv_avater_type.setVisibility(View.GONE);
            holder.tv_guanliyuan.setBackgroundResource(R.drawable.groupmb_gly);
            holder.tv_guanliyuan.setText("管理员");
            holder.tv_guanliyuan.setTextColor(context.getResources().getColor(R.color.color_f59a23));
        }else {
            // Compares the row's userId with the id held by SpUtil; both branches hide the badge
            // and type text, and equals needs a non-null userId.
            if (bean.getUserId().equals(SpUtil.getUserId())) {
                holder.tv_guanliyuan.setVisibility(View.GONE);
                holder.tv_type.setVisibility(View.GONE);
                holder.iv_avater_type.setImageResource(R.mipmap.icon_group_nomoal);
            }else {
                holder.iv_avater_type.setVisibility(View.GONE);
                holder.tv_type.setVisibility(View.GONE);
                holder.tv_guanliyuan.setVisibility(View.GONE);
                holder.iv_avater_type.setImageResource(R.mipmap.icon_group_nomoal);
            }
        }
        holder.iv_select.setVisibility(View.GONE);
        // Colleague rows show company and department joined by "/", except the row whose id is
        // "1", which hides them.
        if (bean.getIsColleague() == 1) {//是同事
            holder.tv_zhiwei.setVisibility(View.GONE);
            holder.tv_zhiwei.setText(bean.getOperatingPost());
            if ("1".equals(bean.getId())){
                holder.tv_compay_department.setVisibility(View.GONE);
            }else {
                holder.tv_zhiwei.setVisibility(View.VISIBLE);
                holder.tv_compay_department.setVisibility(View.VISIBLE);
                holder.tv_compay_department.setText(bean.getCompanyName() + "/" + bean.getDepartmentName());
            }

        } else {
            // Non-colleague rows use the subtitle for the invite code and hide the company line.
            holder.tv_zhiwei.setVisibility(View.VISIBLE);
            holder.tv_zhiwei.setText("ID:" + bean.getInviteCode());
            holder.tv_compay_department.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_avater_type;
        TextView tv_type;
        CircleImageView iv_avater;
        TextView tv_index;
        TextView tv_name;
        TextView tv_zhiwei;
        TextView tv_guanliyuan;
        ImageView iv_jy;
        ImageView iv_select;
        TextView tv_compay_department;

        public ViewHolder(View view) {
            iv_avater_type = (ImageView) view.findViewById(R.id.iv_avater_type);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            iv_avater = (CircleImageView) view.findViewById(R.id.ci_user_header);
            tv_index = (TextView) view.findViewById(R.id.tv_index);
            tv_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_zhiwei = (TextView) view.findViewById(R.id.tv_zhiwei);
            tv_guanliyuan = (TextView) view.findViewById(R.id.tv_guanliyuan);
            iv_jy = (ImageView) view.findViewById(R.id.iv_jy);
            iv_jy = (ImageView) view.findViewById(R.id.iv_jy);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            tv_compay_department = (TextView) view.findViewById(R.id.tv_compay_department);
        }

        /**
         * Builds the holder once per row view and stores it in the view's tag; later calls on a
         * recycled view reuse it.
         */
        public static ViewHolder getHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

}

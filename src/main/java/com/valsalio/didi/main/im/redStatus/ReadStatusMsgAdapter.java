/*
 * Shows a list of SnapshotMeber entries as rows that carry only a name and an avatar. getView
 * inflates layout_listview_item once for each recycled row and keeps its ViewHolder in the view
 * tag, so views are looked up only once. Each row shows the name from getFromName and hides the
 * index, position and department views. The avatar comes from ChatManager's current group member
 * list when a member's id matches the entry's user id, and from the entry's own icon otherwise.
 * setData swaps in a new list and refreshes the rows.
 */
package com.valsalio.didi.main.im.redStatus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.GroupMembersBean;
import com.valsalio.didi.model.SnapshotMeber;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ReadStatusMsgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the list object that is passed in, not a copy; the constructor and setData both
     * replace it by reference.
     */
    private ArrayList<SnapshotMeber> contactsArrayList = new ArrayList<>();
    private int mType = 0;

    public ReadStatusMsgAdapter(Context context, ArrayList<SnapshotMeber> contacts) {
        this.context = context;
        this.contactsArrayList = contacts;
    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
    }

    /**
     * A null argument becomes an empty list, so getCount and getView keep working;
     * notifyDataSetChanged makes the ListView ask for its rows again.
     */
    public void setData(ArrayList<SnapshotMeber> contactsArrayList) {
        if (contactsArrayList == null) {
            this.contactsArrayList = new ArrayList<>();
        } else {
            this.contactsArrayList = contactsArrayList;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter is showing, so changes made to it show up in the rows after the
     * next refresh.
     */
    public ArrayList<SnapshotMeber> getList() {
        return contactsArrayList != null ? contactsArrayList : new ArrayList<>();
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
    public View getView(int position,  View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available; the layout is inflated without a
        // parent, and the ListView attaches it later.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_listview_item, null);
        }
        //保证ViewHolder只被初始化一次,防止View错乱
        ViewHolder viewHolder = ViewHolder.getHolder(convertView);
        // position is expected to lie in 0..getCount()-1.
        SnapshotMeber contacts = contactsArrayList.get(position);
            viewHolder.tv_name.setText(contacts.getFromName());

        viewHolder.tv_zhiwei.setVisibility(View.GONE);
        viewHolder.tv_compay_department.setVisibility(View.GONE);

        // Prefer the avatar from the current group member list, fall back to the snapshot icon
        List<GroupMembersBean> list = ChatManager.Instance().getGetGroupMembers().stream().filter(e -> e.getId()
                .equals(contacts.getUserId()) ).collect(Collectors.toList());
        // Scans the whole group member list for every row, and the first match wins. For example,
        // if two members share the id, the avatar of the one listed first is used.
        if (list.size()>0){
            GlideUtils.load(viewHolder.iv_avater, list.get(0).getUserHeadImg());
        }else {
            GlideUtils.load(viewHolder.iv_avater, contacts.getFromIcon());
        }
        viewHolder.tv_index.setVisibility(View.GONE);
        return convertView;
    }


    /**
     * Caches the row's child views, so findViewById runs once per inflated row and not on every
     * bind.
     */
    static class ViewHolder {
        CircleImageView iv_avater;
        TextView tv_index;
        TextView tv_name;
        TextView tv_code;
        TextView tv_zhiwei;
        TextView tv_compay_department;

        public ViewHolder(View view) {
            iv_avater = view.findViewById(com.vonechain.zhiyun.R.id.ci_user_header);
            view.findViewById(R.id.ll_paret);
            tv_index = view.findViewById(R.id.tv_index);
            tv_name = view.findViewById(com.vonechain.zhiyun.R.id.tv_user_name);
            // Lifts any maximum width the layout sets, so long names are not cut short by that
            // limit.
            tv_name.setMaxWidth(Integer.MAX_VALUE);
            tv_code = view.findViewById(R.id.tv_code);
            tv_zhiwei = view.findViewById(com.vonechain.zhiyun.R.id.tv_zhiwei);
            tv_zhiwei.setMaxWidth(Integer.MAX_VALUE);
            tv_compay_department = view.findViewById(R.id.tv_compay_department);
        }

        /**
         * The first call on a view creates the holder and stores it as the view's tag. Later calls
         * with the same recycled view return that stored instance.
         */
        public static ViewHolder getHolder(View view){
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder==null){
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }


    }

}

/*
 * Shows organizations as list rows that carry only a name and a logo. It uses the same pattern as
 * the other contact adapters: getView reuses the row, takes the ViewHolder from the view's tag and
 * fills it from the OrganInfo at that position. Every other text view in the holder is hidden on
 * each call. setData replaces the list and redraws.
 */
package com.valsalio.didi.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.organizational.OrganInfo;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;

public class MyOrganAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the list the caller passes in is the one getView reads.
     */
    private ArrayList<OrganInfo> contactsArrayList = new ArrayList<>();

    private int mType = 0;

    public MyOrganAdapter(Context context, ArrayList<OrganInfo> contactsArrayList) {
        this.context = context;
        this.contactsArrayList = contactsArrayList;
    }

    @Override
    public int getCount() {
        return contactsArrayList.size();
    }

    /**
     * Null becomes an empty list, so getCount after this call does not dereference null.
     */
    public void setData(ArrayList<OrganInfo> list) {
        if (list == null) {
            contactsArrayList = new ArrayList<>();
        } else {
            contactsArrayList = list;
        }
        //刷新一下，显示更新
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, or null when the field itself is null, which can happen only if the
     * constructor received null; callers should check for null.
     */
    public ArrayList<OrganInfo> getList() {
        if (contactsArrayList != null) {
            return contactsArrayList;
        }
        return null;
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
            convertView = View.inflate(context, R.layout.layout_listview_item_organ, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        // Reads straight from the list, so position must be below getCount().
        OrganInfo organInfo = contactsArrayList.get(position);
        holder.tv_name.setText(organInfo.getName());
        // Each line except the name and the logo is hidden on every call, because a reused row
        // keeps whatever visibility it had before.
        holder.tv_zhiwei.setVisibility(View.GONE);
        holder.tv_compay_department.setVisibility(View.GONE);
        GlideUtils.loadOrgan(holder.iv_avater, organInfo.getLogo());
        holder.tv_code.setVisibility(View.GONE);
        holder.tv_index.setVisibility(View.GONE);
        holder.tv_compay_department.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name, tv_code, tv_zhiwei, tv_index, tv_compay_department;
        CircleImageView iv_avater;

        public ViewHolder(View convertView) {
            // Views are looked up once per inflated row; getHolder decides when this constructor
            // runs.
            iv_avater = ((CircleImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.ci_user_header));
            convertView.findViewById(R.id.ll_paret);
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            tv_name = ((TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_user_name));
            tv_name.setMaxWidth(Integer.MAX_VALUE);
            tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            tv_zhiwei = ((TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_zhiwei));
            tv_zhiwei.setMaxWidth(Integer.MAX_VALUE);
            tv_compay_department = (TextView) convertView.findViewById(R.id.tv_compay_department);

        }

        /**
         * Builds the holder on the first call for a view and caches it in the tag, so a reused row
         * skips findViewById; the tag must not be used for anything else.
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

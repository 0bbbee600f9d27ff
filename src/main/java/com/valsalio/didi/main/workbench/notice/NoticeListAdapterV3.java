/*
 * Feeds a ListView with notice summaries: each row shows title, publisher, creation time, a type
 * badge, and a pinned marker when stickTop is non-zero. Rows are inflated once, and their views
 * are cached in a ViewHolder stored as the view's tag for reuse. The list is replaced through
 * setList or read through getList; neither notifies the ListView.
 */
package com.valsalio.didi.main.workbench.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.workbench.notice.model.NoticeListInfo;
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil;
import com.valsalio.didi.main.workbench.notice.model.NoticeV3;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapterV3 extends BaseAdapter {
    Context context;
    List<NoticeListInfo> notices;
    /**
     * Returns the live list, so changes made by callers show only after notifyDataSetChanged.
     */
    public List<NoticeListInfo> getList()
    {
        return notices;
    }

    public void setList(ArrayList<NoticeListInfo> notices)
    {
        this.notices = notices;
    }


    public NoticeListAdapterV3(Context context) {
        super();
        this.notices = new ArrayList<NoticeListInfo>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    class ViewHolder {
        public TextView noticeTitle;
        public TextView noticePerson;
        public TextView noticeTime;
        public TextView imgview;
        public TextView tv_zd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating and looking up views only for new rows avoids findViewById on every bind;
        // recycled rows reuse the holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.notice_list_item, null);
            viewHolder.noticeTitle = (TextView) convertView
                    .findViewById(R.id.noticeTitle);
            viewHolder.noticePerson = (TextView) convertView
                    .findViewById(R.id.noticePerson);
            viewHolder.noticeTime = (TextView) convertView
                    .findViewById(R.id.noticeTime);
            viewHolder.imgview = (TextView) convertView.findViewById(R.id.notice_message_type2);
            viewHolder.tv_zd = convertView.findViewById(R.id.tv_zd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.noticeTitle.setText(notices.get(position).getTitle());
        viewHolder.noticePerson.setText(notices.get(position).getPublishName());
        viewHolder.noticeTime.setText(notices.get(position).getCreateTime());
        NoticeTypeUtil.setImgByType(viewHolder.imgview,notices.get(position).getType2());
        // Both branches set visibility, so a recycled row never keeps the previous notice's pinned
        // marker.
        if (notices.get(position).getStickTop() == 0) {
            viewHolder.tv_zd.setVisibility(View.GONE);
        } else {
            viewHolder.tv_zd.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setDataList(ArrayList<NoticeV3> data) {
    }

}

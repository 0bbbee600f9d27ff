/*
 * Lists GPTBean entries as rows with an icon, a title and a remark. Each row is inflated from
 * layout_main_gpt_21, its views are found once into a ViewHolder kept in the view's tag, and the
 * icon image is loaded through GlideUtils.
 */
package com.valsalio.didi.main.im.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.kefu.GPTBean;
import com.valsalio.didi.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class GptAdapter extends BaseAdapter {

    private List<GPTBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so changes to it show after notifyDataSetChanged;
     * null leaves the empty default list.
     */
    public GptAdapter(List<GPTBean> values) {
        if (values != null) {
            list = values;
        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GPTBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.layout_main_gpt_21, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GPTBean bean = getItem(position);
        holder.tv_name_gpt.setText(bean.getTitle());
        holder.tv_remark_gpt.setText(bean.getRemark());
        GlideUtils.load(holder.iv_icon_gpt, bean.getIcon());

        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon_gpt;
        TextView tv_name_gpt;
        TextView tv_remark_gpt;

        public ViewHolder(View view) {
            iv_icon_gpt = view.findViewById(R.id.iv_icon_gpt);
            tv_name_gpt = view.findViewById(R.id.tv_name_gpt);
            tv_remark_gpt = view.findViewById(R.id.tv_remark_gpt);
        }
    }
}

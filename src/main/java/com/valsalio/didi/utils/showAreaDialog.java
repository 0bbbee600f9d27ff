/*
 * Shows a full-width bottom dialog listing time options from SaveTimeBean entries, with a mark on
 * selected ones. A tap passes the row position to the caller's listener and closes the dialog. The
 * adapter of the most recent dialog is kept in a static field for setNotifyData.
 */
package com.valsalio.didi.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.SaveTimeBean;
import com.valsalio.didi.view.itemOnClickListener;

import java.util.List;

public class showAreaDialog {
    /**
     * One shared field, so it always points at the adapter of the most recently shown dialog.
     */
    private static DialogAdapter adapter;

    public static void showBottomDialog(Context context, List<SaveTimeBean> list, itemOnClickListener itemOnClickListener) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = View.inflate(context, R.layout.dialog_custom_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_listview);

        adapter = new DialogAdapter(context, list);
        listView.setAdapter(adapter);
        // The listener receives the list position, not the bean. It runs before dismiss, and it
        // must be non-null or the tap throws.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                itemOnClickListener.onClick(position);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity, full width and wrap-content height, with the slide animation style, give
        // the dialog its bottom-sheet look.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Needs a prior showBottomDialog call, because adapter is null until then and this would
     * throw.
     */
    public static void setNotifyData(List<SaveTimeBean> list) {
        adapter.setData(list);
    }

    private static class DialogAdapter extends BaseAdapter {
        private Context mContext;
        private List<SaveTimeBean> list = null;

        public DialogAdapter(Context mContext, List<SaveTimeBean> list) {
            this.list = list;
            this.mContext = mContext;
        }

        public void setData(List<SaveTimeBean> list) {
            if (!list.isEmpty() && list.size() != 0) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Holder pattern: views are looked up once when a row is inflated, then reused through
            // the tag.
            ViewHolder holder = null;
            SaveTimeBean saveTimeBean = list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_save_time, null);
                holder.tv_time = convertView.findViewById(com.vonechain.zhiyun.R.id.tv_time);
                holder.iv_select = convertView.findViewById(com.vonechain.zhiyun.R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The time string is matched exactly. 1, 3, 12 and 24 go into the hour string as
            // given. 72, 120 and 168 go into the day string divided by 24, so 72 becomes 3. 525600
            // shows a fixed text. Any other value sets no text, so a recycled row keeps its
            // previous label.
            switch (saveTimeBean.getTime()) {
                case "1":
                    holder.tv_time.setText(String.format(mContext.getResources().getString(R.string.people_hour), "1"));
                    break;
                case "3":
                    holder.tv_time.setText(String.format(mContext.getResources().getString(R.string.people_hour), "3"));
                    break;
                case "12":
                    holder.tv_time.setText(String.format(mContext.getResources().getString(R.string.people_hour), "12"));
                    break;
                case "24":
                    holder.tv_time.setText(String.format(mContext.getResources().getString(R.string.people_hour), "24"));
                    break;
                case "72":
                    holder.tv_time.setText(String.format(mContext.getResources().getString(R.string.people_day), "3"));
                    break;
                case "120":
                    holder.tv_time.setText(String.format(mContext.getResources().getString(R.string.people_day), "5"));
                    break;
                case "168":
                    holder.tv_time.setText(String.format(mContext.getResources().getString(R.string.people_day), "7"));
                    break;
                case "525600":
                    holder.tv_time.setText("永久");
                    break;
            }
            // Set in both cases, because a recycled row may carry the mark from another position.
            if (saveTimeBean.isSelect()) {
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }
            return convertView;
        }

        final class ViewHolder {
            TextView tv_time;
            ImageView iv_select;
        }
    }
}

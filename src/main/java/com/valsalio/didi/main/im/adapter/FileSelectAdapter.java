/*
 * Backs a file-picking list: each row shows a file's icon, name, size and time, plus a check mark
 * that the user toggles by tapping the row. The full list lives in mList, and a separate
 * selectList holds the beans currently picked. Each tap flips the bean's selected flag, adds it to
 * or removes it from selectList, and passes selectList to the registered listener. It then redraws
 * so every row's check icon matches its flag. Only one file can be picked at a time; a further
 * pick shows a toast instead.
 */
package com.valsalio.didi.main.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.media.FileIcons;
import com.valsalio.didi.model.file.FileInfoBean;
import com.valsalio.didi.utils.DateTimeUtils;
import com.valsalio.didi.utils.FileSizeUtil;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.file.FileDataUtils;

import java.util.ArrayList;

public class FileSelectAdapter extends BaseAdapter {
    private ArrayList<FileInfoBean> mList = new ArrayList<>();
    /**
     * Live list of picked beans; it is handed out by getSelecredData and to the listener, so
     * callers see later changes.
     */
    private ArrayList<FileInfoBean> selectList = new ArrayList<>();
    private Context context;
    private onItemClickListener mListener = null;

    public FileSelectAdapter(Context context, ArrayList<FileInfoBean> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FileInfoBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever setData swaps the list.
        return position;
    }

    public void setTargetIdList(ArrayList<String> targetIdList) {
        notifyDataSetChanged();
    }

    /**
     * A null list becomes an empty list, so getCount and getView keep working; selectList is left
     * as it is.
     */
    public void setData(ArrayList<FileInfoBean> list) {
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
        notifyDataSetChanged();
    }

    public ArrayList<FileInfoBean> getSelecredData() {
        return selectList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered; the holder below is then
            // created once and kept in the view's tag.
            convertView = View.inflate(context, R.layout.activity_file_select_item, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        FileInfoBean bean = mList.get(position);
        holder.tv_index.setVisibility(View.GONE);
        holder.file_icon_iv.setImageResource(FileIcons.bigIcon(bean.getFileName()));
        holder.file_name_tv.setText(bean.getFileName());
        // Recomputes the size from the path on every bind and stores it on the bean; the double
        // result is truncated to int, so 2.7 becomes 2.
        bean.setSize(Double.valueOf(FileSizeUtil.getFileOrFilesSize(bean.getFilePath(), 1)).intValue());
        // Zero, negative, or truncated-to-zero sizes such as 0.4 fall to the fixed "0KB" label
        // instead of the readable-size formatter.
        if (bean.getSize() > 0) {
            holder.file_size_tv.setText(FileUtils.getReadableFileSize(bean.getSize()));
        } else {
            holder.file_size_tv.setText("0KB");
        }
        holder.file_time_tv.setText(FileDataUtils.getFileTime(bean.getTime()));
        holder.file_time_tv.setText(DateTimeUtils.getChatTime(false, bean.getTime()));
        holder.iv_select.setVisibility(View.VISIBLE);
        // Both branches set an image because a recycled row may still show the previous item's
        // check state.
        if (bean.isSelected()) {
            holder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
        } else {
            holder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
        }

        // A new listener replaces the old one on each bind, so the captured bean always matches
        // the row's current position.
        holder.select_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    selectList.remove(bean);
                } else {
                    // The cap is one selection: with selectList empty the bean is added; with one
                    // entry already present a toast is shown and nothing changes. To pick a
                    // different file, the user first deselects the current one.
                    if (selectList.size() < 1) {
                        bean.setSelected(true);
                        selectList.add(bean);
                    } else {
                        ToastUtil.showMToastNew(context, context.getString(R.string.select_num_9));
                    }

                }

                // The listener is notified after both selecting and deselecting, and also when the
                // cap blocks a pick.
                if (mListener != null) {
                    mListener.onItemClick(selectList);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(ArrayList<FileInfoBean> selectList);
    }

    static class ViewHolder {
        TextView tv_index;
        RelativeLayout select_item_rl;
        ImageView file_icon_iv;
        TextView file_name_tv;
        TextView file_size_tv;
        TextView file_time_tv;
        ImageView iv_select;

        public ViewHolder(View convertView) {
            tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            select_item_rl = (RelativeLayout) convertView.findViewById(R.id.select_item_rl);
            file_icon_iv = (ImageView) convertView.findViewById(R.id.file_icon_iv);
            file_name_tv = (TextView) convertView.findViewById(R.id.file_name_tv);
            file_size_tv = (TextView) convertView.findViewById(R.id.file_size_tv);
            file_time_tv = (TextView) convertView.findViewById(R.id.file_time_tv);
            iv_select = (ImageView) convertView.findViewById(com.vonechain.zhiyun.R.id.iv_select);
        }

        public static ViewHolder getHolder(View convertView) {
            // Reuses the holder stored in the view's tag; the lookup by id happens only the first
            // time a view is bound.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}

/*
 * Bottom-anchored share dialog showing a single row of icon-and-label cells, one per entry of the
 * parallel image and text resource arrays. The constructor stores the sizes and arrays, then
 * builds the view at once. The grid is sized to fit every column, and a tap passes the cell index
 * to the OnItemClick callback and closes the dialog. The cancel view only dismisses.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.didi.R;

public class MyGridShareDialog extends Dialog {
    private Context mContext;

    // 列宽; 间距
    private int columnWidth, horizontalSpacing;

    // 图片
    private Integer[] popImgItem ;

    // 文字
    private Integer[] popTextItem;

    private MyAdapter adapter;
    private GridView gridView;

    // 点击回调
    private OnItemClick onItemClick;

    // 设置点击条目的数据,用接口
    public static interface OnItemClick {
        void setOnItemClick(int position);
    }

    /**
     * popImgItem and popTextItem must be parallel, with the text array at least as long as the
     * image array: the adapter counts cells by the image array and indexes the text array at the
     * same position.
     */
    public MyGridShareDialog(Context context,
                             int columnWidth,
                             int horizontalSpacing,
                             Integer[] popImgItem,
                             Integer[] popTextItem,
                             OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        this.columnWidth = columnWidth;
        this.horizontalSpacing = horizontalSpacing;
        this.mContext = context;
        this.popImgItem = popImgItem;
        this.popTextItem = popTextItem;
        this.onItemClick = onItemClick;
        // initDialog reads every field set above, so it has to run last.
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(mContext, R.layout.dialog_gride, null);
        setContentView(view);
        gridView = findViewById(R.id.grid_view);

        setGridParameter();

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        adapter = new MyAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
        	onItemClick.setOnItemClick(position);
        	dismiss();
        });
    }

    /**
     * 设置grid网格列特性
     */
    private void setGridParameter() {
        // Width is cell count times (columnWidth + horizontalSpacing); for example, 4 icons at
        // 60px with 10px spacing give 280px, enough for all four fixed-width columns side by side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(popImgItem.length * (columnWidth
                + horizontalSpacing), ViewGroup.LayoutParams.WRAP_CONTENT); // 列宽和间隔
        gridView.setLayoutParams(params);
        // 设置列宽
        gridView.setColumnWidth(columnWidth);
        // 设置间隔
        gridView.setHorizontalSpacing(horizontalSpacing);
        // 设置网格的拉伸模式
        gridView.setStretchMode(GridView.NO_STRETCH);
        // 设置列表显示的列数
        gridView.setNumColumns(popImgItem.length);
    }

    /**
     * Window attributes are changed after super.show(): full width, no decor padding, pinned to
     * the bottom of the screen.
     */
    @Override public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    // 适配器
    class MyAdapter extends BaseAdapter {
        @Override public int getCount() {
            return popImgItem.length;
        }

        @Override public Object getItem(int position) {
            return popImgItem[position];
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder kept in the view tag; both icon and label are
         * rebound on every call because a reused view still shows the previous position's content.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_grid_share_invite, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.ivShareIcon.setImageResource(popImgItem[position]);
            holder.tvShareContent.setText(popTextItem[position]);

            return convertView;
        }

        private class ViewHolder {
            private ImageView ivShareIcon;
            private TextView tvShareContent;

            ViewHolder(View convertView) {
                ivShareIcon = convertView.findViewById(R.id.iv_share_icon);
                tvShareContent = convertView.findViewById(R.id.tv_share_content);
            }
        }
    }
}

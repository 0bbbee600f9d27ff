/*
 * Bottom-anchored list dialog that shows popItem rows, either strings or string resource ids, and
 * reports the tapped index through OnItemClick before dismissing. Two constructors build a plain
 * layout with a text close button. The third builds a titled layout with an image close button,
 * which the type field can hide. Rows whose text equals a fixed label also get a beta badge.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.R;

public class MyListDialog extends Dialog {
    private Context mContext;
    private Object[] popItem;
    private MyListDialogAdapter adapter;
    private String mTitle;
    private int type = 0; // 0-正常 1-隐藏关闭按钮

    // 设置点击条目的数据,用接口
    public static interface OnItemClick {
        void setOnItemClick(int position);
    }

    private OnItemClick onItemClick;

    public MyListDialog(Context context, Object[] popItem, int type, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.popItem = popItem;
        this.onItemClick = onItemClick;
        this.type = type;
        initDialog();
    }

    public MyListDialog(Context context, Object[] popItem, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.popItem = popItem;
        this.onItemClick = onItemClick;
        initDialog();
    }

    /**
     * A non-empty mTitle also changes the row text color in the adapter.
     */
    public MyListDialog(Context context, Object[] popItem, OnItemClick onItemClick, String mTitle) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.popItem = popItem;
        this.onItemClick = onItemClick;
        this.mTitle = mTitle;
        initTitleDialog();
    }

    private void initTitleDialog() {
        View view = View.inflate(mContext, R.layout.popup_window_title_listview, null);
        setContentView(view);
        ListView lv = (ListView) view.findViewById(R.id.lv_pop);
        TextView tvTitle = (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        tvTitle.setText(mTitle);
        view.findViewById(R.id.ibtn_close).setOnClickListener(view1 -> {
            dismiss();
        });
        // Type 1 hides the close button; its listener stays attached, but the button can no longer
        // be tapped.
        if (type == 1) {
            view.findViewById(R.id.ibtn_close).setVisibility(View.GONE);
        }
        adapter = new MyListDialogAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view12, position, id) -> {
            onItemClick.setOnItemClick(position);
            dismiss();
        });
    }

    private void initDialog() {
        View view = View.inflate(mContext, R.layout.popup_window_listview, null);
        setContentView(view);
        ListView lv = (ListView) view.findViewById(R.id.lv_pop);
        view.findViewById(R.id.tv_close).setOnClickListener((view13) -> {
            dismiss();
        });
        adapter = new MyListDialogAdapter();
        lv.setAdapter(adapter);
        // The callback runs before dismiss(), so it executes while the dialog is still showing.
        lv.setOnItemClickListener((parent, view14, position, id) -> {
            onItemClick.setOnItemClick(position);
            dismiss();
        });
    }

    @Override
    public void show() {
        // Width, padding and gravity are applied after super.show(): full width, no decor padding,
        // bottom of the screen.
        super.show();
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.getDecorView().setPadding(0, 0, 0, 0);
        w.setAttributes(lp);
        w.setGravity(Gravity.BOTTOM);
    }

    // 适配器
    class MyListDialogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return popItem.length;
        }

        @Override
        public Object getItem(int position) {
            return popItem[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item_popup_window, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // Rows are reused through the ViewHolder in the tag, so text and badge are
                // reapplied on each call.
                holder = (ViewHolder) convertView.getTag();
            }
            //title
            if (!TextUtils.isEmpty(mTitle)) {
                // With a title, rows take the theme's custom_white_1A1A1A color, or the white
                // color resource when the theme lacks that attribute; without a title the color is
                // never set here.
                TypedArray typedArray24 = mContext.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_white_1A1A1A});
                int color24 = typedArray24.getColor(0, mContext.getResources().getColor(R.color.white));
                typedArray24.recycle();
                holder.tvPopupItem.setTextColor(color24);
            }
            //文本设置
            if (popItem instanceof String[]) {
                // String[] items are shown as text and Integer[] items as string resource ids;
                // other arrays fall back to casting each item to String.
                holder.tvPopupItem.setText((String) popItem[position]);
            } else if (popItem instanceof Integer[]) {
                holder.tvPopupItem.setText((Integer) popItem[position]);
            } else {
                holder.tvPopupItem.setText((String) popItem[position]);
            }
            // The badge is hidden first so a reused row that showed it does not keep it.
            holder.iv_beta.setVisibility(View.GONE);
            // String.valueOf of an Integer item gives its digits, so only String items can equal
            // the fixed label and show the badge.
            if("视频通话".equals(""+String.valueOf(popItem[position]))) {
                holder.iv_beta.setVisibility(View.VISIBLE);
            }



            return convertView;
        }


        private class ViewHolder {
            private TextView tvPopupItem;
            private ImageView  iv_beta;

            ViewHolder(View convertView) {
                tvPopupItem = convertView.findViewById(R.id.tv_popup_item);
                iv_beta = convertView.findViewById(R.id.iv_beta);
            }
        }
    }
}

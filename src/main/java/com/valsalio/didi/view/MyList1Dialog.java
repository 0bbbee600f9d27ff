/*
 * Bottom-anchored single-choice list dialog whose rows come from popItem, which may hold strings
 * or string resource ids. The titled constructor builds a layout with a title and an image close
 * button; the other two build a plain layout. In the plain layout a tap records the row text in
 * mT2, and the adapter shows a check mark on any row whose text equals mT2. A row tap reports its
 * index to OnItemClick and dismisses, and show() stretches the window across the bottom of the
 * screen.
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

public class MyList1Dialog extends Dialog {
    private Context mContext;
    private Object[] popItem;
    private MyListDialogAdapter adapter;
    //标题栏
    private String mTitle;
    //当前选中项
    private String mT2;

    // 设置点击条目的数据,用接口
    public static interface OnItemClick {
        void setOnItemClick(int position);
    }

    private OnItemClick onItemClick;

    /**
     * Plain layout with no preselected row until a row is tapped or setDssa is called.
     */
    public MyList1Dialog(Context context, Object[] popItem, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.popItem = popItem;
        this.onItemClick = onItemClick;
        initDialog();
    }

    /**
     * Titled layout; mT2 is not set here, so no check mark appears unless setDssa is called before
     * rows are drawn.
     */
    public MyList1Dialog(Context context, Object[] popItem, OnItemClick onItemClick, String mTitle) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.popItem = popItem;
        this.onItemClick = onItemClick;
        this.mTitle = mTitle;
        initTitleDialog();
    }

    /**
     * mString preselects the row whose text equals it; for example, passing the current option's
     * label marks that row with the check mark.
     */
    public MyList1Dialog(Context context, Object[] popItem, String mString, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.popItem = popItem;
        this.onItemClick = onItemClick;
        this.mT2 = mString;
        initDialog();
    }

    /**
     * Changes which row text gets the check mark; rows already on screen only update when the
     * adapter redraws them.
     */
    public void setDssa(String mString) {
        this.mT2 = mString;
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
        adapter = new MyListDialogAdapter();
        lv.setAdapter(adapter);
        // Unlike the plain layout, a tap here does not record the selection in mT2.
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
        // The tapped text is stored in mT2 before the callback, so showing this same dialog again
        // marks that row. Integer items are resolved to their string text first.
        lv.setOnItemClickListener((parent, view14, position, id) -> {
            mT2 = itemText(position);
            onItemClick.setOnItemClick(position);
            dismiss();
        });
    }

    /**
     * Integer items are treated as string resource ids and looked up; any other item is cast to
     * String, so another type throws ClassCastException.
     */
    private String itemText(int position) {
        Object item = popItem[position];
        return item instanceof Integer ? mContext.getString((Integer) item) : (String) item;
    }

    @Override
    public void show() {
        // Attributes are adjusted after super.show(), giving a full-width window with no decor
        // padding, anchored to the bottom.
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
                convertView = View.inflate(mContext, R.layout.list_item_popup_window2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A reused row keeps its old state, which is why the check mark below is set both
                // ways, to VISIBLE or to GONE.
                holder = (ViewHolder) convertView.getTag();
            }
            //title
            if (!TextUtils.isEmpty(mTitle)) {
                // A non-empty title switches row text to the theme's custom_white_1A1A1A color,
                // falling back to the white color resource when the theme lacks that attribute.
                TypedArray typedArray24 = mContext.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_white_1A1A1A});
                int color24 = typedArray24.getColor(0, mContext.getResources().getColor(R.color.white));
                typedArray24.recycle();
                holder.tvPopupItem.setTextColor(color24);
            }
            //判断打勾符号是否出现
            if (mT2 != null && mT2.equals(itemText(position))) {
                holder.iv_space_file_upload.setVisibility(View.VISIBLE);
            } else {
                holder.iv_space_file_upload.setVisibility(View.GONE);
            }
            //文本设置
            if (popItem instanceof String[]) {
                // String[] items are set as text and Integer[] items as resource ids; any other
                // array type is cast to String row by row.
                holder.tvPopupItem.setText((String) popItem[position]);
            } else if (popItem instanceof Integer[]) {
                holder.tvPopupItem.setText((Integer) popItem[position]);
            } else {
                holder.tvPopupItem.setText((String) popItem[position]);
            }

            return convertView;
        }


        private class ViewHolder {
            private TextView tvPopupItem;
            private ImageView iv_space_file_upload;

            ViewHolder(View convertView) {
                tvPopupItem = convertView.findViewById(R.id.tv_popup_item);
                iv_space_file_upload = convertView.findViewById(R.id.iv_space_file_upload);
            }
        }
    }
}

/*
 * Shows a list of Menus entries in a dialog anchored to the bottom of the screen, with a title and
 * a close control. When a row is tapped, the dialog closes and passes that row's position to a
 * callback supplied by the caller. The constructor stores the data and callback and builds the
 * view at once. show() then stretches the window to full width at the bottom. The inner adapter
 * reads the same list the dialog holds and draws each entry as a rich row or a plain text row,
 * depending on its menu type.
 */
package com.valsalio.didi.view.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.kefu.Menus;
import com.valsalio.didi.main.organizational.ScreenUtil;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;

public class ShowBottomListDialog extends Dialog {
    private Context mContext;
    private OnItemClick onItemClick;
    private ArrayList<Menus> popItem;
    private String titile;
    private MyListDialogAdapter adapter;

    public interface OnItemClick {
        void setOnItemClick(int position);
    }

    /**
     * The list and the callback are used without null checks. The list is read by the adapter and
     * in show(), and the callback is called on every tap.
     */
    public ShowBottomListDialog(Context context, String title, ArrayList<Menus> data, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.popItem = data;
        this.onItemClick = onItemClick;
        this.titile = title;
        initDialog();
    }

    private void initDialog() {

        View view = View.inflate(mContext, R.layout.dialog_bottom_show, null);
        setContentView(view);

        ListView lv_pop = (ListView) view.findViewById(R.id.lv_pop);
        TextView tv_title = view.findViewById(com.vonechain.zhiyun.R.id.tv_title);

        view.findViewById(R.id.colose).setOnClickListener((v) -> dismiss());

        adapter = new MyListDialogAdapter();
        lv_pop.setAdapter(adapter);

        // Close the dialog, then report the selected position
        lv_pop.setOnItemClickListener((parent, view1, position, id) -> {
                dismiss();
                // position indexes straight into the list passed to the constructor, because the
                // adapter maps rows to that list one-to-one.
                onItemClick.setOnItemClick(position);
        });
        tv_title.setText(titile);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ActionBar.LayoutParams.MATCH_PARENT;
        // Removing the decor view's padding lets the MATCH_PARENT width reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(params);
        // With eight or more entries, the height is set to 65% of the screen height. For example,
        // a 2000 px screen gives (int) 1300.0 = 1300 px. Shorter lists keep the height the layout
        // gives them.
        if (popItem.size() >= 8) {
            params.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.65);
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    class MyListDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return popItem.size();
        }

        @Override
        public Object getItem(int position) {
            return popItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and given a holder only when no recycled view is offered.
            // Otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item_popup_window4, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Type 1 entries show a name, a remark and a round icon. Every other type shows only
            // the menu value in the name field. Visibility is set in both branches because a
            // recycled row may last have shown the other type.
            if (popItem.get(position).getMenuType() == 1) {
                holder.tv_name.setText(popItem.get(position).getMenuName());
                holder.tv_org_name.setText(popItem.get(position).getRemark());
                GlideUtils.loadCircle(holder.ci_zszg, popItem.get(position).getMenuIcon());

                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_org_name.setVisibility(View.VISIBLE);
                holder.ci_zszg.setVisibility(View.VISIBLE);

            } else {
                holder.tv_name.setText(popItem.get(position).getMenuValue());
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_org_name.setVisibility(View.GONE);
                holder.ci_zszg.setVisibility(View.GONE);

            }
            return convertView;
        }

        /**
         * Holds the child views found once per inflated row, so that getView does not search the
         * row again on each bind.
         */
        private class ViewHolder {
            private TextView tvPopupItem;
            private TextView tv_org_name;
            private CircleImageView ci_zszg;
            private TextView tv_name;

            ViewHolder(View view) {
                tv_org_name = view.findViewById(com.vonechain.zhiyun.R.id.tv_zszg_zhiwei);
                ci_zszg = view.findViewById(com.vonechain.zhiyun.R.id.ci_zszg);
                tv_name = view.findViewById(com.vonechain.zhiyun.R.id.tv_zszg);
            }
        }
    }
}

/*
 * Shows a bottom-anchored list of RoomTypeBean rows and reports what the user picks through
 * OnItemClick. With type 0 a tap sends the row index back and closes the dialog. With any other
 * type, taps append the row's id to currid and its label to labe, and the list redraws its check
 * marks. The adapter reads popItem, type and currid on every redraw to decide which rows show a
 * check. The close and confirm buttons both pass labe and currid back before dismissing.
 */
package com.valsalio.didi.main.schudle.view;

import android.app.Dialog;
import android.content.Context;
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
import com.valsalio.didi.main.schudle.model.RoomTypeBean;

import java.util.ArrayList;
import java.util.Arrays;

public class ChooseTypeListDialog extends Dialog {
    String itemId = "";
    /**
     * 0 is single-choice mode: a tap reports the index and dismisses. Any other value keeps the
     * dialog open and adds up selections. The five-argument constructor leaves it at 0.
     */
    int type = 0;
    private Context mContext;
    private ArrayList<RoomTypeBean> popItem;
    private OnItemClick onItemClick;
    /**
     * Selected ids as text. Single mode compares it whole against a row id; multi mode splits it
     * on commas.
     */
    private String currid;
    /**
     * Comma-joined labels of the rows tapped in multi mode. When it starts empty, the first tap
     * leaves a leading comma: "" with label "B" becomes ",B".
     */
    String labe = "";
    private MyListDialogAdapter adapter;

    public ChooseTypeListDialog(Context context, ArrayList<RoomTypeBean> popItem, String currid, String itemId, int type, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        this.mContext = context;
        this.popItem = popItem;
        this.currid = currid;
        this.onItemClick = onItemClick;
        this.itemId = itemId;
        this.type = type;
        initDialog();
    }

    public ChooseTypeListDialog(Context context, ArrayList<RoomTypeBean> popItem, String currid, String itemId, int type, String labe, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        this.mContext = context;
        this.popItem = popItem;
        this.currid = currid;
        this.onItemClick = onItemClick;
        this.itemId = itemId;
        this.type = type;
        this.labe = labe;
        initDialog();
    }

    public ChooseTypeListDialog(Context context, ArrayList<RoomTypeBean> popItem, String currid, String itemId, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        this.mContext = context;
        this.popItem = popItem;
        this.currid = currid;
        this.onItemClick = onItemClick;
        this.itemId = itemId;
        initDialog();
    }

    /**
     * Builds the content view once from the constructors, so popItem, type and currid must already
     * be assigned when it runs.
     */
    private void initDialog() {
        View view = View.inflate(mContext, R.layout.dialog_choose_type, null);
        setContentView(view);

        ListView listView = view.findViewById(R.id.lv_pop);

        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismiss();
        });
        listView.setAdapter(adapter = new MyListDialogAdapter());
        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (type == 0) {
                onItemClick.setOnItemClick(i);
                dismiss();
            } else {
                // Each tap appends without a check, so tapping the same row twice adds its id
                // twice, and nothing is ever removed. Example: currid "3" plus a row with id 7
                // gives "3,7".
                currid = currid + "," + popItem.get(i).getId();
                labe = labe + "," + popItem.get(i).getLabel();
                // Redraws the rows so getView re-reads currid and shows the new check.
                adapter.notifyDataSetChanged();
            }
        });

        TextView tv_title = view.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        tv_title.setText(itemId);

        // Close and confirm both return the current labe and currid before dismissing, in either
        // mode.
        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            onItemClick.setOnRemoveClick(labe, currid);
            dismiss();
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            onItemClick.setOnRemoveClick(labe, currid);
            dismiss();
        });
    }


    /**
     * Once shown, the window is stretched to full width with no decor padding and pinned to the
     * bottom of the screen.
     */
    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置要显示的view的上下左右间距，或者宽度
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * setOnItemClick gets a row index in single mode. setOnRemoveClick gets the joined labels and
     * ids from the close or confirm button.
     */
    public interface OnItemClick {
        void setOnItemClick(int position);

        void setOnRemoveClick(String labels, String ids);
    }

    class MyListDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return popItem.size();
        }

        @Override
        public Object getItem(int i) {
            return popItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reuses recycled rows through the holder stored in the tag, so the views are looked
            // up only once per inflated row.
            if (view == null) {
                view = View.inflate(mContext, R.layout.list_item_popup_window3, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(popItem.get(i).getLabel());
            if (type != 0) {
                // Compares the row id, as a string, with each comma piece. With currid "3,7", the
                // rows with id 3 and id 7 show the check.
                if (Arrays.stream(currid.split(",")).filter(id -> id.equals("" + popItem.get(i).getId())).count() > 0) {
                    holder.rg_choose.setVisibility(View.VISIBLE);
                } else {
                    holder.rg_choose.setVisibility(View.GONE);
                }
            } else {
                // Single mode needs the whole currid to equal the id, so a comma list shows no
                // check in this branch.
                if (currid.equals("" + popItem.get(i).getId())) {
                    holder.rg_choose.setVisibility(View.VISIBLE);
                } else {
                    holder.rg_choose.setVisibility(View.GONE);
                }
            }
            return view;
        }

        private class ViewHolder {
            private TextView tv_name;
            private TextView tvPopupItem;
            private TextView tv_org_name;
            private ImageView rg_choose;

            ViewHolder(View rootView) {
                this.tv_org_name = (TextView) rootView.findViewById(R.id.tv_org_name);
                this.rg_choose = (ImageView) rootView.findViewById(R.id.rg_choose);
                this.tv_name = rootView.findViewById(R.id.tv_name);

            }
        }
    }
}

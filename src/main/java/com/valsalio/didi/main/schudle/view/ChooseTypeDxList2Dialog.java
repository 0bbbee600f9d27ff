/*
 * Bottom-sheet picker over RoomTypeBean items that works in single-choice or multi-choice mode,
 * chosen by the int type. With type 0, a tap reports the position and closes. With any other type,
 * taps toggle each bean's select flag in the shared list, and the confirm button hands the whole
 * list back through setOnRemoveClick. Type 1 turns the first row into a shortcut that reports at
 * once, and type 2 shows an extra "all" row that clears every selection. Because the beans are
 * changed in place, the caller's list carries the selection.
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

/**
 * 底部列表选择弹窗 多选
 */

public class ChooseTypeDxList2Dialog extends Dialog {
	/**
	 * Text shown as the dialog title.
	 */
	String itemId = "";
	/**
	 * 0 means single choice; 1 and 2 enable toggling, as described in initDialog and getView.
	 */
	int type = 0;
	/**
	 * Name passed back by the first-row shortcut and by the confirm button; empty unless the
	 * seven-argument constructor is used.
	 */
	String labe = "";


	public ChooseTypeDxList2Dialog(Context context, ArrayList<RoomTypeBean> locationItem, String orgId, String itemId, int type, OnItemClick onItemClick) {
		super(context, R.style.bottomDialog);
		mContext = context;
		popItem = locationItem;
		currid = orgId;
		this.onItemClick = onItemClick;
		this.itemId = itemId;
		this.type = type;
		initDialog();
	}

	public ChooseTypeDxList2Dialog(Context context, ArrayList<RoomTypeBean> locationItem, String orgId, String itemId, int type, String labe, OnItemClick onItemClick) {
		super(context, R.style.bottomDialog);
		mContext = context;
		popItem = locationItem;
		currid = orgId;
		this.onItemClick = onItemClick;
		this.itemId = itemId;
		this.type = type;
		this.labe = labe;
		initDialog();
	}
	public ChooseTypeDxList2Dialog(Context context, ArrayList<RoomTypeBean> locationItem, String orgId, String itemId, OnItemClick onItemClick) {
		super(context, R.style.bottomDialog);
		mContext = context;
		popItem = locationItem;
		currid = orgId;
		this.onItemClick = onItemClick;
		this.itemId = itemId;
		initDialog();
	}


	private OnItemClick onItemClick;
	private ArrayList<RoomTypeBean> popItem;
	private Context mContext;
	private MyListDialogAdapter adapter;
	/**
	 * Current id; must not be null for the "-1" check in initDialog and for single-choice rows in
	 * getView.
	 */
	private String currid;

	public interface OnItemClick {
		void setOnItemClick(int startSpan);
		void setOnRemoveClick(String name, String code, ArrayList<RoomTypeBean> popItem);
	}

	private void initDialog() {
		View dialogView = View.inflate(mContext, R.layout.dialog_choose_type, null);
		setContentView(dialogView);

		ListView ll_container = dialogView.findViewById(R.id.lv_pop);
		TextView tv_close = dialogView.findViewById(R.id.tv_close);
		tv_close.setOnClickListener(view -> dismiss());
		ll_container.setAdapter(adapter = new MyListDialogAdapter());
		ll_container.setOnItemClickListener((adapterView, view, pos, l) -> {
			// Single choice: report the position and close without touching the select flags.
			if (type == 0){
				onItemClick.setOnItemClick(pos);
				dismiss();
			}else {
				// With type 1, row 0 reports labe with code "-1" and the list as it stands, then
				// closes, without toggling row 0.
				if (pos == 0 && type == 1) {
					onItemClick.setOnRemoveClick(labe, "-1", popItem);
					dismiss();
				}else {
					// Hides the dialog-level check once any row is toggled.
					dialogView.findViewById(R.id.rg_choose).setVisibility(View.GONE);
					// Flips the flag: tapping row 2 twice sets it true, then back to false.
					if (popItem.get(pos).getSelect()){
						popItem.get(pos).setSelect(false);
					}else {
						popItem.get(pos).setSelect(true);
					}

					// Marks that a multi-choice edit happened.
					currid = "-1";
				}
				// Redraws the rows so getView reflects the changed select flags.
				adapter.notifyDataSetChanged();
			}

		});

		TextView tv_title = dialogView.findViewById(R.id.tv_title);
		tv_title.setText(itemId);

		TextView tv_sure = dialogView.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(view -> {
			// Confirm always sends code "-1" and the list with its current flags.
			onItemClick.setOnRemoveClick(labe,"-1", popItem);
			dismiss();
		});
		dialogView.findViewById(R.id.tv_close).setOnClickListener(view -> {
			dismiss();
		});

		// The "all" row is visible only for type 2, though its listener below is attached for
		// every type.
		if (type == 2){
			dialogView.findViewById(R.id.ll_ssa).setVisibility(View.VISIBLE);
		}

		if (currid.equals("-1")){
			dialogView.findViewById(R.id.rg_choose).setVisibility(View.VISIBLE);
		}else {
			dialogView.findViewById(R.id.rg_choose).setVisibility(View.GONE);
		}

		dialogView.findViewById(R.id.ll_ssa).setOnClickListener(view -> {


			// Clears every select flag before reporting "全部", so the caller receives a list with
			// nothing selected.
			for (int i = 0; i < popItem.size(); i++) {
				popItem.get(i).setSelect(false);
			}
			onItemClick.setOnRemoveClick("全部",  "-1", popItem);
			dismiss();
		});

	}

	class MyListDialogAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return popItem.size();
		}

		@Override
		public Object getItem(int pos) {
			return popItem.get(pos);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				view = View.inflate(mContext, R.layout.list_item_popup_window3, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_name.setText(popItem.get(i).getLabel());
			// Multi-choice modes show the check from each bean's select flag, while single choice
			// compares currid with getId() as a string, for example "5" with id 5.
			if (type > 0){
				if (popItem.get(i).getSelect()){
					holder.rg_choose.setVisibility(View.VISIBLE);
				}else {
					holder.rg_choose.setVisibility(View.GONE);
				}
			}else {
				if (currid.equals(popItem.get(i).getId()+"")){
					holder.rg_choose.setVisibility(View.VISIBLE);
				}else {
					holder.rg_choose.setVisibility(View.GONE);
				}
			}

			return view;
		}

		private class ViewHolder {
			private TextView tvPopupItem;
			private TextView tv_org_name;
			private ImageView rg_choose;
			private TextView tv_name;

			ViewHolder(View view) {
				tv_org_name = view.findViewById(R.id.tv_org_name);
				rg_choose = view.findViewById(R.id.rg_choose);
				tv_name = view.findViewById(R.id.tv_name);
			}
		}
	}


	/**
	 * Shows the dialog, then makes its window full width with no decor padding and anchors it to
	 * the bottom of the screen.
	 */
	@Override
	public void show() {
		super.show();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
	}
}

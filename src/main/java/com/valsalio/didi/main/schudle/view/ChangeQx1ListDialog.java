/*
 * Shows a full-width bottom dialog listing RoomTypeBean labels and reports the user's choice to an
 * OnItemClick callback. The constructors store the list, current id and title text, then build the
 * view at once through initDialog, so every field initDialog reads must be set before that call.
 * Tapping a row passes its position to setOnItemClick, and the remove row passes itemId to
 * setOnRemoveClick; both then dismiss. The adapter marks the row whose id matches the current id
 * with a check image.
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
 * 底部列表选择弹窗
 */

public class ChangeQx1ListDialog extends Dialog {
	/**
	 * Shown as the title, and also the code handed to setOnRemoveClick; type "10" replaces it with
	 * "-1" after the title is set.
	 */
	String itemId = "";
	/**
	 * Stays "1" with the five-argument constructor; only "10" changes anything in initDialog.
	 */
	String type = "1";


	public ChangeQx1ListDialog(Context context, ArrayList<RoomTypeBean> locationItem, String orgId, String itemId, OnItemClick onItemClick) {
		super(context, R.style.bottomDialog);
		mContext = context;
		popItem = locationItem;
		currid = orgId;
		this.onItemClick = onItemClick;
		this.itemId = itemId;
		initDialog();
	}
	public ChangeQx1ListDialog(Context context, ArrayList<RoomTypeBean> locationItem, String orgId, String itemId, String type, OnItemClick onItemClick) {
		super(context, R.style.bottomDialog);
		mContext = context;
		popItem = locationItem;
		currid = orgId;
		this.onItemClick = onItemClick;
		this.itemId = itemId;
		this.type = type;
		initDialog();
	}


	private OnItemClick onItemClick;
	private ArrayList<RoomTypeBean> popItem;
	private Context mContext;
	private MyListDialogAdapter adapter;
	/**
	 * Current id; must not be null, since initDialog and getView call equals on it.
	 */
	private String currid;

	public interface OnItemClick {
		void setOnItemClick(int startSpan);
		void setOnRemoveClick(String code);
	}

	private void initDialog() {
		View dialogView = View.inflate(mContext, R.layout.dialog_space_qx1, null);
		setContentView(dialogView);

		ListView ll_container = dialogView.findViewById(R.id.lv_pop);
		TextView tv_close = dialogView.findViewById(R.id.tv_close);
		tv_close.setOnClickListener(view -> dismiss());
		ll_container.setAdapter(adapter = new MyListDialogAdapter());
		ll_container.setOnItemClickListener((adapterView, view, pos, l) -> {
			onItemClick.setOnItemClick(pos);
			dismiss();
		});

		// The layout-level rg_choose is shown only when the current id is exactly "-1"; no row id
		// is consulted here.
		if (currid.equals("-1")){
			dialogView.findViewById(R.id.rg_choose).setVisibility(View.VISIBLE);
		}else {
			dialogView.findViewById(R.id.rg_choose).setVisibility(View.GONE);
		}

		TextView ll_remove = dialogView.findViewById(R.id.ll_remove);
		TextView tv_title = dialogView.findViewById(R.id.tv_title);
		tv_title.setText(itemId);

		// Runs after the title is set, so for type "10" the title keeps the passed itemId while
		// the remove callback receives "-1".
		if (type.equals("10")) {
			ll_remove.setText("不需要签到");
			itemId = "-1";
		}
		dialogView.findViewById(R.id.ll_remove).setOnClickListener(view -> {
			onItemClick.setOnRemoveClick(itemId);
			dismiss();
		});

		TextView tv_sure = dialogView.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(view -> {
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
			// Ids are compared as strings: with currid "3" and an item whose getId() is 3,
			// "3".equals("3") shows the check. Every other row hides it, which also clears the
			// mark on a recycled view.
			if (currid.equals(popItem.get(i).getId()+"")){
				holder.rg_choose.setVisibility(View.VISIBLE);
			}else {
				holder.rg_choose.setVisibility(View.GONE);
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
	 * After super.show(), the window is stretched to screen width with its decor padding removed,
	 * so the content reaches both edges, and is pinned to the bottom.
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

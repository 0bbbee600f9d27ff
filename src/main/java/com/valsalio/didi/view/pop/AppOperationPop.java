/*
 * A full-screen popup that shows one or two option buttons next to a chosen app icon. It also
 * draws a mask view framing that icon, and tapping the mask closes the popup. The constructor
 * caches the screen size, inflates the layout and adds buttons for the given type. The caller then
 * passes the icon's screen position to setViewLocation and shows the popup. A button click
 * dismisses the popup, then calls the listener method that matches the button's label, and every
 * dismissal is passed on to the listener's onDismiss.
 */
package com.valsalio.didi.view.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.organizational.ScreenUtil;
import com.valsalio.didi.view.RectCoverView;
import com.luck.picture.lib.tools.ScreenUtils;

public class AppOperationPop extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context mContext;
    private int screenWidth;
    private int screenHeight;
    private RectCoverView rcvMaskView;
    private LinearLayout llOptionContent;

    /**
     * These type values pick which buttons initOptions adds. Any other value adds no buttons.
     */
    public static int POTION_REMOVE = 0;
    public static int POTION_ADD = 1;
    public static int POTION_MOVE_AND_SORT = 2;
    private OnItemSelectListener mItemSelectListener;

    public interface OnItemSelectListener {
        void removeApp();

        void addApp();

        void sortApp();

        void onDismiss();
    }

    public AppOperationPop(Context context, int type) {
        super(context);
        mContext = context;

        // The screen size is cached here because setOptionContentPosition compares the anchor
        // against half of each dimension.
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        initView();

        initOptions(type);
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_work_bench_app_operation, null);
        // With MATCH_PARENT on both sides and clipping turned off, the popup window spans the
        // whole screen, so the mask can cover everything around the icon.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A non-null background lets PopupWindow close on outside touches and the back key while
        // it is focusable.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable());
        this.setContentView(view);
        // The popup listens to its own dismissal so onDismiss can pass it on to
        // mItemSelectListener.
        this.setOnDismissListener(this);
        this.setClippingEnabled(false);

        rcvMaskView = view.findViewById(R.id.rcv_view);
        llOptionContent = view.findViewById(R.id.ll_app_option_content);

        rcvMaskView.setOnClickListener(v -> dismiss());

    }

    private void initOptions(int type) {
        if (type == POTION_REMOVE) {
            llOptionContent.addView(createOptionButton("移除常用",
                    R.drawable.ic_work_bench_mine_app_delete_home));
        } else if (type == POTION_ADD) {
            llOptionContent.addView(createOptionButton("添加常用",
                    R.drawable.ic_work_bench_mine_app_add));
        } else if (type == POTION_MOVE_AND_SORT) {
            llOptionContent.addView(createOptionButton("移除常用",
                    R.drawable.ic_work_bench_mine_app_delete_home));
            llOptionContent.addView(createOptionButton("排序",
                    R.drawable.ic_work_bench_mine_app_sort));
        }
    }

    /**
     * strResId is a drawable resource, shown to the left of the text.
     */
    private TextView createOptionButton(String content, int strResId) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setPadding(ScreenUtil.dip2px(mContext, 12),
                ScreenUtil.dip2px(mContext, 5),
                0, ScreenUtil.dip2px(mContext, 5));
        textView.setLayoutParams(params);
        textView.setText(content);
        textView.setTextSize(14);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_333));
        textView.setCompoundDrawablePadding(ScreenUtil.dip2px(mContext, 4));
        Drawable drawable = mContext.getResources().getDrawable(strResId);
        // setCompoundDrawables draws the drawable at its current bounds, so they must be set to
        // its intrinsic size or it would not appear.
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mItemSelectListener != null) {
                    // The click is routed by the button's label, so these strings must stay
                    // identical to the labels passed in initOptions.
                    String text = ((TextView) v).getText().toString();
                    if (text.equals("移除常用")) {
                        mItemSelectListener.removeApp();
                    } else if (text.equals("添加常用")) {
                        mItemSelectListener.addApp();
                    } else if (text.equals("排序")) {
                        mItemSelectListener.sortApp();
                    }
                }
            }
        });
        return textView;
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // The anchor's position is ignored here. Because the window fills the screen, bottom
            // gravity with zero offsets simply covers the display, and any exception from showing
            // is caught and printed.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(View view, Bitmap bitmap) {
        try {
            showAsDropDown(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * location holds the icon's screen x and y. The mask is placed 8dp above and to the left of
     * that point, so at density 2 an icon at (100, 400) gives a mask at (84, 384).
     */
    public void setViewLocation(int[] location) {
        setOptionContentPosition(location);
        rcvMaskView.setPosition(location[0] -
                ScreenUtil.dip2px(rcvMaskView.getContext(), 8), location[1] -
                ScreenUtil.dip2px(rcvMaskView.getContext(), 8));
    }

    private void setOptionContentPosition(int[] location) {
        // Posting defers the work until after layout, so getHeight returns the real height of the
        // added buttons.
        llOptionContent.post(new Runnable() {
            @Override
            public void run() {
                int left = location[0];
                int top;
                // For example, with screenWidth 1080 and x 700, x is past the midpoint, so left
                // moves back 60dp (120px at density 2) to 580. This keeps the menu from running
                // off the right edge.
                if (location[0] > screenWidth / 2) {
                    left = location[0] - ScreenUtils.dip2px(mContext, 60);
                }
                // In the lower half the menu goes above the icon, ending 20dp above location[1].
                // Otherwise it starts 66dp below location[1].
                if (location[1] > screenHeight / 2) {
                    top = location[1] - llOptionContent.getHeight() - ScreenUtils.dip2px(mContext, 20);
                } else {
                    top = location[1] + ScreenUtils.dip2px(mContext, 66);
                }
                // The cast requires llOptionContent's parent in the layout to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llOptionContent.getLayoutParams();
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                llOptionContent.setLayoutParams(layoutParams);
                // The menu is made visible only after its margins are set.
                llOptionContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDismiss() {
        if (mItemSelectListener != null) {
            mItemSelectListener.onDismiss();
        }
    }

    /**
     * If no listener is set, button clicks and dismissals only close the popup.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mItemSelectListener = listener;
    }
}

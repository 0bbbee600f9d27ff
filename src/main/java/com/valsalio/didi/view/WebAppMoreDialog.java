/*
 * Bottom sheet of web-page actions. The constructor inflates the layout and wires each row: every
 * action row hands a fixed key string to the caller's OnViewClick and then dismisses, while the
 * cancel row only dismisses. show() widens the window to the full screen width and pins it to the
 * bottom edge.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valsalio.didi.R;

public class WebAppMoreDialog extends Dialog {
    private Context mContext;
    private OnViewClick onViewClick;

    /**
     * The listener is stored without a null check, so a null listener throws as soon as an action
     * row is tapped.
     */
    public WebAppMoreDialog(Context context,OnViewClick onViewClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.onViewClick = onViewClick;
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(mContext, R.layout.dialog_web_app_more, null);
        setContentView(view);
        view.findViewById(R.id.rl_refresh).setOnClickListener(view1 -> {
            onViewClick.setOnViewClick("refresh");
            dismiss();
        });
        view.findViewById(R.id.rl_copy_link).setOnClickListener(view12 -> {
            onViewClick.setOnViewClick("copy");
            dismiss();
        });
        view.findViewById(R.id.rl_open).setOnClickListener(v -> {
            // The key is spelled "browerser", and listeners must compare against that exact
            // string.
            onViewClick.setOnViewClick("browerser");
            dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public interface  OnViewClick{
        void setOnViewClick(String type);
    }
    @Override
    public void show() {
        super.show();
        // getWindow() is read after super.show(). Decor padding is cleared so that the
        // MATCH_PARENT width reaches the screen edges.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }


}

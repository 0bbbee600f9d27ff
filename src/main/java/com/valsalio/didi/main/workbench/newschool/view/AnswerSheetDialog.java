/*
 * Builds the answer-sheet dialog from the list and summary text handed to its constructor.
 * onCreate inflates dialog_sheet_answer, and initView binds the adapter and wires two controls.
 * rl_diss only dismisses the dialog, while btn_jiaojuan dismisses it and then posts code 819 for
 * other subscribers. show then stretches the window over the screen. Registration happens in
 * onStart, and onStop, onDetachedFromWindow and setOnDismiss each unregister.
 */
package com.valsalio.didi.main.workbench.newschool.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.workbench.newschool.adapter.AnswerSheetAdapter;
import com.valsalio.didi.main.workbench.newschool.model.ExamsitemBean;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.utils.EventBusUtil;
import com.valsalio.didi.view.PwdEditText;
import com.valsalio.didi.view.xtablayout.CircularProgressBar1;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen sheet that lists ExamsitemBean rows through AnswerSheetAdapter. It listens on
 * EventBus from the time it starts until it stops, and closes when code 818 arrives.
 */
public class AnswerSheetDialog extends AlertDialog {

    private TextView tv_diag2, tv_weizuo,tv_start_exam_sum;
    private RecyclerView ans_recyclerView;
    private PwdEditText etGoogleVerCode;
    private CircularProgressBar1 cpbLoading;
    private QMUIRoundButton btn_commit;
    private QMUIRoundButton btn_close;
    private QMUIRoundButton btn_jiaojuan;
    private BtnSureOnClick sureOnClick;
    private RelativeLayout rl_diss;
    private String sdaa = "";
    private int qnum1 = 0;
    private ArrayList<ExamsitemBean>  examsitemBeans ;
    private AnswerSheetAdapter adapter = new AnswerSheetAdapter();


    /**
     * Only stores its arguments. The views do not exist until onCreate runs on the first show.
     */
    public AnswerSheetDialog(Context context,ArrayList<ExamsitemBean> examsitemBean,int qnum1,String sdaa2, BtnSureOnClick sureOnClick) {
        super(context);
        this.sureOnClick = sureOnClick;
        this.examsitemBeans = examsitemBean;
        this.qnum1 = qnum1;
        this.sdaa = sdaa2;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusUtil.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Also runs when the owning activity goes away while the dialog is still open.
        EventBusUtil.unregister(this);
        super.onDetachedFromWindow();
    }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sheet_answer);
        initView();
    }
    private void initView() {
        ans_recyclerView = findViewById(R.id.ans_recyclerView);
        rl_diss = findViewById(R.id.rl_diss);
        btn_jiaojuan = findViewById(R.id.btn_jiaojuan);
        // If dialog_sheet_answer has no view with this id, findViewById returns null and the
        // setText below throws.
        tv_start_exam_sum = findViewById(com.vonechain.zhiyun.R.id.tv_start_exam_sum);
        adapter.bindToRecyclerView(ans_recyclerView);
        adapter.setNewData(examsitemBeans);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // String concatenation turns a null sdaa into the text "null" instead of failing.
        tv_start_exam_sum.setText(""+sdaa);

        rl_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerSheetDialog.this.dismiss();
                // Inside this anonymous listener, this is the listener, not the dialog; the
                // dialog's own unregistering happens in onStop.
                EventBusUtil.unregister(this);
            }
        });

        btn_jiaojuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerSheetDialog.this.dismiss();

                // This dialog's handler reacts only to 818, so the 819 it posts here does not
                // reach its switch.
                EventBus.getDefault().post(new EventBusBean(819));
                EventBusUtil.unregister(this);
            }
        });



    }
    @Override
    protected void onStop() {
        EventBusUtil.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ondss(EventBusBean eventBusBean) {
        // Codes other than 818 are ignored. MAIN delivery runs the dismiss on the UI thread even
        // when the event was posted from another thread.
        switch (eventBusBean.getCode()) {
            case 818:
            setOnDismiss();

            break;
        }
    }





    @Override
    public void show() {
        // super.show creates the window and runs onCreate on the first call, so the attribute
        // changes below have a window to apply to.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Clearing the decor padding, and making the background transparent further down, removes
        // the default dialog inset and frame. The content then fills the full width and height set
        // above.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    public void setOnDismiss() {

        // Here this is the dialog itself, the same object registered in onStart.
        AnswerSheetDialog.this.dismiss();
        EventBusUtil.unregister(this);
    }


    /**
     * Type of the callback passed to the constructor and kept in sureOnClick; it takes a single
     * String.
     */
    public interface BtnSureOnClick {
        void setOnClickListener(String etGoogleVerCode);
    }
}

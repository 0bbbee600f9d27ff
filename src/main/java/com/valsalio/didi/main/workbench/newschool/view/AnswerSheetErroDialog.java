/*
 * Shows the error answer sheet, with the same lifecycle as AnswerSheetDialog but using
 * dialog_sheet_answer_erro and AnswerSheetErroAdapter, and it closes itself on code 820. The
 * constructor only stores the list and the summary text. onCreate inflates the layout, and
 * initView fills the list, wires rl_diss to dismiss, and wires btn_jiaojuan to dismiss and post
 * 819. show widens the window to full screen, and onStop and onDetachedFromWindow both unregister
 * from the bus.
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
import com.valsalio.didi.main.workbench.newschool.adapter.AnswerSheetErroAdapter;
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

public class AnswerSheetErroDialog extends AlertDialog {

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
    private AnswerSheetErroAdapter adapter = new AnswerSheetErroAdapter();


    public AnswerSheetErroDialog(Context context,ArrayList<ExamsitemBean> examsitemBean,int qnum1,String sdaa2, BtnSureOnClick sureOnClick) {
        super(context);
        this.sureOnClick = sureOnClick;
        this.examsitemBeans = examsitemBean;
        this.qnum1 = qnum1;
        this.sdaa = sdaa2;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes each time the dialog is shown, so an 820 posted while it is open triggers
        // setOnDismiss.
        EventBusUtil.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBusUtil.unregister(this);
        super.onDetachedFromWindow();
    }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sheet_answer_erro);
        initView();
    }
    private void initView() {
        ans_recyclerView = findViewById(R.id.ans_recyclerView);
        rl_diss = findViewById(R.id.rl_diss);
        btn_jiaojuan = findViewById(R.id.btn_jiaojuan);
        // A layout without this id makes findViewById return null, and the setText below then
        // throws.
        tv_start_exam_sum = findViewById(com.vonechain.zhiyun.R.id.tv_start_exam_sum);
        adapter.bindToRecyclerView(ans_recyclerView);
        adapter.setNewData(examsitemBeans);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A null sdaa shows as the text "null"; the empty default shows nothing.
        tv_start_exam_sum.setText(""+sdaa);

        rl_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnswerSheetErroDialog.this.dismiss();
                // this is the anonymous listener here, not the dialog; the dialog leaves the bus
                // through onStop or onDetachedFromWindow.
                EventBusUtil.unregister(this);
            }
        });

        btn_jiaojuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerSheetErroDialog.this.dismiss();
                // Unregistering here does not keep other subscribers from getting 819. This
                // dialog's ondss handles only 820, so this post never acts on the dialog.
                EventBusUtil.unregister(this);
                EventBus.getDefault().post(new EventBusBean(819));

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
        // Only 820 is acted on and every other code is dropped; MAIN delivery keeps the dismiss on
        // the UI thread.
        switch (eventBusBean.getCode()) {
            case 820:
            setOnDismiss();

            break;
        }
    }





    @Override
    public void show() {
        // The layout attributes are set after super.show, once the window exists and onCreate has
        // run.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    public void setOnDismiss() {

        // Reached from ondss; this is the dialog itself, the same object registered in onStart.
        AnswerSheetErroDialog.this.dismiss();
        EventBusUtil.unregister(this);
    }


    public interface BtnSureOnClick {
        void setOnClickListener(String etGoogleVerCode);
    }
}

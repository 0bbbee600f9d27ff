/*
 * A full-screen dialog to confirm submitting an exam. It shows qnum1 out of qnum as a circular
 * progress value and as a count. When type is 0, it asks the user to confirm, mentioning how many
 * questions remain when that count is not zero. Any other type states that time is up, hides the
 * close button and leaves only a relabelled confirm button. Confirming dismisses the dialog, then
 * calls onSure with an empty string.
 */
package com.valsalio.didi.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.view.xtablayout.CircularProgressBar1;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SubExamDataDialog extends AlertDialog {

  private PwdEditText etGoogleVerCode;

  private CircularProgressBar1 cpbLoading;
  private QMUIRoundButton btn_close;
  private BtnSureOnClick sureOnClick;
  private TextView tv_weizuo,tv_diag2;
  /**
   * Used only in initView: qnum1 is divided by qnum for the progress value, and qnum minus qnum1
   * is the remaining count.
   */
  private int qnum=0,qnum1=0;
  private int type=0;

  public SubExamDataDialog(Context context, int qnum, int qnum1, int type, BtnSureOnClick sureOnClick) {
    super(context);
    this.sureOnClick = sureOnClick;
    this.qnum =qnum;
    this.qnum1 =qnum1;
    this.type =type;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_sub_exam_data);
    initView();
  }

  private QMUIRoundButton btn_commit;

  private void initView() {
    cpbLoading = (CircularProgressBar1) findViewById(R.id.cpbLoading);
    btn_commit = findViewById(com.vonechain.zhiyun.R.id.btn_commit);
    btn_close = findViewById(R.id.btn_close);
    tv_weizuo = (TextView)findViewById(R.id.tv_weizuo);
    tv_diag2 = (TextView)findViewById(R.id.tv_diag2);
    btn_close.setOnClickListener((v) -> dismiss());
    // Dismisses before calling back; sureOnClick must be non-null, or this click throws.
    btn_commit.setOnClickListener((v) -> {dismiss();sureOnClick.onSure("");});
    // Float division, then scaled to 0–100 and truncated: 15 of 20 gives 0.75 * 100 = 75. With
    // qnum 0 and qnum1 0 the result is NaN, which casts to 0.
    int jd = (int)  (((float)qnum1/(float)qnum )*100);
    cpbLoading.setProgress(jd);
    // Shows the count as qnum1/qnum, e.g. 15/20.
    tv_diag2.setText(qnum1+"/"+qnum+"题");
    if(type==0){
      int jishu = 0;
      // With 20 and 15, jishu is 5. It is inserted in the HTML prompt with that number coloured.
      jishu = qnum-qnum1;
      String a = "";
      a +=jishu;
      if(jishu!=0){
        String st = "还有<font color='#2F3CED'> "+a+" </font>题未做，是否确认交卷？";
        tv_weizuo.setText(Html.fromHtml(st));
      }else{
        tv_weizuo.setText("是否确认交卷？");
      }
      btn_commit.setVisibility(View.VISIBLE);
    }else{
      // Time-up case: only the confirm button stays. Its listener is set again with the same
      // dismiss-then-callback behaviour.
      tv_weizuo.setText("考试时间已到，已自动交卷");
      btn_commit.setVisibility(View.VISIBLE);
      btn_close.setVisibility(View.GONE);
      btn_commit.setText("确定");
      btn_commit.setOnClickListener((v) -> {dismiss();sureOnClick.onSure("");});
    }

  }

  @Override
  public void show() {
    // Same full-screen window setup as in the share dialog, applied after super.show so the window
    // exists.
    super.show();
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    window.getDecorView().setPadding(0, 0, 0, 0);
    window.setAttributes(params);
    window.setGravity(Gravity.CENTER);
    window.setBackgroundDrawableResource(android.R.color.transparent);
  }

  /**
   * Clears etGoogleVerCode if it is set, then dismisses.
   */
  public void setOnDismiss() {
    if (etGoogleVerCode != null) {
      etGoogleVerCode.setText("");
    }
    dismiss();
  }

  public interface BtnSureOnClick {
        void onSure(String code);
  }



}

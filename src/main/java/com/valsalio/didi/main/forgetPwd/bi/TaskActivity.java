/*
 * Runs the task-center screen: the user's header and level progress bar, a seven-day sign-in
 * streak, one recommended task, and lists of growth and daily tasks. initData shows the cached
 * user, then fires six presenter requests; the presenter answers through the notify* and
 * getInviteCodeDataSuccess callbacks, which fill the views from the presenter's lists. Tapping a
 * task's go-finish control records which section it came from in upTaskList and opens the task
 * screen through TaskUtil. When any started activity returns, onActivityResult reloads only that
 * section. Sign-in and invite binding follow the same pattern: a click sends a request, and the
 * matching callback updates labels, streak images and the level info.
 */
package com.valsalio.didi.main.forgetPwd.bi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.didi.R;
import com.valsalio.didi.config.Constants;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.home.BaseActivity;
import com.valsalio.didi.main.home.BaseListAdapter;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.model.UserLevelBean;
import com.valsalio.didi.utils.Base64ImgeUtil;
import com.valsalio.didi.utils.DateUtil;
import com.valsalio.didi.utils.DialogUtil;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.TaskUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.CustomListView;
import com.valsalio.didi.view.TitleBarView;
import com.valsalio.didi.view.WaterView;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.rxbus2.RxBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The presenter, created in createPresenter, owns all task, sign and invite data; this activity
 * only reads its lists and getters when a callback arrives.
 */
public class TaskActivity extends BaseActivity<TaskPresenter> implements TaskContract.View, View.OnClickListener {

    private TitleBarView tbvTask;
    private ImageView ivLevel;
    private TextView tvDailySign;
    private TextView tvLevel;
    private TextView tvTaskName;
    private TextView tvStartLevel;
    private TextView tvEndLevel;
    private ProgressBar pbLevel;
    private ImageView ivSing1;
    private ImageView ivSing2;
    private ImageView ivSing3;
    private ImageView ivSing4;
    private ImageView ivSing5;
    private ImageView ivSing6;
    private ImageView ivSing7;
    private TextView tvPower;

    private CustomListView lvGrowthTask;
    private CustomListView lvDailyTasks;
    /**
     * Request code that, with STRATEGY_REQUEST_CODE, makes onActivityResult reload the avatar from
     * Constants.userHeadImg.
     */
    public static final int REQUEST_CODE = 30;
    /**
     * Consecutive sign-in days; it stays 0 until sign info arrives and drives both the streak
     * images and the reward shown by setPowerText.
     */
    private int keepSign = 0;
    private boolean isBindedInvite = false;//是否绑定邀请码
    private DayTaskAdapter dayTaskAdapter;
    Dialog dialog;
    /**
     * Progress bar width in pixels, read after layout in setPos and used to place the power label.
     */
    private int pdWidth;
    /**
     * Result with this code triggers getTaskStrategy and also an avatar reload.
     */
    public static final int STRATEGY_REQUEST_CODE = 10;
    private GrowthTaskAdapter growthTaskAdapter;
    private LinearLayout llGrowthTask;
    private LinearLayout llDailyTasks;
    private CircleImageView civIcon;
    private TextView tvName;
    private TextView tvBindInvite;
    /**
     * Code of the recommended task to open; while it is empty, the go-finish click does nothing.
     */
    private String recommendTaskCode = "";
    private TextView tvGoFinishRecommend;
    private TextView tvTaskPower;
    private TextView tvAmount;
    private TextView tvFinishedRecommend;
    private TextView tvStartEndLevel;
    public static final int REQUEST_CODEd = 50;
    //申明位置
    private int currentPosition;

    /**
     * Section to refresh after returning; it is 0 until a go-finish control is tapped and is not
     * cleared afterwards, so every later activity result reloads that same section again.
     */
    private int upTaskList;
    /**
     * Values stored in upTaskList and matched in the switch in onActivityResult.
     */
    private final int Recommend_Task_Code = 1;
    private final int Growth_Task_Code = 2;
    private final int Daily_Task_Code = 3;

    @Override
    protected void initView() {
        civIcon = (CircleImageView) findViewById(R.id.civ_icon);
        tvPower = (TextView) findViewById(R.id.tv_power);
        tbvTask = (TitleBarView)findViewById(R.id.tbv_task);
        // Ties the immersive status bar to the placeholder view so the content sits below the
        // system status bar.
        ImmersionBar.with(this).statusBarView(findViewById(R.id.status_bar_view)).init();
        tvDailySign =(TextView)findViewById(R.id.tv_daily_sign);
        ivSing1 = (ImageView)findViewById(R.id.iv_sing_1);
        ivSing2 = (ImageView)findViewById(R.id.iv_sing_2);
        ivSing3 = (ImageView)findViewById(R.id.iv_sing_3);
        ivSing4 = (ImageView)findViewById(R.id.iv_sing_4);
        ivSing5 = (ImageView)findViewById(R.id.iv_sing_5);
        ivSing6 = (ImageView)findViewById(R.id.iv_sing_6);
        ivSing7 = (ImageView)findViewById(R.id.iv_sing_7);
        //推荐任务
        tvTaskName = findViewById(R.id.tv_task_name);
        tvTaskPower = findViewById(R.id.tv_task_power);
        tvAmount = findViewById(R.id.tv_amount);
        tvGoFinishRecommend = findViewById(R.id.tv_go_finish);
        tvFinishedRecommend = findViewById(R.id.tv_finished_recommend);

        llGrowthTask = findViewById(R.id.ll_growth_task);
        lvGrowthTask = findViewById(R.id.lv_growth_task);
        llDailyTasks = findViewById(R.id.ll_daily_tasks);
        lvDailyTasks = findViewById(R.id.lv_daily_tasks);
        tvName = findViewById(R.id.tv_name);
        ivLevel = findViewById(R.id.iv_level);
        tvLevel = findViewById(R.id.tv_level);
        tvStartEndLevel = findViewById(R.id.tv_start_end_level);
        tvStartLevel = findViewById(R.id.tv_start_level);
        pbLevel = findViewById(R.id.pb_level);
        tvEndLevel = findViewById(R.id.tv_end_level);
        tvBindInvite = findViewById(R.id.tv_bind_invite);
        // The invite click is wired here; the sign and recommend clicks are wired in initEvent,
        // and all three go to onClick.
        tvBindInvite.setOnClickListener(this);
        dayTaskAdapter = new DayTaskAdapter();
        lvDailyTasks.setAdapter(dayTaskAdapter);
        growthTaskAdapter = new GrowthTaskAdapter();
        lvGrowthTask.setAdapter(growthTaskAdapter);
    }



    @Override
    protected void initEvent() {
        tvDailySign.setOnClickListener(this);
        tvGoFinishRecommend.setOnClickListener(this);
        // Right title-bar icon opens the task record page in MyWebViewActivity, passing the URL
        // and title in the bundle.
        tbvTask.ivRight.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.webViewTaskRecordUrl);
            bundle.putString("webViewTitle", getString(R.string.task_record));
            startActivity(MyWebViewActivity.class,bundle);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ddddd", "-------onResume----------");

    }

    @Override
    protected void initTitleBar() {
        tbvTask.setTitle(this,true,getString(R.string.task_center),null);
        tbvTask.setTvTitleColor(ContextCompat.getColor(this,R.color.white));
        tbvTask.setImgBtnBack(R.drawable.ic_white_btn_back);
        tbvTask.ivRight.setImageResource(R.drawable.ic_power_record);
    }

    @Override
    protected TaskPresenter createPresenter() {
        return new TaskPresenter(this);
    }

    @Override
    protected void initData() {
        // Reading the cached user can fail; the catch only skips the header fill, so the presenter
        // requests below still run.
        try {
            UserBean userBean = SpUtil.readUserBean();
            GlideUtils.loadMyHeadImg(userBean.getHeadImg(), civIcon);
            tvName.setText(userBean.getNickName());
            tvLevel.setText(userBean.getLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Six independent requests; each is answered by its own callback, and this code does not
        // rely on the order in which they arrive.
        mPresenter.getReqUserLevelInfo();
        mPresenter.getInviteCodeData();
        mPresenter.sendSignRewardInfo();
        mPresenter.sendReqRecommendTaskDate();
        mPresenter.sendReqGrowthTaskDate();
        mPresenter.sendReqDailyTaskDate();
    }

    private void setPowerText(boolean isSigned) {
        try {
            // When signed, shows today's reward for the current streak; when not, shows the reward
            // for streak + 1, i.e. what signing now would earn. Example: keepSign 3 and not signed
            // asks for day 4. Any exception leaves the previous text unchanged.
            tvPower.setText(String.format(getString(isSigned ? R.string.today_sign_in_get_power : R.string.today_sign_in), mPresenter.getDailyRewardNum(isSigned ? keepSign : keepSign + 1)));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_daily_sign:
                // The label text is the sign state: only the "daily sign" text (set by
                // notifySignInfoSuccess) allows a request, so a signed label makes the tap a
                // no-op.
                if(tvDailySign.getText().toString().equals(getString(R.string.daily_sign))){
                    // Disabled so repeated taps cannot send duplicate sign requests;
                    // notifySignFail re-enables it, while the success path leaves it disabled.
                    tvDailySign.setClickable(false);
                    // Sends the day number being signed (streak + 1) with the current time.
                    mPresenter.sendSign(keepSign + 1, DateUtil.getCurrentTime());
                }
                break;
            case R.id.tv_bind_invite:
                // Only an unbound user gets the six-digit code dialog; once bound, the tap is
                // ignored.
                if(!isBindedInvite){//未绑定
                    DialogUtil.showDialogSixNumber(this,getString(R.string.bind_invite),new DialogUtil.OnBtnListener(){

                        @Override
                        public void onBtnConfirm(Object obj) {
                            // The dialog hands back the entered code as its confirm object.
                            String invite = (String) obj;
                            mPresenter.sendReqInviteBind(invite);
                        }

                        @Override
                        public void onBtnCancel(Object obj) {

                        }
                    });
                }
                break;
            case R.id.tv_go_finish:
                if(!recommendTaskCode.isEmpty()){
                    // Recorded before leaving so onActivityResult reloads the recommended task on
                    // return.
                    upTaskList = Recommend_Task_Code;
                    TaskUtil.jumpActivity(TaskActivity.this, recommendTaskCode);
                }
                break;
        }
    }

    @Override
    public void notifyUserLevelInfo(UserLevelBean userLevelBean) {
        tvLevel.setText(userLevelBean.getUserLevelName());
        // Shows progress as "current/required", e.g. "40/100".
        tvStartEndLevel.setText(userLevelBean.getUserPower()+"/"+userLevelBean.getUpPower());
        tvStartLevel.setText(userLevelBean.getUserLevelName());
        tvEndLevel.setText(userLevelBean.getUpLevelName());
        // Max is set before progress because ProgressBar clamps progress to the current max.
        pbLevel.setMax(userLevelBean.getUpPower());
        pbLevel.setProgress(userLevelBean.getUserPower());
        setPos();
    }


    //获取宽度,设置textView的位置
    public void setPos() {

        //初始化位置
        currentPosition = 0;
        // UNSPECIFIED specs let the label report its natural width before any layout pass.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvStartEndLevel.measure(width, height);
        int measuredWidth = tvStartEndLevel.getMeasuredWidth();
        // The bar's width is 0 until it is laid out, so the placement waits for a global layout
        // pass.
        pbLevel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this listener runs once for each setPos call.
                pbLevel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pdWidth = pbLevel.getWidth();

                // Example: progress 40, max 100, bar width 500 px gives a rate of 0.4 and an
                // offset of 200 px.
                float progressRate = (float) pbLevel.getProgress() / (float) pbLevel.getMax();

                int newXPosition = (int) (progressRate * pdWidth);

                // currentPosition is reset to 0 in setPos, so after this line it equals the offset
                // just computed.
                currentPosition = currentPosition + newXPosition;

                // While the offset is under half the label's width (e.g. under 40 px for an 80 px
                // label), the label keeps its current translation so it does not run past the left
                // edge.
                if(currentPosition< measuredWidth/2){//不能超出屏幕左侧
                    return;
                }

                // Applied as a translation, so it is relative to the label's laid-out position.
                tvStartEndLevel.setTranslationX(currentPosition);
            }
        });

    }

    @Override
    public void notifySignInfoSuccess(SignInfoBean signInfoBean) {
        tvDailySign.setText(getString(signInfoBean.isSignStatus() ? R.string.signed : R.string.daily_sign));
        // An empty streak string counts as 0; any other value is parsed as an integer.
        keepSign = signInfoBean.getKeepSign().isEmpty() ? 0 : Integer.parseInt(signInfoBean.getKeepSign());
        setPowerText(signInfoBean.isSignStatus());
        showKeepSingImgView();
    }

    /**
     * Marks the first keepSign images as signed, up to seven; the images are only set, never
     * cleared, so a smaller streak leaves earlier marks in place.
     */
    private void showKeepSingImgView(){
        //显示连续签到天数
        if(keepSign >= 1){
            setKeepSingImag(ivSing1);
            if(keepSign >= 2){
                setKeepSingImag(ivSing2);
                if(keepSign >= 3){
                    setKeepSingImag(ivSing3);
                    if(keepSign >= 4){
                        setKeepSingImag(ivSing4);
                        if(keepSign >= 5){
                            setKeepSingImag(ivSing5);
                            if(keepSign >= 6){
                                setKeepSingImag(ivSing6);
                                if(keepSign >= 7){
                                    setKeepSingImag(ivSing7);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    private void setKeepSingImag(ImageView imageView){
        imageView.setImageResource(R.drawable.ic_task_singed_in);
    }

    @Override
    public void notifySignSuccess(int keepSign, int power) {
        // Signing adds power, so the level info and progress bar are requested again.
        mPresenter.getReqUserLevelInfo();
        this.keepSign = keepSign ;
        Adjust.trackEvent(new AdjustEvent("<sign_in_event_token>"));
        // The dialog shows the streak and earned power; closing it also sets the label to signed.
        showSignSuccessDialog(power);
        setPowerText(true);
        showKeepSingImgView();
    }

    @Override
    public void notifySignFail(String msg) {
        // Re-enabled so the user can retry after a failed sign request.
        tvDailySign.setClickable(true);
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void notifyGrowthTaskAdapterDataChang() {
        // The list is hidden whenever the presenter's growth list is empty; otherwise the adapter
        // reloads from it.
        if(growthTaskAdapter != null && !mPresenter.getGrowthTaskBeanList().isEmpty()){
            lvGrowthTask.setVisibility(View.VISIBLE);
            growthTaskAdapter.setListData();
        }else{
            lvGrowthTask.setVisibility(View.GONE);
        }

    }

    @Override
    public void notifyDailyTaskAdapterDataChang() {
        // Same rule as the growth list, applied to the daily tasks.
        if(dayTaskAdapter != null && !mPresenter.getDailyTaskBeanList().isEmpty()){
            lvDailyTasks.setVisibility(View.VISIBLE);
            dayTaskAdapter.setListData();
        }else{
            lvDailyTasks.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyRecommendTaskAdapterDataChang() {
        // Only the first recommended task is shown; an empty list leaves the section's views
        // unchanged.
        if(!mPresenter.getRecommendTaskBeanList().isEmpty()){
            TaskBean taskBean = mPresenter.getRecommendTaskBeanList().get(0);
            tvTaskName.setText(taskBean.getTaskName());
            tvTaskPower.setText("+" + taskBean.getPower() + " " + getString(R.string.power));
            recommendTaskCode = taskBean.getCode();
            // Finished tasks show the finished label in place of the go-finish button.
            if(taskBean.isFinished()){
                tvFinishedRecommend.setVisibility(View.VISIBLE);
                tvGoFinishRecommend.setVisibility(View.GONE);
            }else{
                tvFinishedRecommend.setVisibility(View.GONE);
                tvGoFinishRecommend.setVisibility(View.VISIBLE);
            }
            String afterChangeStr = taskBean.getAmount();
            // A null, empty or literal "0" amount hides the amount and returns early, which also
            // skips the currency icon; a value such as "0.00" is not caught here.
            if(afterChangeStr == null || afterChangeStr.isEmpty() || afterChangeStr.equals("0")){
                tvAmount.setVisibility(View.GONE);
                return;
            }
            String currency;
            // The amount must be a decimal string, since BigDecimal throws NumberFormatException
            // for anything else.
            BigDecimal bigDecimal = new BigDecimal(afterChangeStr);
            if(TextUtils.equals(taskBean.getCurrency(), "BTC")){
                // BTC is shown in satoshis: the amount times WaterView.HUNDRED_MILLION, set to
                // scale 0, followed by the satoshi label.
                currency = "+"+bigDecimal.multiply(WaterView.HUNDRED_MILLION).setScale(0).toPlainString()+getString(R.string.satoshis);
            }else {
                // Other currencies keep four decimals with HALF_UP, e.g. 1.23456 becomes "+1.2346
                // USDT".
                currency = "+"+bigDecimal.setScale(4, RoundingMode.HALF_UP).toPlainString()+" "+taskBean.getCurrency();
            }

            tvAmount.setText(currency);
            tvAmount.setVisibility(View.VISIBLE);
            // The icon beside the amount is picked by the same BTC check as the text.
            if(TextUtils.equals(taskBean.getCurrency(), "BTC")) {
                tvAmount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(TaskActivity.this, R.drawable.ic_task_recommed_btc),null,null,null);
            }else {
                tvAmount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(TaskActivity.this, R.drawable.ic_task_recommed_usdt),null,null,null);

            }
        }
    }

    @Override
    public void notifyInviteBindSuccess(String successInviteStr) {
        mPresenter.getReqUserLevelInfo();
        // The bind request is only sent while unbound, so flipping the flag turns it from false to
        // true.
        isBindedInvite = !isBindedInvite;
        tvBindInvite.setText(isBindedInvite ? R.string.binded_invite : R.string.bind_invite);
        AdjustEvent adjustEvent = new AdjustEvent("<bind_invite_event_token>");
        // The bound code is attached to the analytics event as a partner parameter.
        adjustEvent.addPartnerParameter("bind", successInviteStr);
        Adjust.trackEvent(adjustEvent);
        ToastUtil.show(this, getString(R.string.bind_success));
        // Posts 101 on the shared RxBus so other subscribed screens can react to the new binding.
        RxBus.getDefault().send(101);
    }



    @Override
    public void dismissLoading() {

    }

    @Override
    public void getInviteCodeDataSuccess() {
        setUserInfo();
    }


    private void setUserInfo() {
        // A referrer id of "0" means no inviter; any other value counts as bound.
        isBindedInvite = !mPresenter.getInviteCodeBean().getReferrerId().equals("0");
        tvBindInvite.setText(isBindedInvite ? R.string.binded_invite : R.string.bind_invite);
    }


    private void showSignSuccessDialog(int power){
        // Stops a second sign dialog from stacking over one already on screen.
        if(dialog != null && dialog.isShowing()) return;
        dialog = new Dialog(this, R.style.DialogStyleTransparent);
        View view = LayoutInflater.from(this).inflate(R.layout.view_sign_success, null);
        dialog.setContentView(view);
        TextView tvSignDay = view.findViewById(R.id.tv_sign_day);
        TextView tvGetPower = view.findViewById(R.id.tv_get_power);
        // Concatenated with "" so setText gets a String; an int would be read as a resource id.
        tvSignDay.setText(""+keepSign);
        tvGetPower.setText("+"+ power);
        // Closing the dialog refreshes the power text and marks the label as signed.
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            setPowerText(true);
            tvDailySign.setText(getString(R.string.signed));
        });

        // Not cancelable, so the close icon is the only way out and its label update always runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STRATEGY_REQUEST_CODE) {
            mPresenter.getTaskStrategy();
        }

        // 修改头像
        if (requestCode == REQUEST_CODE || requestCode == TaskActivity.STRATEGY_REQUEST_CODE) {
            GlideUtils.loadMyHeadImg(Constants.userHeadImg, civIcon);
        }
        //上一个页面带标识
        switch (upTaskList){
            case Recommend_Task_Code:
                mPresenter.sendReqRecommendTaskDate();
                break;
            case Growth_Task_Code:
                mPresenter.sendReqGrowthTaskDate();
                break;
            case Daily_Task_Code:
                mPresenter.sendReqDailyTaskDate();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }


    /**
     * Daily task rows; the rows are built from list_item_task, and each row's button marks the
     * daily section before opening the task.
     */
    private class DayTaskAdapter extends BaseListAdapter<TaskBean> {

        public void setListData(){
            // Points the adapter at the presenter's current daily list, then redraws the rows.
            setData(mPresenter.getDailyTaskBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int position) {
            // Inflated without a parent, so the row takes its layout params from the list when
            // attached.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_task, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<TaskBean>.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder)holder;
            TaskBean taskBean = (TaskBean) getItem(position);
            // Icons whose string contains "svg" go through Base64ImgeUtil and are not passed to
            // Glide; any other icon string is loaded into ivCurrency by Glide without animation.
            String svgIcon = taskBean.getCurrencyIcon();
            if(svgIcon.contains("svg")){
                String svgStr = Base64ImgeUtil.fetchByBase64Str(svgIcon);
                if(svgStr != null && svgStr.contains("stroke=\"none\"")){
                    svgStr.replace("stroke=\"none\"","");
                }
            }else{
                GlideUtils.loadDontAnimate(taskBean.getCurrencyIcon(), viewHolder.ivCurrency);
            }

            viewHolder.tvTitle.setText(taskBean.getTaskName());
            // A power of 0 hides the power row entirely.
            if(taskBean.getPower() == 0){
                viewHolder.llPower.setVisibility(View.GONE);
            }else {
                viewHolder.tvPower.setText("+" +taskBean.getPower() +getString(R.string.power));
                viewHolder.llPower.setVisibility(View.VISIBLE);
            }
            String afterChangeStr = taskBean.getAmount();
            // The amount is compared numerically, so "0", "0.00" and similar all hide the currency
            // row.
            BigDecimal bigDecimal = new BigDecimal(afterChangeStr);
            if(bigDecimal.compareTo(BigDecimal.ZERO) == 0){
                viewHolder.decLlCurrency.setVisibility(View.GONE);
            }else{
                String currency;
                if(TextUtils.equals(taskBean.getCurrency(), "BTC")){
                    // BTC amounts appear in satoshis and other currencies with four HALF_UP
                    // decimals, as in the recommended task.
                    currency = bigDecimal.multiply(WaterView.HUNDRED_MILLION).setScale(0).toPlainString()+getString(R.string.satoshis);
                }else {
                    currency = bigDecimal.setScale(4, RoundingMode.HALF_UP).toPlainString()+" "+taskBean.getCurrency();
                }
                viewHolder.tvCurrency.setText("+"+currency);
                viewHolder.decLlCurrency.setVisibility(View.VISIBLE);
            }

            // Finished tasks show the finished label and hide the go-finish button.
            if(taskBean.isFinished()){
                viewHolder.tvFinished.setVisibility(View.VISIBLE);
                viewHolder.btnGoFinish.setVisibility(View.GONE);
            }else{
                viewHolder.btnGoFinish.setVisibility(View.VISIBLE);
                viewHolder.tvFinished.setVisibility(View.GONE);
            }

            // The listener is set on every bind so a reused row opens the task it currently shows.
            viewHolder.btnGoFinish.setOnClickListener(view ->{
                upTaskList = Daily_Task_Code;
                TaskUtil.jumpActivity(TaskActivity.this, taskBean.getCode());
            });
        }

        /**
         * Holds the row's views, found once when the row is created.
         */
        private class ViewHolder extends BaseListAdapter<TaskBean>.ViewHolder {
            private TextView tvTitle;
            private TextView tvPower;
            private LinearLayout decLlCurrency;
            private LinearLayout llPower;
            private ImageView ivCurrency;
            private TextView tvCurrency;
            private Button btnGoFinish;
            private TextView tvFinished;

            private ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
                tvPower = (TextView)itemView.findViewById(R.id.tv_power);
                decLlCurrency = (LinearLayout) itemView.findViewById(R.id.dec_ll_currency);
                // The llPower field is bound to the dec_ll_power view.
                llPower = (LinearLayout) itemView.findViewById(R.id.dec_ll_power);
                ivCurrency = (ImageView) itemView.findViewById(R.id.iv_currency);
                tvCurrency = (TextView)itemView.findViewById(R.id.tv_currency);
                btnGoFinish = (Button)itemView.findViewById(R.id.btn_go_finish);
                tvFinished = (TextView)itemView.findViewById(R.id.tv_finished);
            }
        }

    }

    /**
     * Growth task rows; identical to the daily adapter except that it reads the presenter's growth
     * list and records the growth section.
     */
    private class GrowthTaskAdapter extends BaseListAdapter<TaskBean> {

        public void setListData(){
            // Points the adapter at the presenter's current growth list, then redraws the rows.
            setData(mPresenter.getGrowthTaskBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_task, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<TaskBean>.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder)holder;
            TaskBean taskBean = (TaskBean) getItem(position);
            String svgIcon = taskBean.getCurrencyIcon();
            // Same icon rule as the daily rows: "svg" strings are decoded, all others load through
            // Glide.
            if(svgIcon.contains("svg")){
                String svgStr = Base64ImgeUtil.fetchByBase64Str(svgIcon);
                if(svgStr != null && svgStr.contains("stroke=\"none\"")){
                    svgStr.replace("stroke=\"none\"","");
                }
            }else{
                GlideUtils.loadDontAnimate(taskBean.getCurrencyIcon(), viewHolder.ivCurrency);
            }

            viewHolder.tvTitle.setText(taskBean.getTaskName());
            if(taskBean.getPower() == 0){
                viewHolder.llPower.setVisibility(View.GONE);
            }else {
                viewHolder.tvPower.setText("+" + taskBean.getPower() +getString(R.string.power));
                viewHolder.llPower.setVisibility(View.VISIBLE);
            }
            String afterChangeStr = taskBean.getAmount();
            BigDecimal bigDecimal = new BigDecimal(afterChangeStr);
            // Numeric zero check, so any zero amount hides the currency row.
            if(bigDecimal.compareTo(BigDecimal.ZERO) == 0){
                viewHolder.decLlCurrency.setVisibility(View.GONE);
            }else{
                String currency;
                if(TextUtils.equals(taskBean.getCurrency(), "BTC")){
                    currency = bigDecimal.multiply(WaterView.HUNDRED_MILLION).setScale(0).toPlainString()+getString(R.string.satoshis);
                }else {
                    currency = bigDecimal.setScale(4, RoundingMode.HALF_UP).toPlainString()+" "+taskBean.getCurrency();
                }
                viewHolder.tvCurrency.setText("+"+currency);
                viewHolder.decLlCurrency.setVisibility(View.VISIBLE);
            }

            if(taskBean.isFinished()){
                viewHolder.tvFinished.setVisibility(View.VISIBLE);
                viewHolder.btnGoFinish.setVisibility(View.GONE);
            }else{
                viewHolder.btnGoFinish.setVisibility(View.VISIBLE);
                viewHolder.tvFinished.setVisibility(View.GONE);
            }

            // Set on each bind so a reused row opens its current task.
            viewHolder.btnGoFinish.setOnClickListener(view ->{
                //成长任务
                upTaskList = Growth_Task_Code;
                TaskUtil.jumpActivity(TaskActivity.this, taskBean.getCode());
            });
        }

        /**
         * Same row views as the daily holder, found once per created row.
         */
        private class ViewHolder extends BaseListAdapter<TaskBean>.ViewHolder {
            private TextView tvTitle;
            private TextView tvPower;
            private LinearLayout decLlCurrency;
            private LinearLayout llPower;
            private ImageView ivCurrency;
            private TextView tvCurrency;
            private Button btnGoFinish;
            private TextView tvFinished;

            private ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
                tvPower = (TextView)itemView.findViewById(R.id.tv_power);
                decLlCurrency = (LinearLayout) itemView.findViewById(R.id.dec_ll_currency);
                llPower = (LinearLayout) itemView.findViewById(R.id.dec_ll_power);
                ivCurrency = (ImageView) itemView.findViewById(R.id.iv_currency);
                tvCurrency = (TextView)itemView.findViewById(R.id.tv_currency);
                btnGoFinish = (Button)itemView.findViewById(R.id.btn_go_finish);
                tvFinished = (TextView)itemView.findViewById(R.id.tv_finished);
            }
        }

    }

}

/*
 * Applies the saved language and theme before the activity is built, then runs a fixed setup in
 * onCreate: inflate getLayoutId, create the presenter, and call initView, initTitleBar, initData
 * and initEvent in that order. It also answers the BaseView callbacks that BaseObserver drives,
 * turning error codes and messages into toasts and owning one reusable loading dialog. On create
 * each instance is added to ActivityManagerUtil and ActivityUtil, and onDestroy detaches the
 * presenter and removes it from ActivityManagerUtil.
 */
package com.valsalio.didi.main.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.BaseResponse;
import com.valsalio.didi.utils.ActivityManagerUtil;
import com.valsalio.didi.utils.ActivityUtil;
import com.valsalio.didi.utils.AppLanguageUtils;
import com.valsalio.didi.utils.EventBusUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.view.TitleBarView;
import com.valsalio.didi.view.floatingview.FloatingView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Describe: 基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {
    protected final String TAG = this.getClass().getSimpleName();
    protected P mPresenter;
    public TitleBarView mTitleBar;

    public Context mContext;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the stored app language before the framework uses it, so
        // resources this activity resolves follow that language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, SpUtil.getAppLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, otherwise the layout would
        // inflate with the manifest theme.
        changeTheme();
        super.onCreate(savedInstanceState);
        mContext = this;
        // Subscribes only when a subclass overrides isRegisterEventBus to return true; onDestroy
        // checks the same method to unregister, so it must give the same answer for the whole life
        // of the activity.
        if (isRegisterEventBus()) EventBusUtil.register(this);
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        initView();
        initTitleBar();
        initData();
        initEvent();
        ActivityManagerUtil.getInstance().addActivity(new WeakReference<>(this));
        ActivityUtil.getInstance().addActivity(this);
    }

    /**
     * On API 29 and up with the follow-system setting on, the system dark mode decides and the
     * choice is saved through setWhiteTheme; otherwise the stored manual choice decides. For
     * example, auto mode on and the device dark stores false and applies AppTheme.
     */
    protected void changeTheme() {
        if (Build.VERSION.SDK_INT >= 29) {
            //用户打开了自动模式
            if (SpUtil.getSystemTheme()) {
                if (UIUtils.getDarkModeStatus(this)) {//深色主题
                    SpUtil.setWhiteTheme(false);
                    this.setTheme(R.style.AppTheme);
                } else {//浅色主题
                    SpUtil.setWhiteTheme(true);
                    this.setTheme(R.style.WhiteTheme);
                }
            } else {
                //用户手动选择了主题
                if (SpUtil.getTheme()) {//白色主题
                    this.setTheme(R.style.WhiteTheme);
                } else {//深色主题
                    this.setTheme(R.style.AppTheme);
                }
            }
        } else {
            if (SpUtil.getTheme()) {//白色主题
                this.setTheme(R.style.WhiteTheme);
            } else {//深色主题
                this.setTheme(R.style.AppTheme);
            }
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initEvent();

    protected abstract void initData();

    protected abstract void initTitleBar();

    protected abstract void initView();

    protected abstract P createPresenter();

    public boolean isRegisterEventBus() {
        return false;
    }

    public void showToast(String content) {
        if (content.isEmpty())
            return;
        ToastUtil.show(this, content);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String msg) {
        closeLoadingDialog();
        if (msg.isEmpty())
            return;
        showToast(msg);
    }

    @Override
    public void onErrorCode(BaseResponse model) {
        // Codes are strings, so NETWORK_ERROR is compared as its decimal text; that case shows a
        // fixed no-network message instead of the response's own msg.
        if (model.getCode().equals(BaseObserver.NETWORK_ERROR + "")) {
            showError(MainApp.getContext().getString(R.string.no_network_please_checkout));
            return;
        }
        if (model.getMsg().isEmpty())
            return;
        showError(model.getMsg());
    }

    @Override
    public void hideLoading() {
        closeLoadingDialog();
    }

    /**
     * Built lazily once and reused; it can be dismissed with back but not by touching outside.
     */
    public Dialog dialog;

    public void closeLoadingDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void showLoadingDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DialogStyleTransparent);
            View view = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    /**
     * 跳转
     *
     * @param clzz
     */
    public void startActivity(Class<?> clzz) {
        startActivity(clzz, null);
    }

    public void startActivityForResult(Class<?> clzz, int requestCode) {
        startActivityForResult(clzz, null, requestCode);
    }

    public void startActivityForResult(Class<?> clzz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clzz);
        // With CLEAR_TOP and SINGLE_TOP, if the target is already in the task the activities above
        // it finish and the existing instance gets the intent in onNewIntent; the plain
        // startActivity adds no flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * @param clzz
     * @param bundle
     */
    public void startActivity(Class<?> clzz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clzz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the presenter is detached so it
        // stops calling back into this view.
        closeLoadingDialog();
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
        if (isRegisterEventBus()) EventBusUtil.unregister(this);
        ToastUtil.cancel();
        ActivityManagerUtil.getInstance().removeActivity(new WeakReference<>(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached while visible and detached in onStop, so the floating view follows the
        // foreground activity.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }
}

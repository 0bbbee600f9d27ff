/*
 * Base for MVP fragments that keeps one inflated root view for the fragment's life, creates and
 * attaches its presenter once, and calls loadData a single time, the first time the fragment is
 * both resumed and not hidden. onResume and onHiddenChanged share the loaded flag, so whichever
 * first sees the page visible does the load and later visits do nothing. The presenter is detached
 * in onDestroy.
 */
package com.valsalio.didi.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valsalio.didi.R;
import com.valsalio.didi.base.mvp.IPresenter;
import com.valsalio.didi.base.mvp.IView;

/**
 * MVP Fragment基类 (懒加载): 页面第一次对用户可见时才调用 loadData; isFirstLoad 在此之前为 true,
 * 子类据此在第一次 onResume 时请求第一页数据.
 */
public abstract class BaseLazyFragment<V extends IView, P extends IPresenter<V>> extends Fragment {

    protected Context mContext;

    protected P presenter;

    /** 还没有加载过数据 */
    protected boolean isFirstLoad = true;

    /**
     * Set before loadData runs, so a call back into onResume or onHiddenChanged from loadData
     * cannot load twice.
     */
    private boolean loaded;

    private View rootView;

    private QMUITipDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once and reused when the fragment's view is recreated, yet initView
        // and initData still run each time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        initView(rootView, savedInstanceState);
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is hidden when it resumes waits for onHiddenChanged(false).
        if (!loaded && !isHidden()) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isResumed stops a fragment shown while its host is paused from loading now; its next
        // onResume loads instead.
        if (!hidden && !loaded && isResumed()) {
            loaded = true;
            loadData();
        }
    }

    /** 创建 presenter 并绑定本页面 (子类重写时先调用 super) */
    @SuppressWarnings("unchecked")
    public void initData() {
        // The cast assumes the subclass implements V; the null check keeps one presenter across
        // view recreations.
        if (presenter == null) {
            presenter = createPresenter();
            presenter.attachView((V) this);
        }
    }

    public boolean isPresenterInitialized() {
        return presenter != null;
    }

    public abstract int getLayoutResId();

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract P createPresenter();

    /** 第一次对用户可见时调用一次 */
    public abstract void loadData();

    public void showLoadingDialog() {
        // Built once on mContext, so these helpers need the fragment attached.
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(getString(R.string.loading))
                    .create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(mContext, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(mContext, clazz), requestCode);
    }

    @Override
    public void onDestroy() {
        // presenter is still null if the view was never created.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}

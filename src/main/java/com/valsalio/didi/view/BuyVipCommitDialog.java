/*
 * A bottom-anchored confirmation dialog for a VIP purchase. The constructor inflates the layout
 * and fills the amount and currency labels when values are given. The commit button calls the
 * callback and then closes the dialog. show() stretches the window to full width with zero decor
 * padding and bottom gravity.
 */
package com.valsalio.didi.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsalio.didi.R;

public class BuyVipCommitDialog extends Dialog {

    /**
     * Called without a null check when commit is tapped, so callers must pass a non-null listener.
     */
    private OnItemClick onItemClick;
    /**
     * Defaults to empty strings, so the short constructor leaves the labels with their layout
     * text.
     */
    private String mCurrency = "";
    private String mAddress = "";
    private String mNum = "";
    private String mCharges = "";
    private String mFeeCurrency = "";
    private Context mContext;

    public interface OnItemClick {
        void setOnItemClick(int current);
    }

    public BuyVipCommitDialog(Context context, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        this.mContext = context;
        this.onItemClick = onItemClick;
        initDialog();

    }

    /**
     * The fields are assigned before initDialog because initDialog reads them to fill the labels.
     */
    public BuyVipCommitDialog(Context context, String currency, String address, String num, String charges, String feeCurrency, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        this.mContext = context;
        this.onItemClick = onItemClick;
        this.mCurrency = currency;
        this.mAddress = address;
        this.mNum = num;
        this.mCharges = charges;
        this.mFeeCurrency = feeCurrency;
        initDialog();
    }

    private void initDialog() {
        View v = View.inflate(mContext, R.layout.dialog_buy_vip_commit, null);
        setContentView(v);
        TextView mTvNum = (TextView) v.findViewById(R.id.tv_assets_type_num);
        TextView mTvCurrencyType = (TextView) v.findViewById(R.id.tv_assets_coin_type);
        TextView mTvAddress = (TextView) v.findViewById(R.id.tv_assets_address);
        TextView mTvCharges = (TextView) v.findViewById(R.id.tv_assets_charges);
        TextView mBtnCommit = (TextView) v.findViewById(com.vonechain.zhiyun.R.id.tv_commit);
        // TextUtils.isEmpty treats both null and "" as empty, so either one keeps the layout's own
        // text.
        if (!TextUtils.isEmpty(mNum)) {
            mTvNum.setText(mNum);
        }

        if (!TextUtils.isEmpty(mCurrency)) {
            mTvCurrencyType.setText(mCurrency);
        }

        // Always reports index 0, then dismisses the dialog after the callback returns.
        mBtnCommit.setOnClickListener(v1 -> {
            onItemClick.setOnItemClick(0);
            dismiss();
        });

    }

    @SuppressLint("WrongConstant")
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Changes the window's current attributes in place and applies them with setAttributes
        // below, after super.show has created the window.
        WindowManager.LayoutParams new_params = window.getAttributes();
        new_params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //拿到dialog所在的窗体，设置padding为0，布局的时候就是全屏的
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        //设置dialog的大小,设置布局里面的View详细位置都是对更里面的View的操作
        window.setAttributes(new_params);
        // Together with the full width and zero padding, this puts the dialog edge to edge at the
        // bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
    }
}

/*
 * Shows a confirmation dialog for a coin withdrawal. It lists the currency, target address, amount
 * and fee, and hands a commit tap back to the caller through OnItemClick. Each constructor stores
 * whatever values it is given, then builds the views. show() then docks the window full-width at
 * the bottom of the screen.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsalio.didi.R;

/**
 * 提币
 */
public class AssetsCommitDialog extends Dialog {
    private Context mContext;
    private OnItemClick onItemClick;

    /**
     * Fields default to empty strings, so a constructor that skips one leaves the matching view
     * showing its layout text.
     */
    private String mCurrency = "";
    private String mAddress = "";
    private String mNum = "";
    private String mCharges = "";
    private String mFeeCurrency = "";

    /**
     * Sets no display values, so only the layout text appears, but the commit button still reports
     * to the listener.
     */
    public AssetsCommitDialog(Context context, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.onItemClick = onItemClick;
        initDialog();
    }

    /**
     * Sets only currency and amount; the address and fee views keep their layout text.
     */
    public AssetsCommitDialog(Context context, String currency, String num, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.onItemClick = onItemClick;
        mCurrency = currency;
        mNum = num;
        initDialog();
    }

    public AssetsCommitDialog(Context context, String currency, String address, String number, String fee, String feeCurrency, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.onItemClick = onItemClick;
        mCurrency = currency;
        mAddress = address;
        mNum = number;
        mCharges = fee;
        mFeeCurrency = feeCurrency;
        initDialog();
    }

    /**
     * Fills each view only from a non-empty field, so it must run after the fields are assigned,
     * which is why every constructor calls it last.
     */
    private void initDialog() {
        View dialogView = View.inflate(mContext, R.layout.dialog_assets_commit, null);
        setContentView(dialogView);

        TextView tvTypeNum = dialogView.findViewById(R.id.tv_assets_type_num);
        TextView tvType = dialogView.findViewById(R.id.tv_assets_coin_type);
        TextView tvAddress = dialogView.findViewById(R.id.tv_assets_address);
        TextView tvAssetsNum = dialogView.findViewById(R.id.tv_assets_num);
        TextView tvCharges = dialogView.findViewById(R.id.tv_assets_charges);
        TextView tvCommit = dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_commit);

        if (!TextUtils.isEmpty(mNum)) {
            tvTypeNum.setText(mNum);
        }

        if (!TextUtils.isEmpty(mCurrency)) {
            tvType.setText(mCurrency);
        }

        if (!TextUtils.isEmpty(mAddress)) {
            tvAddress.setText(mAddress);
        }

        if (!TextUtils.isEmpty(mNum)) {
            // For example, num "1.5" and currency "BTC" show "1.5 BTC".
            tvAssetsNum.setText(mNum + " " + mCurrency);
        }

        // mCurrency must be non-null here, since equals is called on it. For example, fee "0.001"
        // with fee currency "ETH" shows "0.001 ETH".
        if (mCurrency.equals(mFeeCurrency)) {
            if (!TextUtils.isEmpty(mCharges)) {
                tvCharges.setText(mCharges + " " + mCurrency);
            }
        } else {
            if (!TextUtils.isEmpty(mCharges)) {
                tvCharges.setText(mCharges + " " + mFeeCurrency);
            }
        }

        // Always reports status 0 before closing, so the listener passed in must be non-null.
        tvCommit.setOnClickListener(view -> {
            onItemClick.setOnItemClick(0);
            dismiss();
        });
    }

    @Override
    public void show() {
        // The window attributes are set after super.show(): they stretch the dialog to full width,
        // clear the decor padding and pin it to the bottom.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public interface OnItemClick {
        void setOnItemClick(int status);
    }
}

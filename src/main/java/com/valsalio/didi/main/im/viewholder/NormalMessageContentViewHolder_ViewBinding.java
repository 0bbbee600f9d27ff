/*
 * Connects NormalMessageContentViewHolder's view fields and three click handlers to the item
 * layout. The constructor binds the base fields, then finds each view by id. For the error row,
 * the read-count view and the upload-close icon, it also installs a debouncing listener that
 * forwards the click to onRetryClick, onReadStatus or file_upload_close on the holder. Those three
 * views are also kept in fields of this class so that unbind can take the listeners off again.
 * unbind clears the holder's fields, removes the listeners and then clears the base bindings;
 * calling it twice throws IllegalStateException.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.LightningView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class NormalMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    private NormalMessageContentViewHolder target;

    /**
     * These are kept separately from the holder's fields so that unbind, after nulling those
     * fields, can still reach the views whose listeners it removes.
     */
    private View errorLinearLayoutView;

    private View countViewClickTarget;

    private View fileUploadCloseView;

    /**
     * target is final because the anonymous listeners below capture it.
     */
    public NormalMessageContentViewHolder_ViewBinding(final NormalMessageContentViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.portraitImageViewType = Utils.findRequiredViewAsType(source, R.id.portraitImageViewType, "field 'portraitImageViewType'", ImageView.class);
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.touxikuang = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.touxikuang, "field 'touxikuang'", ImageView.class);
        target.vip_logo = Utils.findRequiredViewAsType(source, R.id.vip_logo, "field 'vip_logo'", ImageView.class);
        target.tv_lv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tv_lv'", TextView.class);
        target.tv_personal_pass = Utils.findRequiredViewAsType(source, R.id.tv_personal_pass, "field 'tv_personal_pass'", TextView.class);
        target.send_message_lieanr = Utils.findRequiredViewAsType(source, R.id.send_message_lieanr, "field 'send_message_lieanr'", LinearLayout.class);
        target.lightingview = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.lightingview, "field 'lightingview'", LightningView.class);
        target.tv_personal_pass_l = Utils.findRequiredViewAsType(source, R.id.tv_personal_pass_l, "field 'tv_personal_pass_l'", RelativeLayout.class);
        // One local View is reused for each view that needs both a field and a listener. It is
        // first found untyped, then cast for the field, so the same object also receives the
        // listener.
        View view;
        view = Utils.findRequiredView(source, R.id.errorLinearLayout, "field 'errorLinearLayout' and method 'onRetryClick'");
        target.errorLinearLayout = Utils.castView(view, R.id.errorLinearLayout, "field 'errorLinearLayout'", LinearLayout.class);
        errorLinearLayoutView = view;
        // DebouncingOnClickListener drops further clicks on debouncing views until a task it posts
        // re-enables them, so a quick double tap calls onRetryClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryClick(p0);
            }
        });
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.btn_bot = Utils.findRequiredViewAsType(source, R.id.btn_bot, "field 'btn_bot'", QMUIRoundButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The field is named checkBox, but the layout id is checkbox.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.ivSendStatus = Utils.findRequiredViewAsType(source, R.id.ivSendStatus, "field 'ivSendStatus'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.count_view, "field 'countView' and method 'onReadStatus'");
        // countView is stored as a plain View, so no cast is made here, unlike for the error row
        // and the close icon.
        target.countView = view;
        countViewClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReadStatus(p0);
            }
        });
        view = Utils.findRequiredView(source, com.vonechain.zhiyun.R.id.file_upload_close, "field 'file_upload_close' and method 'file_upload_close'");
        target.file_upload_close = Utils.castView(view, com.vonechain.zhiyun.R.id.file_upload_close, "field 'file_upload_close'", ImageView.class);
        fileUploadCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.file_upload_close(p0);
            }
        });
        target.fl_avater_type = Utils.findRequiredViewAsType(source, R.id.fl_avater_type, "field 'fl_avater_type'", RelativeLayout.class);
        target.ll_content_msg = Utils.findRequiredViewAsType(source, R.id.ll_content_msg, "field 'll_content_msg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NormalMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.portraitImageViewType = null;
        target.portraitImageView = null;
        target.touxikuang = null;
        target.vip_logo = null;
        target.tv_lv = null;
        target.tv_personal_pass = null;
        target.send_message_lieanr = null;
        target.lightingview = null;
        target.tv_personal_pass_l = null;
        target.errorLinearLayout = null;
        target.nameTextView = null;
        target.btn_bot = null;
        target.progressBar = null;
        target.checkBox = null;
        target.ivSendStatus = null;
        target.countView = null;
        target.file_upload_close = null;
        target.fl_avater_type = null;
        target.ll_content_msg = null;

        // Removing the listeners drops their captured reference to target, so the views no longer
        // keep the holder reachable.
        errorLinearLayoutView.setOnClickListener(null);
        errorLinearLayoutView = null;
        countViewClickTarget.setOnClickListener(null);
        countViewClickTarget = null;
        fileUploadCloseView.setOnClickListener(null);
        fileUploadCloseView = null;

        // The base bindings are cleared last, after this class's fields and listeners.
        super.unbind();
    }
}

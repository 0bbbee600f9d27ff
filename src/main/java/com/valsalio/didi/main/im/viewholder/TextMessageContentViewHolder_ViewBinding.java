/*
 * Binds the text holder's five view fields from the item view after the base binding, and routes
 * clicks on the content text view to onClickTest. unbind clears those fields and the click
 * listener, then calls the base unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.BubbleTextView;

public class TextMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {

    private TextMessageContentViewHolder target;

    private View contentTextViewClickView;

    @UiThread
    public TextMessageContentViewHolder_ViewBinding(final TextMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.iv_bubble_vip_icon = Utils.findRequiredViewAsType(source, R.id.iv_bubble_vip_icon, "field 'iv_bubble_vip_icon'", ImageView.class);
        // The content view is looked up once and used both as the bound field and as the click
        // source.
        View view = Utils.findRequiredView(source, R.id.contentTextView, "field 'contentTextView' and method 'onClickTest'");
        target.contentTextView = Utils.castView(view, R.id.contentTextView, "field 'contentTextView'", BubbleTextView.class);
        // Kept so unbind can remove the listener after the holder's field is cleared.
        contentTextViewClickView = view;
        // The debouncing listener drops clicks that arrive too close together, before onClickTest
        // does its own one-second double-tap timing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTest(p0);
            }
        });
        target.translationTextView = Utils.findRequiredViewAsType(source, R.id.translationTextView, "field 'translationTextView'", TextView.class);
        target.translationSlogan = Utils.findRequiredViewAsType(source, R.id.translationSlogan, "field 'translationSlogan'", TextView.class);
        target.translationContainer = Utils.findRequiredViewAsType(source, R.id.translationContainer, "field 'translationContainer'", BubbleLinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TextMessageContentViewHolder target = this.target;
        // A second unbind throws, because the target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_bubble_vip_icon = null;
        target.contentTextView = null;
        target.translationTextView = null;
        target.translationSlogan = null;
        target.translationContainer = null;

        contentTextViewClickView.setOnClickListener(null);
        contentTextViewClickView = null;

        // The base bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}

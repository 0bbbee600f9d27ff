/*
 * Renders a bordered, rounded text label with a progress bar by inflating custom_button_layout and
 * putting it in place of this layout's children. Each setStyle overload builds a fresh view,
 * paints a GradientDrawable behind the text view and tints the progress bar's indeterminate
 * drawable before swapping the view in, so the latest call decides the look. The two string
 * overloads pick colors from a fixed set of type names and fall back to a default look for
 * anything else. They hide the progress bar for the two result types and for the fallback, and the
 * four-argument overload also adds padding and dims the text while isCantClick is true.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.utils.DeviceUtil;
import com.valsalio.didi.utils.MarkWonSingletonUtil;

public class CustomButtonLayout extends LinearLayout {

    /**
     * Set by every constructor; only the int-based setStyle refills it from MarkWonSingletonUtil
     * when it is null, while the string overloads use it directly.
     */
    Context context;

    public CustomButtonLayout(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public CustomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public CustomButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    /**
     * Empty: attrs reach this method but nothing is read, so XML attributes have no effect beyond
     * what LinearLayout itself handles.
     */
    private void initView(AttributeSet attrs) {
    }

    /**
     * borderColor is a color resource id, resolved with getColor, and is not a color int. The
     * stroke is 5px, the corner radius is 20px and no fill is set, so the label's inside is
     * transparent.
     */
    public void setStyle(int borderColor, int textColor, String content) {
        if(context == null){
            context = MarkWonSingletonUtil.getContext();
        }
        // With a null parent the inflated root's own layout params are dropped; addView below
        // gives it this LinearLayout's default params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.custom_button_layout, null);
        TextView tvContent = inflate.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        GradientDrawable shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(20);
        shapeDrawable2.setStroke(5, getResources().getColor(borderColor));
        tvContent.setBackground(shapeDrawable2);
        tvContent.setText(content);
        ProgressBar progressBar = inflate.findViewById(com.vonechain.zhiyun.R.id.progressBar);
        // SRC_IN keeps the spinner's alpha shape and replaces its color with red.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);

        // Clearing first makes repeated calls replace the label instead of stacking copies.
        removeAllViews();
        addView(inflate);
    }

    /**
     * Same build steps as above, but the colors come from typeStr. Matching is exact and
     * case-sensitive, so null, "" or "Primary" all take the final else branch.
     */
    public void setStyle(String typeStr, String content) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.custom_button_layout, null);
        TextView tvContent = inflate.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setCornerRadius(20);

        ProgressBar progressBar = inflate.findViewById(com.vonechain.zhiyun.R.id.progressBar);
        // This red tint is only a starting value: every branch below either re-tints the spinner
        // or hides it, so red is never visible from this overload.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);

        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "primary")) {
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_2d97f8));
            shapeDrawable.setColor(Color.WHITE);
            tvContent.setTextColor(getResources().getColor(R.color.color_2d97f8));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_2d97f8), PorterDuff.Mode.SRC_IN);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "default")) {
            shapeDrawable.setColor(Color.WHITE);
            tvContent.setTextColor(getResources().getColor(R.color.color_default));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_default_bg_line));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_default), PorterDuff.Mode.SRC_IN);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "suggestion")) {
            shapeDrawable.setColor(Color.WHITE);
            tvContent.setTextColor(context.getResources().getColor(R.color.color_suggestion));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_suggestion));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_suggestion), PorterDuff.Mode.SRC_IN);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "warning")) {
            shapeDrawable.setColor(Color.WHITE);
            tvContent.setTextColor(context.getResources().getColor(R.color.color_warning));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_warning));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_warning), PorterDuff.Mode.SRC_IN);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "suggestion_result")) {
            tvContent.setTextColor(context.getResources().getColor(R.color.color_suggestion_result));
            shapeDrawable.setColor(context.getResources().getColor(R.color.color_suggestion_result_bg));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_suggestion_result_bg));
            progressBar.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "warning_result")) {
            tvContent.setTextColor(context.getResources().getColor(R.color.color_warning_result));
            shapeDrawable.setColor(context.getResources().getColor(R.color.color_warning_result_bg));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_warning_result_bg_line));
            progressBar.setVisibility(View.GONE);
        } else {
            shapeDrawable.setColor(Color.WHITE);
            tvContent.setTextColor(context.getResources().getColor(R.color.color_default));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_default_bg_line));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_default), PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(View.GONE);
        }
        // The background belongs to tvContent, not to the inflated root, so the border wraps only
        // the text view.
        tvContent.setBackground(shapeDrawable);
        tvContent.setText(content);
        removeAllViews();
        addView(inflate);
    }

    /**
     * isCantClick is auto-unboxed in three places, so it must not be null or a
     * NullPointerException is thrown. Otherwise this follows the two-argument overload, with
     * padding and a disabled look added.
     */
    public void setStyle(String typeStr, String content, String iconStr,Boolean isCantClick) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.custom_button_layout, null);
        TextView tvContent = inflate.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        // Pads the inflated root with the values DeviceUtil.dip2px returns for 10 on the left and
        // right and 2 on the top and bottom.
        inflate.setPadding(DeviceUtil.dip2px(getContext(),10),DeviceUtil.dip2px(getContext(),2),DeviceUtil.dip2px(getContext(),10),DeviceUtil.dip2px(getContext(),2));
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setCornerRadius(20);

        ProgressBar progressBar = inflate.findViewById(com.vonechain.zhiyun.R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "primary")) {
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_2d97f8));
            shapeDrawable.setColor(Color.WHITE);
            tvContent.setTextColor(getResources().getColor(R.color.color_2d97f8));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_2d97f8), PorterDuff.Mode.SRC_IN);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "default")) {
            shapeDrawable.setColor(Color.WHITE);
            // Only the "default" and fallback branches switch to grey text when disabled; the
            // other types keep their own text color and rely on the alpha below.
            if (isCantClick){
                tvContent.setTextColor(context.getResources().getColor(R.color.color_999999));
            }else {
                tvContent.setTextColor(context.getResources().getColor(R.color.color_default));
            }
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_default_bg_line));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_default), PorterDuff.Mode.SRC_IN);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "suggestion")) {
            shapeDrawable.setColor(Color.WHITE);
            tvContent.setTextColor(context.getResources().getColor(R.color.color_suggestion));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_suggestion));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_suggestion), PorterDuff.Mode.SRC_IN);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "warning")) {
            shapeDrawable.setColor(Color.WHITE);
            tvContent.setTextColor(context.getResources().getColor(R.color.color_warning));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_warning));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_warning), PorterDuff.Mode.SRC_IN);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "suggestion_result")) {
            tvContent.setTextColor(context.getResources().getColor(R.color.color_suggestion_result));
            shapeDrawable.setColor(context.getResources().getColor(R.color.color_suggestion_result_bg));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_suggestion_result_bg));
            progressBar.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "warning_result")) {
            tvContent.setTextColor(context.getResources().getColor(R.color.color_warning_result));
            shapeDrawable.setColor(context.getResources().getColor(R.color.color_warning_result_bg));
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_warning_result_bg_line));
            progressBar.setVisibility(View.GONE);
        } else {
            shapeDrawable.setColor(Color.WHITE);
            if (isCantClick){
                tvContent.setTextColor(context.getResources().getColor(R.color.color_999999));
            }else {
                tvContent.setTextColor(context.getResources().getColor(R.color.color_default));
            }
            shapeDrawable.setStroke(3, getResources().getColor(R.color.color_default_bg_line));
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_default), PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(View.GONE);
        }

        tvContent.setBackground(shapeDrawable);
        tvContent.setText(content);

        // Alpha on tvContent dims its border and fill along with the text, but not the progress
        // bar, which is a separate view.
        if (isCantClick){
            tvContent.setAlpha(0.5f);
        }else {
            tvContent.setAlpha(1f);
        }

        removeAllViews();
        addView(inflate);
    }
}

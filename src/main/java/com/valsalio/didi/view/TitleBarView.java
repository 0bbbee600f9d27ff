/*
 * A reusable title bar that inflates the title_bar layout into itself and exposes setters for the
 * back button, title, right-hand text, and the right-side container. Clicks on the back button,
 * the more and close icons, the right image and, once a listener is set, the right text all go to
 * the single onClick, which dispatches on the view id. The back button finishes the activity
 * passed to setTitle, so setTitle must be called before that button can be tapped. The other
 * branches call the listener stored by the matching setter.
 */
package com.valsalio.didi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set only by setTitle and finished when the back button is tapped.
     */
    private Activity activity;
    private TextView tvTitle;
    public ImageView ivRight;
    public ImageButton imgBtnBack;
    public TextView tvRight;
    public RelativeLayout rl_right;
    public ImageView iv_more;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, because the one- and two-argument forms chain to this one.
        initView(context);
    }

    private OnTvRightClickListener tvRightClickListener;
    private OnIvMoreClickListener ivMoreClickListener;
    private OnIvCloseClickListener ivCloseClickListener;
    public ImageView iv_close;
    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views as children of this bar, so the
        // lookups below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        imgBtnBack = (ImageButton) view.findViewById(com.vonechain.zhiyun.R.id.img_btn_back);
        tvTitle = (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);//右边布局的父布局
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        iv_close = (ImageView) view.findViewById(com.vonechain.zhiyun.R.id.iv_close);

        // The right text is not registered here; it only gets this click handler once
        // setOnTvRightClickListener is called.
        iv_more.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        imgBtnBack.setOnClickListener(this);
        // onClick has no case for the right image's id, so a tap on it reaches the default branch
        // and does nothing.
        ivRight.setOnClickListener(this);
    }

    /**
     * A null strTitle or strRight hides that text view instead of setting it. For example,
     * setTitle(a, false, "Home", null) hides the back button and the right text and shows Home.
     * After a null has hidden the right text, setTvRight(CharSequence) is what shows it again.
     */
    public void setTitle(Activity activity, boolean showImgBtnBack, CharSequence strTitle, CharSequence strRight) {
        this.activity = activity;
        imgBtnBack.setVisibility(showImgBtnBack ? VISIBLE : GONE);
        if(strTitle == null){
            tvTitle.setVisibility(GONE);
        }else{
            tvTitle.setText(strTitle);
        }
        if(strRight == null){
            tvRight.setVisibility(GONE);
        }else{
            tvRight.setText(strRight);
        }
    }
    /**
     * Toggles rl_right, the parent of the right-side views, rather than tvRight alone.
     */
    public void setTvRight(boolean showImgBtnBack) {
        rl_right.setVisibility(showImgBtnBack ? VISIBLE : GONE);
    }
    /**
     * Returns the shown title with surrounding whitespace trimmed, so "  Home " reads back as
     * "Home".
     */
    public String getTitle() {
        return tvTitle.getText().toString().trim();
    }
    /**
     * Unlike setTitle, this always makes the right text visible, even if an earlier null hid it.
     */
    public void setTvRight(CharSequence strRight) {
        tvRight.setText(strRight);
        tvRight.setVisibility(VISIBLE);
    }

    public void setImgBtnBack(int resId) {
        imgBtnBack.setImageResource(resId);
    }

    public void setTvTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * The right text's click handler is attached here, so the tv_right branch of onClick is
     * reached only after a listener has been stored.
     */
    public void setOnTvRightClickListener(OnTvRightClickListener listener) {
        tvRightClickListener = listener;
        tvRight.setOnClickListener(this);
    }

    /**
     * Only stores the listener; the icon's click handler was already attached in initView.
     */
    public void setOnIvMoreClickListener(OnIvMoreClickListener listener) {
        ivMoreClickListener = listener;
    }
    public void setOnIvCloseClickListener(OnIvCloseClickListener listener) {
        ivCloseClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.vonechain.zhiyun.R.id.img_btn_back:
                // Uses the activity saved by setTitle.
                activity.finish();
                break;
            case R.id.tv_right:
                tvRightClickListener.onTvRightClick();
                break;
            case com.vonechain.zhiyun.R.id.iv_close:
                ivCloseClickListener.onIvCloseClick();
                break;
            case R.id.iv_more:
                ivMoreClickListener.onIvMoreClick();
                break;
            default:
                break;
        }
    }
    /**
     * Anchors the title to the left of rl_right and centres its text vertically, so a long title
     * ends before the right-side views.
     */
    public void setWebTitleParams(){
        //设置左靠齐
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        layoutParams.addRule(LEFT_OF, R.id.rl_right);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        // Setting the params back requests a new layout, which is what makes the added rule take
        // effect.
        tvTitle.setLayoutParams(layoutParams);
    }
    /**
     * Callback for taps on the right text, delivered through onClick.
     */
    public interface OnTvRightClickListener {
        void onTvRightClick();
    }
    public interface OnIvMoreClickListener {
        void onIvMoreClick();
    }
    public interface OnIvCloseClickListener {
        void onIvCloseClick();
    }
}

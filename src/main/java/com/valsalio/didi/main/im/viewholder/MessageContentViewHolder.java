/*
 * Base view holder for one chat message row in a conversation list. It binds the shared time
 * label, deciding whether to show it by comparing this message's server time with the previous
 * item in the adapter, and flashes a grey background on a message flagged as focused. Subclasses
 * bind their own content views and decide which context menu items apply. The constructor wires
 * the holder to its fragment, that fragment's MessageViewModel and the ButterKnife-bound views, so
 * timeTextView is ready before any onBind call.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.adapter.ConversationMessageAdapter;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.TimeUtils;

public abstract class MessageContentViewHolder extends RecyclerView.ViewHolder {
    protected UiMessage message;
    protected int position;
    protected ConversationFragment fragment;
    protected MessageViewModel messageViewModel;
    protected RecyclerView.Adapter adapter;
    /**
     * Holds the same view that is passed to the superclass; onBind tints this view when
     * highlighting.
     */
    protected View itemView;

    @BindView(R.id.timeTextView)
    TextView timeTextView;

    public MessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.itemView = itemView;
        this.adapter = adapter;
        // ViewModelProvider keyed on the fragment returns one MessageViewModel per fragment, so
        // every holder in the same conversation shares that instance.
        this.messageViewModel = new ViewModelProvider(fragment).get(MessageViewModel.class);
        // Fills timeTextView and any subclass @BindView fields from itemView, using the binding
        // for the holder's runtime class; a layout without timeTextView throws here.
        ButterKnife.bind(this , itemView);
    }

    /**
     * 绑定消息数据
     * @param message
     */
    public void onBind(UiMessage message , int position) {
        // Passes the wrapped Message, not the UiMessage, because the time check reads serverTime
        // directly.
        setMessageTime(message.message,position);
        if (message.isFocus) {
            highlightItem(itemView, message);
        }
    }

    protected void setMessageTime(Message item,int position) {
        long serverTime = item.serverTime;
        // 大于5分钟，显示在消息列表上
        if (position > 0) {
            // Assumes the adapter is a ConversationMessageAdapter; any other adapter type throws
            // ClassCastException here.
            long lastMsgTime = ((ConversationMessageAdapter) adapter).getItem(position - 1).message.serverTime;
            // 5 * 60 * 1000 is five minutes in milliseconds (300000). For example, a previous time
            // of 1000000 and this time of 1400000 differ by 400000, so the time shows; a gap of
            // exactly 300000 hides it because the test is strictly greater.
            if ((serverTime - lastMsgTime) > 5 * 60 * 1000) {
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText(TimeUtils.getMsgFormatTime1(serverTime));
            } else {
                timeTextView.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor, so it always shows its time.
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtils.getMsgFormatTime1(serverTime));
        }
    }

    /**
     * Trusts a precomputed isShowTime flag on the message instead of comparing with the
     * neighbouring item.
     */
    protected void setMessageTime1(Message item,int position) {
        if (item.isShowTime) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtils.getMsgFormatTime1(item.serverTime));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    protected void highlightItem(View itemView , UiMessage message) {
        // An alpha of 1 to 1 changes nothing visible; the animation only times how long the grey
        // background stays.
        Animation conversationHighlightAnimation = new AlphaAnimation(1F, 1F);
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.color_E0E0E0));
        // A repeat count of 2 gives three runs of 500 ms, so the highlight lasts about 1.5 seconds
        // before onAnimationEnd fires.
        conversationHighlightAnimation.setRepeatCount(2);
        conversationHighlightAnimation.setDuration(500L);
        conversationHighlightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                itemView.setBackground(null);
                // Clearing isFocus stops onBind from highlighting this message again when the row
                // is rebound.
                message.isFocus = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.startAnimation(conversationHighlightAnimation);
    }

    /**
     * 上下文菜单过滤器
     *
     * @param message
     * @param tag
     * @return
     */
    public abstract boolean contextMenuItemFilter(UiMessage message , String tag);

    /**
     * Empty hook that subclasses may override when the row is recycled.
     */
    public void onViewRecycled() {

    }
}

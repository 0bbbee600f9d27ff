/*
 * Connects a ConversationInputPanel to the views under a given root: the constructor looks up each
 * required view by id, stores it in a field of the panel and wires click and text-change events to
 * panel methods. The views that receive listeners are also kept in this binder's own fields,
 * because unbind needs them to detach those listeners after the panel's fields are cleared.
 * Construct once, then call unbind at most once. A second unbind throws, since the target
 * reference doubles as the "still bound" flag.
 */
package com.valsalio.didi.main.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.KeyboardHeightFrameLayout;
import com.valsalio.didi.view.RoundProgressBar;
import com.lqr.emoji.EmotionLayout;
import com.lqr.imagepicker.view.ViewPagerFixed;

public class ConversationInputPanel_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is what makes a repeated unbind fail.
   */
  private ConversationInputPanel target;

  /**
   * Kept so unbind can remove the click listener. The matching field on the target is nulled first
   * and cannot be used for that.
   */
  private View audioImageViewRef;
  /**
   * The exact watcher instance added to the edit text. removeTextChangedListener only removes the
   * same instance, so this reference must survive until unbind.
   */
  private TextWatcher editTextWatcherRef;
  private View editTextRef;
  private View emotionImageViewRef;
  private View extImageViewRef;
  private View sendButtonRef;
  private View newDynamicRef;
  private View businessCooperationRef;
  private View helpCenterRef;
  private View newDynamic2Ref;
  private View xz2Ref;
  private View xz1Ref;
  private View audioContainerRef;
  private View quoteCloseRef;

  /**
   * Uses the panel itself as the root of the lookup, so the panel must be a View whose own
   * hierarchy contains every id bound below.
   */
  public ConversationInputPanel_ViewBinding(ConversationInputPanel target) {
    this(target, target);
  }

  /**
   * Every lookup is required. If an id is absent from source, or the view is not of the requested
   * class, ButterKnife's Utils throws, and the quoted description ends up in that error message.
   * The binding then stops partway, with some target fields already set.
   */
  public ConversationInputPanel_ViewBinding(final ConversationInputPanel target, View source) {
    this.target = target;

    // Reused as a scratch slot for each view that needs both a field and a listener: fetch it
    // untyped, cast it into the target field, remember it, then attach the listener to it.
    View view;
    target.inputContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.inputContainerLinearLayout, "field 'inputContainerLinearLayout'", LinearLayout.class);
    target.inputContainerLinearLayout1 = Utils.findRequiredViewAsType(source, R.id.inputContainerLinearLayout1, "field 'inputContainerLinearLayout1'", LinearLayout.class);
    target.disableInputTipTextView = Utils.findRequiredViewAsType(source, R.id.disableInputTipTextView, "field 'disableInputTipTextView'", TextView.class);
    // This id, and sss_dddas further down, are resolved through com.vonechain.zhiyun.R rather than
    // the imported R, so both resource classes must define matching ids.
    view = Utils.findRequiredView(source, com.vonechain.zhiyun.R.id.audioImageView, "field 'audioImageView' and method 'showRecordPanel'");
    target.audioImageView = Utils.castView(view, com.vonechain.zhiyun.R.id.audioImageView, "field 'audioImageView'", ImageView.class);
    audioImageViewRef = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap calls showRecordPanel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecordPanel();
      }
    });
    target.xzImageView = Utils.findRequiredViewAsType(source, R.id.xzImageView, "field 'xzImageView'", ImageView.class);
    target.audioButton = Utils.findRequiredViewAsType(source, R.id.audioButton, "field 'audioButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText', method 'onInputTextChanged', and method 'afterInputTextChanged'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", EditText.class);
    editTextRef = view;
    // Only onTextChanged and afterTextChanged are forwarded to the panel; beforeTextChanged does
    // nothing. For a single typed character, the panel sees onInputTextChanged first and then
    // afterInputTextChanged with the updated Editable.
    editTextWatcherRef = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onInputTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterInputTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcherRef);
    // Same pattern as the audio icon: the view goes into the target field and a debounced click
    // calls the panel method with no argument.
    view = Utils.findRequiredView(source, R.id.emotionImageView, "field 'emotionImageView' and method 'onEmotionImageViewClick'");
    target.emotionImageView = Utils.castView(view, R.id.emotionImageView, "field 'emotionImageView'", ImageView.class);
    emotionImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmotionImageViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.extImageView, "field 'extImageView' and method 'onExtImageViewClick'");
    target.extImageView = Utils.castView(view, R.id.extImageView, "field 'extImageView'", ImageView.class);
    extImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtImageViewClick();
      }
    });
    // Clicks on the send button reach sendMessage only through this listener. Until unbind, that
    // listener holds the panel through the captured final parameter.
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'sendMessage'");
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", Button.class);
    sendButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    // Plain field bindings without listeners. The class given here is the type the view is cast
    // to, so a layout that uses a different view class for this id fails at bind time.
    target.emotionContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.emotionContainerFrameLayout, "field 'emotionContainerFrameLayout'", KeyboardHeightFrameLayout.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotionLayout, "field 'emotionLayout'", EmotionLayout.class);
    target.recyclerviewHorizontal = Utils.findRequiredViewAsType(source, R.id.recyclerview_horizontal, "field 'recyclerviewHorizontal'", RecyclerView.class);
    target.extContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.extContainerContainerLayout, "field 'extContainerFrameLayout'", KeyboardHeightFrameLayout.class);
    target.extViewPager = Utils.findRequiredViewAsType(source, R.id.conversationExtViewPager, "field 'extViewPager'", ViewPagerFixed.class);
    target.adminTab = Utils.findRequiredViewAsType(source, R.id.admin_tab, "field 'adminTab'", LinearLayout.class);
    target.tvNewDynamic = Utils.findRequiredViewAsType(source, R.id.tv_new_dynamic, "field 'tvNewDynamic'", TextView.class);
    target.tvNewDynamic2 = Utils.findRequiredViewAsType(source, R.id.tv_new_dynamic2, "field 'tvNewDynamic2'", TextView.class);
    target.tvBusinessCooperation = Utils.findRequiredViewAsType(source, R.id.tv_business_cooperation, "field 'tvBusinessCooperation'", TextView.class);
    target.tvHelpCenter = Utils.findRequiredViewAsType(source, R.id.tv_help_center, "field 'tvHelpCenter'", TextView.class);
    // This layout and the three below all route to the single onViewClicked method and pass the
    // clicked view. The panel has to tell them apart, for example by the view's id.
    view = Utils.findRequiredView(source, R.id.ll_new_dynamic, "field 'llNewDynamic' and method 'onViewClicked'");
    target.llNewDynamic = Utils.castView(view, R.id.ll_new_dynamic, "field 'llNewDynamic'", LinearLayout.class);
    newDynamicRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_cooperation, "field 'llBusinessCooperation' and method 'onViewClicked'");
    target.llBusinessCooperation = Utils.castView(view, R.id.ll_business_cooperation, "field 'llBusinessCooperation'", LinearLayout.class);
    businessCooperationRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help_center, "field 'llHelpCenter' and method 'onViewClicked'");
    target.llHelpCenter = Utils.castView(view, R.id.ll_help_center, "field 'llHelpCenter'", LinearLayout.class);
    helpCenterRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_dynamic2, "field 'llNewDynamic2' and method 'onViewClicked'");
    target.llNewDynamic2 = Utils.castView(view, R.id.ll_new_dynamic2, "field 'llNewDynamic2'", LinearLayout.class);
    newDynamic2Ref = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_xz2 and ll_xz1 both call showXz with no argument, so a click on either does exactly the
    // same thing.
    view = Utils.findRequiredView(source, R.id.ll_xz2, "field 'll_xz2' and method 'showXz'");
    target.ll_xz2 = Utils.castView(view, R.id.ll_xz2, "field 'll_xz2'", LinearLayout.class);
    xz2Ref = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showXz();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xz1, "field 'll_xz1' and method 'showXz'");
    target.ll_xz1 = Utils.castView(view, R.id.ll_xz1, "field 'll_xz1'", LinearLayout.class);
    xz1Ref = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showXz();
      }
    });
    target.tvQuote = Utils.findRequiredViewAsType(source, R.id.tvQuote, "field 'tvQuote'", TextView.class);
    target.llQuoteContainer = Utils.findRequiredViewAsType(source, R.id.llQuoteContainer, "field 'llQuoteContainer'", LinearLayout.class);
    // The audio container is bound both as a field and as a click target. Its listener calls
    // audioContainerContainerLayoutClick, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.audioContainerContainerLayout, "field 'audioContainerContainerLayout' and method 'audioContainerContainerLayoutClick'");
    target.audioContainerContainerLayout = Utils.castView(view, R.id.audioContainerContainerLayout, "field 'audioContainerContainerLayout'", KeyboardHeightFrameLayout.class);
    audioContainerRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioContainerContainerLayoutClick();
      }
    });
    target.rl_volume = Utils.findRequiredViewAsType(source, R.id.rl_volume, "field 'rl_volume'", RelativeLayout.class);
    target.iv_volume_left = Utils.findRequiredViewAsType(source, R.id.iv_volume_left, "field 'iv_volume_left'", ImageView.class);
    target.iv_volume_right = Utils.findRequiredViewAsType(source, R.id.iv_volume_right, "field 'iv_volume_right'", ImageView.class);
    target.iv_volume_delete = Utils.findRequiredViewAsType(source, R.id.iv_volume_delete, "field 'iv_volume_delete'", ImageView.class);
    target.iv_volume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'iv_volume'", ImageView.class);
    target.iv_volume_lock = Utils.findRequiredViewAsType(source, R.id.iv_volume_lock, "field 'iv_volume_lock'", ImageView.class);
    target.iv_volume_wz = Utils.findRequiredViewAsType(source, R.id.iv_volume_wz, "field 'iv_volume_wz'", ImageView.class);
    target.tv_volume_time = Utils.findRequiredViewAsType(source, R.id.tv_volume_time, "field 'tv_volume_time'", TextView.class);
    target.tv_volume_state = Utils.findRequiredViewAsType(source, R.id.tv_volume_state, "field 'tv_volume_state'", TextView.class);
    // Bound as a plain View, with no cast, so any view class at this id is accepted.
    target.sss_dddas = Utils.findRequiredView(source, com.vonechain.zhiyun.R.id.sss_dddas, "field 'sss_dddas'");
    target.ll_volume_left = Utils.findRequiredViewAsType(source, R.id.ll_volume_left, "field 'll_volume_left'", LinearLayout.class);
    target.ll_volume_right = Utils.findRequiredViewAsType(source, R.id.ll_volume_right, "field 'll_volume_right'", LinearLayout.class);
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.iv_emoji_del = Utils.findRequiredViewAsType(source, R.id.iv_emoji_del, "field 'iv_emoji_del'", ImageView.class);
    target.iv_volume_delete1 = Utils.findRequiredViewAsType(source, R.id.iv_volume_delete1, "field 'iv_volume_delete1'", ImageView.class);
    target.iv_volume1 = Utils.findRequiredViewAsType(source, R.id.iv_volume1, "field 'iv_volume1'", ImageView.class);
    target.iv_volume_lock1 = Utils.findRequiredViewAsType(source, R.id.iv_volume_lock1, "field 'iv_volume_lock1'", ImageView.class);
    // The close icon is not stored on the panel at all. quoteCloseRef is the only reference kept,
    // and it exists just so unbind can remove the listener. onQuoteClose receives the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.ivQuoteClose, "method 'onQuoteClose'");
    quoteCloseRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuoteClose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below can still reach
    // the panel.
    ConversationInputPanel target = this.target;
    // Guards against a second unbind. After the first call, target is null and this throws instead
    // of failing later on the nulled reference fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a failure further down still leaves this binder marked as
    // unbound.
    this.target = null;

    // Nulls every panel field the constructor set, which lets the panel drop its references to the
    // bound view tree.
    target.inputContainerLinearLayout = null;
    target.inputContainerLinearLayout1 = null;
    target.disableInputTipTextView = null;
    target.audioImageView = null;
    target.xzImageView = null;
    target.audioButton = null;
    target.editText = null;
    target.emotionImageView = null;
    target.extImageView = null;
    target.sendButton = null;
    target.emotionContainerFrameLayout = null;
    target.emotionLayout = null;
    target.recyclerviewHorizontal = null;
    target.extContainerFrameLayout = null;
    target.extViewPager = null;
    target.adminTab = null;
    target.tvNewDynamic = null;
    target.tvNewDynamic2 = null;
    target.tvBusinessCooperation = null;
    target.tvHelpCenter = null;
    target.llNewDynamic = null;
    target.llBusinessCooperation = null;
    target.llHelpCenter = null;
    target.llNewDynamic2 = null;
    target.ll_xz2 = null;
    target.ll_xz1 = null;
    target.tvQuote = null;
    target.llQuoteContainer = null;
    target.audioContainerContainerLayout = null;
    target.rl_volume = null;
    target.iv_volume_left = null;
    target.iv_volume_right = null;
    target.iv_volume_delete = null;
    target.iv_volume = null;
    target.iv_volume_lock = null;
    target.iv_volume_wz = null;
    target.tv_volume_time = null;
    target.tv_volume_state = null;
    target.sss_dddas = null;
    target.ll_volume_left = null;
    target.ll_volume_right = null;
    target.roundProgressBar = null;
    target.viewPager = null;
    target.iv_emoji_del = null;
    target.iv_volume_delete1 = null;
    target.iv_volume1 = null;
    target.iv_volume_lock1 = null;

    // Each listener below was an anonymous class holding the panel. Setting the click listener to
    // null breaks the link from the view back to the panel, and nulling the ref then releases the
    // view from this binder.
    audioImageViewRef.setOnClickListener(null);
    audioImageViewRef = null;
    ((TextView) editTextRef).removeTextChangedListener(editTextWatcherRef);
    // The watcher was detached from the edit text just above, using this same instance. Only after
    // that can both references be dropped.
    editTextWatcherRef = null;
    editTextRef = null;
    emotionImageViewRef.setOnClickListener(null);
    emotionImageViewRef = null;
    extImageViewRef.setOnClickListener(null);
    extImageViewRef = null;
    sendButtonRef.setOnClickListener(null);
    sendButtonRef = null;
    newDynamicRef.setOnClickListener(null);
    newDynamicRef = null;
    businessCooperationRef.setOnClickListener(null);
    businessCooperationRef = null;
    helpCenterRef.setOnClickListener(null);
    helpCenterRef = null;
    newDynamic2Ref.setOnClickListener(null);
    newDynamic2Ref = null;
    xz2Ref.setOnClickListener(null);
    xz2Ref = null;
    xz1Ref.setOnClickListener(null);
    xz1Ref = null;
    // The audio container is handled like the other click targets, detached before its reference
    // is cleared.
    audioContainerRef.setOnClickListener(null);
    audioContainerRef = null;
    // Last listener to detach. After this, the binder holds no views and no panel, and a further
    // unbind throws at the guard.
    quoteCloseRef.setOnClickListener(null);
    quoteCloseRef = null;
  }
}

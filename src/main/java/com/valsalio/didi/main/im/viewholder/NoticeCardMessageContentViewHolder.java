/*
 * Renders an interactive card message in the conversation list and sends the user's card
 * interactions back to the server. onBind empties a vertical container and rebuilds it from the
 * message body's element list. It picks a view for each element tag (markdown, divider, note,
 * actions, image, column set, or a div with text plus an extra or fields) and adds a spacer after
 * each element. Buttons and card text either open MyWebViewActivity, sometimes after
 * BusinessTokenHelper supplies a token, or post a callback. Select and date controls open a QMUI
 * popup or a time picker, and the chosen value is posted the same way. initDayData and
 * initDayData2 call cardMsgCallback; on success they store the returned body in ChatHistoryTable,
 * swap it into the bound message and post an update so the card is drawn again.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.help.OnCommonToken;
import com.valsalio.didi.http.ApiException;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.main.im.adapter.SelectAdapter;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.media.MMPreviewActivity;
import com.valsalio.didi.main.im.media.MediaEntry;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.notification.NoticeCardMessageContent;
import com.valsalio.didi.main.schudle.tools.TimesKt;
import com.valsalio.didi.model.ColumnsBean;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.cardmsg.ChildElementsBean;
import com.valsalio.didi.model.cardmsg.ElementsBean;
import com.valsalio.didi.model.work.WorkItemTokenInfo;
import com.valsalio.didi.utils.CardMsgUtil;
import com.valsalio.didi.utils.DateTimeUtils;
import com.valsalio.didi.utils.DateUtil;
import com.valsalio.didi.utils.DeviceUtil;
import com.valsalio.didi.utils.DisplayUtils;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.MarkWonSingletonUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.view.CustomApproveLayout;
import com.valsalio.didi.view.CustomArticleLayout;
import com.valsalio.didi.view.CustomAutoColumnLayout;
import com.valsalio.didi.view.CustomButtonLayout;
import com.valsalio.didi.view.CustomImgNoteLayout;
import com.valsalio.didi.view.CustomLineView;
import com.valsalio.didi.view.CustomSelectLayout;
import com.valsalio.didi.view.TitleTextview;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import io.noties.markwon.Markwon;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * These annotations tie the holder to the cardmessage_item_noticeemail layout and to
 * NoticeCardMessageContent. They also turn on the context menu, whose entries
 * contextMenuItemFilter decides.
 */
@EnableContextMenu
@LayoutRes(resId =
        R.layout.cardmessage_item_noticeemail

)
@MessageContentType(NoticeCardMessageContent.class)
public class NoticeCardMessageContentViewHolder
        extends NormalMessageContentViewHolder {
    /**
     * Outer card container. It goes to the title helper, the short-extra article layout and the
     * approve layout, and loadHead replaces its layout params to size the card for the message
     * direction.
     */
    @BindView(R.id.ll_cardmsg_notcie)
    LinearLayout ll_cardmsg_notcie;
    @BindView(R.id.tv_title_content)
    TitleTextview tv_title_content;
    /**
     * Body container for card elements. onBind empties it on every bind and then appends each
     * element view and spacer TextView in element order.
     */
    @BindView(R.id.ll_cardmsg_elements)
    LinearLayout ll_cardmsg_elements;
    /**
     * Handed to the column layout in the column_set branch. This class does nothing else with it.
     */
    @BindView(R.id.contentFrameLayout)
    FrameLayout contentLayout;
    /**
     * This binding uses a different R class from the other fields. onBind hides the view on every
     * bind.
     */
    @BindView(com.vonechain.zhiyun.R.id.ll_like)
    LinearLayout ll_like;
    /**
     * A fixed button from the layout. Each bind restyles it, and this class never gives it a click
     * listener.
     */
    @BindView(R.id.customlayout1)
    CustomButtonLayout customlayout1;
    /**
     * A second fixed button. Its click listener shows pvTime, the picker most recently built by
     * initTimePicker.
     */
    @BindView(R.id.customlayout2)
    CustomButtonLayout customlayout2;
    /**
     * Flipped on each tap of a select or picker control. The code shown here never reads it.
     */
    boolean isUp = true;
    /**
     * Null until initTimePicker first runs. Each call replaces it, so a later show() displays the
     * picker built for the most recent tapped control.
     */
    private TimePickerView pvTime = null;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Set to the current time on each initTimePicker call. It feeds the lower bound of the
     * picker's selectable range.
     */
    private long nowMillis = 0;
    long duration = 30;

    /**
     * One Markwon instance from MarkWonSingletonUtil, used for markdown text and passed on to the
     * column, article, approve and select views.
     */
    private final Markwon markwon;
    /**
     * onBind widens this view to the full screen width. The log calls that follow print the widths
     * of this view and the element container.
     */
    @BindView(R.id.tv_placeholder)
    TextView tv_placeholder;

    @BindView(R.id.user_recyclerView)
    RecyclerView userRecyclerView;
    /**
     * Half the screen width in pixels, taken from the application context when the holder is
     * created.
     */
    private final int parentWidth = (QMUIDisplayHelper.getScreenWidth(MainApp.getInstance().getApplicationContext())) / 2;


    /**
     * The popup last opened by selectOptions. Each call replaces it, and choosing an item
     * dismisses it.
     */
    private QMUIPopup mNormalPopup;

    /**
     * Fetches the shared Markwon instance from the fragment's activity right after the base holder
     * sets up fragment, adapter and item view. onBind then uses that instance to render markdown.
     */
    public NoticeCardMessageContentViewHolder(
            ConversationFragment fragment,
            RecyclerView.Adapter adapter,
            View itemView
    ) {
        super(fragment, adapter, itemView);
        markwon = MarkWonSingletonUtil.getInstance(fragment.getActivity());
    }

    /**
     * Lets the base class bind its shared parts (head, name and the stored message) first. Then
     * the card body is rebuilt for this message.
     */
    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
        Log.e("Tag", "onBind: ---" + position);
    }

    /**
     * Decides, per context-menu tag, whether this card hides the entry. The forward case shows
     * that true means hidden: forward is hidden when the card config disables forwarding. The menu
     * for the card in the bound message field is checked, while the quote case reads the uiMessage
     * argument.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        if (TextUtils.equals("forward", tag)) {
            if (!message.message.response.getMsgBody().getConfig().isEnableForward()) {
                return true;
            }
            return false;
        } else if (TextUtils.equals("collect", tag)) {
            return true;
        } else if (TextUtils.equals("delete", tag)) {
            return false;
        } else if (TextUtils.equals("multiCheck", tag)) {
            return false;
        } else if (TextUtils.equals("recall", tag)) {
            return super.contextMenuItemFilter(uiMessage, tag);
        } else if (TextUtils.equals("quote", tag)) {
            // In a group, quoting is allowed. In a single chat, quoting is allowed only when a
            // local ContactFriendsDB row exists for the target id and its userType is not 6. A
            // missing row also hides quote.
            Message message1 = uiMessage.message;
            //群聊允许引用
            if (message1.conversation.type == Conversation.ConversationType.Group) {
                return false;
            } else {
                //单聊 需要判断对方的用户类型
                ContactFriendsDB first = LitePal.where("friendid = ?", message1.conversation.targetId + "")
                        .findFirst(ContactFriendsDB.class);
                if (first != null && first.getUserType() != 6) {
                    return false;
                }
            }
            return true;
        }
        // Any tag not listed above is hidden.
        return true;
    }

    /**
     * Returns the fragment's context. This can be null once the fragment is detached, and the
     * view-building code below needs it.
     */
    public Context getContext() {
        return fragment.getContext();
    }

    /**
     * Rebuilds the card body from the message body. The title goes first through CardMsgUtil, then
     * each element is turned into views by tag, then a spacer is added after each element. The
     * container is emptied first, so rebinding a recycled holder never stacks views from an older
     * message.
     */
    @Override
    protected void onBind(UiMessage message) {
        MessageResponse.MsgBodyBean msgBodyBean = message.message
                .response.getMsgBody();
        String json = GsonUtils.buildGson().toJson(msgBodyBean);
        // When the body is missing, the method returns before the container is cleared, so the
        // views from the previous bind stay in place.
        if (null == msgBodyBean) {
            return;
        }
        Log.e("TAG", "onBind: " + json);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Sets the placeholder to the full screen width and asks for a new layout pass. This runs
        // before the container is emptied and filled again.
        tv_placeholder.setWidth(screenWidth);
        ll_cardmsg_elements.requestLayout();
        Log.e("TAG", "onBind:------ screenWidth" + screenWidth);
        Log.e("TAG", "onBind:------ tv_placeholder" + tv_placeholder.getWidth());
        Log.e("TAG", "onBind:------ll_cardmsg_elements " + ll_cardmsg_elements.getWidth());
        // The holder is recycled across messages, so clearing here is what keeps old element views
        // from building up.
        ll_cardmsg_elements.removeAllViews();
        CardMsgUtil.handleTitleContentView(fragment.getContext(), ll_cardmsg_elements, ll_cardmsg_notcie, tv_title_content, msgBodyBean);

        // The two fixed layout buttons get default styles and labels on every bind. This happens
        // even when the body has no elements.
        customlayout1.setStyle(R.color.colorAccent, R.color.colorPrimary, "主要按钮");
        customlayout2.setStyle(R.color.colorAccent, R.color.colorPrimary, "次要按钮");
        customlayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });
        ll_like.setVisibility(View.GONE);

        // A body without elements keeps just the title set up above. No element views and no
        // spacers are added.
        List<ElementsBean> elements = msgBodyBean.getElements();
        if (null == elements) {
            return;
        }
        // Dispatch order: markdown, then hr, then any tag other than div (null and empty
        // included), then div. In the third group only note, action, img and column_set create
        // views. Any other tag adds nothing but the spacer at the end of the loop.
        for (int i = 0; i < elements.size(); i++) {
            ElementsBean elementsBean = elements.get(i);
            List<ChildElementsBean> elementsBeans = elementsBean.getElements();
            List<ElementsBean.FieldsBean> fields = elementsBean.getFields();
            ElementsBean.ExtraBean extra = elementsBean.getExtra();

            String tag = elementsBean.getTag();
            //内容为纯markdown格式
            if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "markdown")) {
                TextView titleTextview = new TextView(fragment.getActivity());
                titleTextview.setTextSize(13);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                titleTextview.setLayoutParams(params);
                titleTextview.setLineSpacing(UIUtils.dip2Px(6), 1f);
                titleTextview.setOnClickListener(clickListener);
                titleTextview.setLinkTextColor(fragment.getResources().getColor(R.color.color_2d97f8));
                // markdownReplaceColor rewrites the content before Markwon renders it, so inline
                // colour markup goes through the app's own handling first.
                String markdownContent = MarkWonSingletonUtil.markdownReplaceColor(elementsBean.getContent());
                markwon.setMarkdown(titleTextview, markdownContent);
                // Because titleTextview is still a local variable, get() cannot return null here,
                // and the view is added every time. The same pattern appears in the other
                // branches.
                WeakReference<TextView> textViewWeakReference =
                        new WeakReference<>(titleTextview);
                if (null != textViewWeakReference.get()) {
                    ll_cardmsg_elements.addView(textViewWeakReference.get());
                }
            } else if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "hr")) {
                //内容为特殊标签hr
                CustomLineView customLineView = new CustomLineView(ll_cardmsg_elements.getContext());
                // Adds a divider line view. The value passed to setStyle is the same one the
                // column code uses for its dividers, if any.
                customLineView.setStyle(false);
                WeakReference<CustomLineView> customLineViewWeakReference =
                        new WeakReference<>(customLineView);
                if (null != customLineViewWeakReference.get()) {
                    ll_cardmsg_elements.addView(customLineViewWeakReference.get());
                }
            } else if (TextUtils.isEmpty(tag) || !TextUtils.equals(tag, "div")) {
                //内容为特殊标签notes
                if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "note")) {
                    // A note without child elements is skipped through continue. That also skips
                    // the trailing spacer, so the next element sits directly under the previous
                    // one.
                    if (null == elementsBeans) {
                        continue;
                    }
                    CustomImgNoteLayout imgNoteLayout = new CustomImgNoteLayout(getContext());
                    // Orientation 0 is LinearLayout.HORIZONTAL, so the note's image and text spans
                    // go in one row.
                    imgNoteLayout.setOrientation(0);
                    imgNoteLayout.addSpanImg(elementsBeans, message, messageViewModel);
                    WeakReference<CustomImgNoteLayout> imgNoteLayoutWeakReference =
                            new WeakReference<>(imgNoteLayout);
                    if (null != imgNoteLayoutWeakReference.get()) {
                        ll_cardmsg_elements.addView(imgNoteLayoutWeakReference.get());
                    }
                    //内容为特殊标签action
                } else if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "action")) {
                    List<ElementsBean.ActionsBean> actions1 = elementsBean.getActions();
                    // A missing or empty action list uses continue, so no spacer is added for this
                    // element.
                    if (null == actions1 || actions1.size() == 0) {
                        continue;
                    }
                    // Actions stack vertically in list order. A spacer goes between consecutive
                    // actions but not after the last one: 6dp after a button, 10dp after a select
                    // or date control.
                    for (int j = 0; j < actions1.size(); j++) {
                        String tag1 = actions1.get(j).getTag();
                        //按钮
                        if (!TextUtils.isEmpty(tag1) && tag1.equals("button")) {
                            // isbutton is true when the action has no link target and no value.
                            // Example: no multi_url and null value gives true. A multi_url whose
                            // url and androidUrl are both empty, with a null value, also gives
                            // true. A non-empty androidUrl, or any value, leaves it false.
                            boolean isbutton = false;
                            if (actions1.get(j).getMulti_url() == null && actions1.get(j).getValue() == null) {
                                isbutton = true;
                            } else if (actions1.get(j).getMulti_url() != null && actions1.get(j).getValue() == null) {
                                String multiUrl = StringUtil.isNotEmptyOrNull(actions1.get(j).getMulti_url().getUrl()) ? actions1.get(j).getMulti_url().getUrl() : "";
                                if (StringUtil.isNotEmptyOrNull(actions1.get(j).getMulti_url().getAndroidUrl())) {
                                    multiUrl = actions1.get(j).getMulti_url().getAndroidUrl();
                                }
                                if (StringUtil.isEmptyOrNull(multiUrl)) {
                                    isbutton = true;
                                }
                            }
                            // The button is added only when its text content is not empty. The
                            // spacer and click wiring below still run for a button that is not
                            // shown.
                            CustomButtonLayout customLayout = new CustomButtonLayout(getContext());
                            if (!TextUtils.isEmpty(actions1.get(j).getText().getContent())) {
                                customLayout.setStyle(actions1.get(j).getType(), actions1.get(j).getText().getContent(), actions1.get(j).getUrl(), isbutton);
                                WeakReference<CustomButtonLayout> customLayoutWeakReference =
                                        new WeakReference<>(customLayout);
                                if (null != customLayoutWeakReference.get()) {
                                    ll_cardmsg_elements.addView(customLayoutWeakReference.get());
                                }
                            }
                            if (j != actions1.size() - 1) {
                                TextView textView = new TextView(getContext());
                                textView.setHeight(DeviceUtil.dip2px(getContext(), 6));
                                ll_cardmsg_elements.addView(textView);
                            }
                            // A listener is attached only when there is something to act on: a
                            // multi_url, a value map or a non-empty url.
                            if (actions1.get(j).getMulti_url() != null || actions1.get(j).getValue() != null || StringUtil.isNotEmptyOrNull(actions1.get(j).getUrl())) {
                                int finalJ = j;
                                customLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // On a card without auth, any tap posts a callback with a
                                        // null action. The request then has an empty value map,
                                        // tagged with this action's tag.
                                        if (!msgBodyBean.getAuth()) {
                                            initDayData2(message, null, null, tag1, null);
                                            return;
                                        }
                                        if (actions1.get(finalJ).getMulti_url() == null && actions1.get(finalJ).getValue() == null && StringUtil.isEmptyOrNull(actions1.get(finalJ).getUrl())) {
                                            return;
                                        }
                                        // Priority on tap: multi_url comes first, then the plain
                                        // url, then the value callback. Whichever step fires ends
                                        // the handling.
                                        if (actions1.get(finalJ).getMulti_url() != null) {
                                            int tokenType = actions1.get(finalJ).getMulti_url().getTokenType();
                                            // androidUrl wins over url when both are present. An
                                            // empty result does nothing.
                                            String androidUrl = StringUtil.isNotEmptyOrNull(actions1.get(finalJ).getMulti_url().getUrl()) ? actions1.get(finalJ).getMulti_url().getUrl() : "";
                                            if (StringUtil.isNotEmptyOrNull(actions1.get(finalJ).getMulti_url().getAndroidUrl())) {
                                                androidUrl = actions1.get(finalJ).getMulti_url().getAndroidUrl();
                                            }
                                            if (StringUtil.isEmptyOrNull(androidUrl)) {
                                                return;
                                            }
                                            // Token type 1 gives the resolved URL to
                                            // BusinessTokenHelper.getOtherAppToken, and nothing
                                            // opens in the in-app web view.
                                            if (tokenType == 1) {
                                                if (!TextUtils.isEmpty(androidUrl)) {
                                                    BusinessTokenHelper.INSTANCE.getOtherAppToken(itemView.getContext(), androidUrl, true);
                                                }
                                                return;
                                            }
                                            // Token type -1 opens the URL as is in
                                            // MyWebViewActivity with fromWhere 1. No token is
                                            // fetched.
                                            if (tokenType == -1) {
                                                Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                                intent.putExtra("fromWhere",1);
                                                intent.putExtra("url", androidUrl);
                                                fragment.getActivity().startActivity(intent);
                                                return;
                                            }
                                            // A final copy is needed because androidUrl is
                                            // reassigned above, so the anonymous callback cannot
                                            // capture it.
                                            String finalUrl = androidUrl;
                                            BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getActivity(), tokenType, new OnCommonToken() {
                                                @Override
                                                public void onSuccess(WorkItemTokenInfo workItemTokenInfo) {
                                                    // When isUrl is 0, the token is added as a query
                                                    // parameter. It uses & if the URL already has a ?,
                                                    // so "path?a=1" becomes "path?a=1&token=T" and
                                                    // "path" becomes "path?token=T".
                                                    if (workItemTokenInfo.isUrl() == 0) {
                                                        String tokenUrl = finalUrl;
                                                        if (tokenUrl.contains("?")) {
                                                            tokenUrl = finalUrl + "&token=" + workItemTokenInfo.getToken();
                                                        } else {
                                                            tokenUrl = finalUrl + "?token=" + workItemTokenInfo.getToken();
                                                        }
                                                        Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                                        intent.putExtra("url", tokenUrl);
                                                        intent.putExtra("fromWhere",1);
                                                        intent.putExtra("topbar", actions1.get(finalJ).getMulti_url().getTopbar());
                                                        fragment.getActivity().startActivity(intent);
                                                    } else {
                                                        // Any other isUrl value means the token string
                                                        // itself is the page to open.
                                                        String androidUrl = workItemTokenInfo.getToken();
                                                        Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                                        intent.putExtra("url", androidUrl);
                                                        intent.putExtra("fromWhere",1);
                                                        intent.putExtra("topbar", actions1.get(finalJ).getMulti_url().getTopbar());
                                                        fragment.getActivity().startActivity(intent);
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                        // With no multi_url, a non-empty plain url opens directly.
                                        // Unlike the multi_url case, no topbar extra is sent.
                                        if (StringUtil.isNotEmptyOrNull(actions1.get(finalJ).getUrl())) {
                                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                            intent.putExtra("fromWhere",1);
                                            intent.putExtra("url", actions1.get(finalJ).getUrl());
                                            fragment.getActivity().startActivity(intent);
                                            return;
                                        }
                                        // Only a value map is left at this point. The action goes
                                        // to initDayData2, so its entries become the request's
                                        // value map.
                                        if (actions1.get(finalJ).getValue() != null) {
                                            initDayData2(message, actions1.get(finalJ), null, tag1, null);
                                        }
                                    }
                                });
                            }
                        } else if (!TextUtils.isEmpty(tag1) && tag1.equals("select_static")) {
                            //下拉框
                            CustomSelectLayout customLayout = new CustomSelectLayout(getContext());
                            // The select control is added only when its placeholder text is not
                            // empty. The click listener is still attached.
                            String content = actions1.get(j).getPlaceholder().getContent();
                            if (!TextUtils.isEmpty(content)) {
                                customLayout.setStyle(content);
                                ll_cardmsg_elements.addView(customLayout);
                            }
                            if (j != actions1.size() - 1) {
                                TextView textView = new TextView(getContext());
                                textView.setHeight(DeviceUtil.dip2px(getContext(), 10));
                                ll_cardmsg_elements.addView(textView);
                            }
                            // A final copy of j so the listener reads this control's own options
                            // at tap time.
                            int finalJ1 = j;
                            customLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each tap flips the triangle and opens an option popup. The
                                    // popup sends a null value bean, so initDayData builds the
                                    // value from the chosen option.
                                    isUp = !isUp;
                                    customLayout.toggleTriangle();
                                    List<ElementsBean.ActionsBean.OptionsBean> options = actions1.get(finalJ1).getOptions();
                                    selectOptions(options, customLayout, tag1, null);
                                }
                            });
                        } else if (!TextUtils.isEmpty(tag1) && tag1.equals("date_picker")) {
                            //时间控件也用下拉框样式
                            CustomSelectLayout customLayout = new CustomSelectLayout(getContext());
                            String content = actions1.get(j).getPlaceholder().getContent();
                            ElementsBean.ActionsBean action = actions1.get(j);
                            if (!TextUtils.isEmpty(content)) {
                                customLayout.setStyle(content);
                                ll_cardmsg_elements.addView(customLayout);
                            }
                            if (j != actions1.size() - 1) {
                                TextView textView = new TextView(getContext());
                                textView.setHeight(DeviceUtil.dip2px(getContext(), 10));
                                ll_cardmsg_elements.addView(textView);
                            }
                            // Each tap builds a new picker for this action and tag, then shows it.
                            // That way the shared pvTime field always matches the control that was
                            // tapped.
                            customLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    isUp = !isUp;
                                    customLayout.toggleTriangle();
                                    initTimePicker(action, "次要按钮", tag1);
                                    pvTime.show();
                                }
                            });
                        }
                    }
                } else if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "img")) {
                    //内容为图片
                    FrameLayout imgLayout = new FrameLayout(getContext());
                    // The image sits inside its own FrameLayout, so setImageViewParams can cast
                    // the image's layout params to FrameLayout params.
                    ImageView imageView = new ImageView(ll_cardmsg_elements.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    WeakReference<ImageView> imageViewWeakReference =
                            new WeakReference<>(imageView);
                    if (null != imageViewWeakReference.get()) {
                        imgLayout.addView(imageViewWeakReference.get(), params);
                    }
                    WeakReference<FrameLayout> imgLayoutWeakReference =
                            new WeakReference<>(imgLayout);
                    if (null != imgLayoutWeakReference.get()) {
                        ll_cardmsg_elements.addView(imgLayoutWeakReference.get());
                    }
                    // Preview on tap is set up only for elements marked as previewable, and the
                    // listener checks the flag again when tapped.
                    if (elementsBean.isPreview()) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (elementsBean.isPreview()) {
                                    previewMM(elementsBean);
                                }
                            }
                        });
                    }
                    // Default box: screen width over 1.44, height over 3.4. For a 1080 px screen
                    // that is 750 wide and 220 high (750 / 3.4 = 220.6, truncated).
                    int imgWidth = (int) (screenWidth / 1.44f);
                    int imgHeight = (int) (imgWidth / 3.4f);
                    int originalWidth;
                    // A non-zero original height replaces the default height and brings in the
                    // original width. The display width stays imgWidth and only the proportions
                    // are taken from the original.
                    if (elementsBean.getOriginal_height() != 0) {
                        imgHeight = elementsBean.getOriginal_height();
                        originalWidth = elementsBean.getOriginal_width();
                    } else {
                        originalWidth = imgWidth;
                    }
                    Log.d("发送图片大小：", "imgWidth：" + originalWidth);
                    Log.d("发送图片大小：", "imgHeight：" + imgHeight);
                    setImageViewParams(originalWidth, imgHeight, imgWidth, imageView);
                    // There are three cases: a local file loads from disk; a key without either
                    // private-bucket marker loads with an empty path and the bg_card_big resource;
                    // a private-bucket key shows that resource and starts a download.
                    if (FileUtils.fileExists(elementsBean.getImg_key())) {
                        GlideUtils.loadCard(imageView, FileUtils.getLochPath(elementsBean.getImg_key()), R.mipmap.bg_card_big);
                    } else if (!elementsBean.getImg_key().contains("prvzhiyun-prd")
                            && !elementsBean.getImg_key().contains("zhiyun-uat-private")) {
                        GlideUtils.loadCard(imageView, "", R.mipmap.bg_card_big);
                    } else {
                        //私有桶图片先显示占位图，再下载
                        GlideUtils.loadCard(imageView, "", R.mipmap.bg_card_big);
                        String img_key = elementsBean.getImg_key();
                        // The download is asked for through the view model, and the key is
                        // recorded in ChatManager's imageUrls set.
                        messageViewModel.downloadImageForExist(message, img_key);
                        ChatManager.Instance().imageUrls.add(img_key);
                    }
                } else if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "column_set")) {
                    //内容为多列布局
                    List<ColumnsBean> columns = elementsBean.getColumns();
                    if (columns.size() == 0) {
                        continue;
                    }
                    String background_style = elementsBean.getBackground_style();
                    // The layout is inflated with a null root, so its own layout params are
                    // dropped. That is why match-parent width params are set on it just below.
                    View columnView = LayoutInflater.from(getContext()).inflate(R.layout.inflater_custom_article_layout_auto, null);
                    CustomAutoColumnLayout autoColumnLayout = columnView.findViewById(R.id.customautocolumnlayout);
                    columnView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Any exception from laying out the columns is swallowed, and the column view
                    // is still added as far as it got.
                    try {
                        autoColumnLayout.setColumnStyle(columns, markwon, message, messageViewModel, contentLayout, background_style);
                    } catch (Exception e) {
                    }
                    // Only a non-empty background_style gets a rounded-rectangle drawable with a
                    // 15px corner radius. Names that are not listed, and "default", keep the
                    // drawable's colour unset.
                    if (!TextUtils.isEmpty(background_style)) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setCornerRadius(15f);
                        if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "bland")) {
                            drawable.setColor(getContext().getResources().getColor(R.color.color_title_bland));
                        } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "green")) {
                            drawable.setColor(getContext().getResources().getColor(R.color.color_title_green));
                        } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "orange")) {
                            drawable.setColor(getContext().getResources().getColor(R.color.color_title_orange));
                        } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "red")) {
                            drawable.setColor(getContext().getResources().getColor(R.color.color_title_red));
                        } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "blue")) {
                            drawable.setColor(getContext().getResources().getColor(R.color.color_title_blue));
                        } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "grey")) {
                            drawable.setColor(getContext().getResources().getColor(R.color.color_column_grey_bg));
                        } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "white")) {
                            drawable.setColor(getContext().getResources().getColor(R.color.color_title_white_bg));
                        } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "default")) {
                            //default 不设置背景色
                        }
                        // GradientDrawable.setPadding exists only from API 29, so older devices
                        // get the drawable without horizontal padding.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            drawable.setPadding(DeviceUtil.dip2px(getContext(), 2),
                                    DeviceUtil.dip2px(getContext(), 0),
                                    DeviceUtil.dip2px(getContext(), 2),
                                    DeviceUtil.dip2px(getContext(), 0));
                        }
                        autoColumnLayout.setBackground(drawable);
                    }
                    WeakReference<CustomAutoColumnLayout> autoColumnLayoutWeakReference =
                            new WeakReference<>(autoColumnLayout);
                    if (null != autoColumnLayoutWeakReference.get()) {
                        // Detaches the inflated view from any earlier parent before adding it. A
                        // view with a parent cannot be added a second time.
                        if (columnView.getParent() != null) {
                            ((ViewGroup) columnView.getParent()).removeView(columnView);
                        }
                        ll_cardmsg_elements.addView(columnView);
                    }
                }
            } else {
                // The div element: optional text first, then either a fields block, an extra
                // control, or a bare fields approval block.
                String content;
                ElementsBean.TextBean text = elementsBean.getText();
                if (text != null) {
                    String tag1 = text.getTag();
                    content = elementsBean.getText().getContent();
                    String tag2 = "";
                    // tag2 stays empty when there is no extra, so the text is drawn.
                    if (extra != null) {
                        tag2 = extra.getTag();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        // When the extra is an image, the text is not added here. The element is
                        // handed whole to setExtraStyle in the img branch below.
                        if (!TextUtils.equals(tag2, "img")) {
                            TextView titleTextview = new TextView(fragment.getActivity());
                            titleTextview.setTextSize(13);
                            // From API 28, a zero multiplier with 25dp added spacing sets each
                            // line's spacing to a fixed 25dp.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                                titleTextview.setLineSpacing(DeviceUtil.dip2px(getContext(), 25), 0f);
                            }
                            String markdownContent = MarkWonSingletonUtil.markdownReplaceColor(content);
                            // plain_text is shown as is. lark_md is rendered through Markwon. Any
                            // other text tag leaves the TextView empty, but it is still added.
                            if (!TextUtils.isEmpty(tag1) && TextUtils.equals(tag1, "plain_text")) {
                                titleTextview.setText(content);
                            } else if (!TextUtils.isEmpty(tag1) && TextUtils.equals(tag1, "lark_md")) {
                                titleTextview.setLinkTextColor(fragment.getResources().getColor(R.color.color_2d97f8));
                                markwon.setMarkdown(titleTextview, markdownContent);
                            }
                            // Tapping the text runs the card-link listener for the bound message.
                            titleTextview.setOnClickListener(clickListener);
                            WeakReference<TextView> textViewWeakReference =
                                    new WeakReference<>(titleTextview);
                            if (null != textViewWeakReference.get()) {
                                ll_cardmsg_elements.addView(textViewWeakReference.get());
                            }
                        }
                    }
                }
                // Fields together with an extra of any tag are drawn by one article layout in
                // short style. The extra's own control branches below do not run in that case.
                if (null != fields && fields.size() != 0 && extra != null) {
                    CustomArticleLayout customArticleLayout =
                            (CustomArticleLayout) LayoutInflater.from(getContext()).inflate(R.layout.inflater_custom_article_layout, null);
                    customArticleLayout.setShortExtraStyle(elementsBean, markwon, ll_cardmsg_notcie, message, messageViewModel);
                    WeakReference<CustomArticleLayout> customArticleLayoutWeakReference =
                            new WeakReference<>(customArticleLayout);
                    if (null != customArticleLayoutWeakReference.get()) {
                        ll_cardmsg_elements.addView(customArticleLayoutWeakReference.get());
                    }
                } else {
                    if (extra != null) {
                        CustomArticleLayout customArticleLayout =
                                (CustomArticleLayout) LayoutInflater.from(getContext()).inflate(R.layout.inflater_custom_article_layout, null);
                        String tag1 = extra.getTag();
                        if (!TextUtils.isEmpty(tag1)) {
                            // An image extra draws text and image together through setExtraStyle.
                            if (TextUtils.equals(tag1, "img")) {
                                customArticleLayout.setExtraStyle(elementsBean, markwon, message, messageViewModel);
                                WeakReference<CustomArticleLayout> customArticleLayoutWeakReference =
                                        new WeakReference<>(customArticleLayout);
                                if (null != customArticleLayoutWeakReference.get()) {
                                    ll_cardmsg_elements.addView(customArticleLayoutWeakReference.get());
                                }
                            } else if (!TextUtils.isEmpty(tag1) && TextUtils.equals(tag1, "button")) {
                                // A 15dp gap separates the text from the button, but only when
                                // there is text above it.
                                if (text != null) {
                                    TextView textView = new TextView(getContext());
                                    textView.setHeight(DeviceUtil.dip2px(getContext(), 15));
                                    ll_cardmsg_elements.addView(textView);
                                }
                                CustomButtonLayout customLayout = new CustomButtonLayout(getContext());
                                ElementsBean.TextBean textBean = extra.getText();
                                String content1 = textBean.getContent();
                                if (!TextUtils.isEmpty(content1)) {
                                    // With empty content the button is still added, just without a
                                    // style.
                                    customLayout.setStyle(extra.getType(), content1);
                                }
                                WeakReference<CustomButtonLayout> customArticleLayoutWeakReference =
                                        new WeakReference<>(customLayout);
                                if (null != customArticleLayoutWeakReference.get()) {
                                    ll_cardmsg_elements.addView(customArticleLayoutWeakReference.get());
                                }
                                customArticleLayout.setButtonStyle(extra, markwon);
                                // The tap handling copies the action-button flow: auth check, then
                                // multi_url with its token types, then the plain url, then the
                                // value callback. The difference is that it reads everything from
                                // the extra.
                                if (extra.getMulti_url() != null || extra.getValue() != null || StringUtil.isNotEmptyOrNull(extra.getUrl())) {
                                    customLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!msgBodyBean.getAuth()) {
                                                initDayData2(message, null, null, tag1, null);
                                                return;
                                            }
                                            if (extra.getMulti_url() == null && extra.getValue() == null && StringUtil.isEmptyOrNull(extra.getUrl())) {
                                                return;
                                            }
                                            if (extra.getMulti_url() != null) {
                                                int tokenType = extra.getMulti_url().getTokenType();
                                                String androidUrl = StringUtil.isNotEmptyOrNull(extra.getMulti_url().getUrl()) ? extra.getMulti_url().getUrl() : "";
                                                if (StringUtil.isNotEmptyOrNull(extra.getMulti_url().getAndroidUrl())) {
                                                    androidUrl = extra.getMulti_url().getAndroidUrl();
                                                }
                                                if (tokenType == 1) {
                                                    if (!TextUtils.isEmpty(androidUrl)) {
                                                        BusinessTokenHelper.INSTANCE.getOtherAppToken(itemView.getContext(), androidUrl, true);
                                                    }
                                                    return;
                                                }
                                                if (tokenType == -1) {
                                                    Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                                    intent.putExtra("fromWhere",1);
                                                    intent.putExtra("url", androidUrl);
                                                    fragment.getActivity().startActivity(intent);
                                                    return;
                                                }
                                                String finalUrl = androidUrl;
                                                BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getActivity(), tokenType, new OnCommonToken() {
                                                    @Override
                                                    public void onSuccess(WorkItemTokenInfo workItemTokenInfo) {
                                                        if (workItemTokenInfo.isUrl() == 0) {
                                                            String url = finalUrl;
                                                            if (url.contains("?")) {
                                                                url = finalUrl + "&token=" + workItemTokenInfo.getToken();
                                                            } else {
                                                                url = finalUrl + "?token=" + workItemTokenInfo.getToken();
                                                            }
                                                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                                            intent.putExtra("url", url);
                                                            intent.putExtra("fromWhere",1);
                                                            intent.putExtra("topbar", extra.getMulti_url().getTopbar());
                                                            fragment.getActivity().startActivity(intent);
                                                        } else {
                                                            String androidUrl = workItemTokenInfo.getToken();
                                                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                                            intent.putExtra("url", androidUrl);
                                                            intent.putExtra("fromWhere",1);
                                                            intent.putExtra("topbar", extra.getMulti_url().getTopbar());
                                                            fragment.getActivity().startActivity(intent);
                                                        }
                                                    }
                                                });
                                                return;
                                            }
                                            if (StringUtil.isNotEmptyOrNull(extra.getUrl())) {
                                                Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                                intent.putExtra("fromWhere",1);
                                                intent.putExtra("url", extra.getUrl());
                                                fragment.getActivity().startActivity(intent);
                                                return;
                                            }
                                            if (extra.getValue() != null) {
                                                // the extra read as an action, so that the callback carries its value
                                                initDayData2(message, new Gson().fromJson(new Gson().toJson(extra), ElementsBean.ActionsBean.class), null, tag1, null);
                                            }
                                        }
                                    });
                                }
                            } else if (!TextUtils.isEmpty(tag1) && (TextUtils.equals(tag1, "select_static") || TextUtils.equals(tag1, "date_picker")) || TextUtils.equals(tag1, "picker_time") || TextUtils.equals(tag1, "picker_datetime")) {
                                // A 10dp gap above the control, added only when there is text
                                // above it. The control itself is added only when its placeholder
                                // is not empty.
                                if (text != null) {
                                    TextView textView = new TextView(getContext());
                                    textView.setHeight(DeviceUtil.dip2px(getContext(), 10));
                                    ll_cardmsg_elements.addView(textView);
                                }
                                CustomSelectLayout customLayout = new CustomSelectLayout(getContext());
                                String content1 = extra.getPlaceholder().getContent();
                                if (!TextUtils.isEmpty(content1)) {
                                    customLayout.setStyle(content1);
                                    ll_cardmsg_elements.addView(customLayout);
                                }
                                customLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A select passes the extra's value bean, which
                                        // initDayData sends in place of a key built from the
                                        // chosen option. Date and time tags build a picker with no
                                        // action, so the picked text becomes the request key.
                                        isUp = !isUp;
                                        customLayout.toggleTriangle();
                                        if (TextUtils.equals(tag1, "select_static") || TextUtils.equals(tag1, "select_person")) {
                                            List<ElementsBean.ActionsBean.OptionsBean> options = extra.getOptions();
                                            selectOptions(options, customLayout, tag1, extra.getValue());
                                        } else if (TextUtils.equals(tag1, "date_picker") || TextUtils.equals(tag1, "picker_time") || TextUtils.equals(tag1, "picker_datetime")) {
                                            initTimePicker(null, "次要按钮", tag1);
                                            pvTime.show();
                                        } else if (TextUtils.equals(tag1, "button")) {
                                            initDayData2(message, null, null, extra.getTag(), null);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (null != fields && fields.size() != 0) {
                            CustomApproveLayout customApproveLayout = new CustomApproveLayout(getContext());
                            customApproveLayout.setStyle(fields, markwon, ll_cardmsg_notcie, message);
                            WeakReference<CustomApproveLayout> customArticleLayoutWeakReference =
                                    new WeakReference<>(customApproveLayout);
                            if (null != customArticleLayoutWeakReference.get()) {
                                ll_cardmsg_elements.addView(customArticleLayoutWeakReference.get());
                            }
                        }
                    }
                }
            }
            //布局的高度
            if (i == 0) {
                TextView textView = new TextView(getContext());
                if (elements.size() == 1) {
                    textView.setHeight(DeviceUtil.dip2px(getContext(), 15));
                } else {
                    textView.setHeight(DeviceUtil.dip2px(getContext(), 10));
                }
                ll_cardmsg_elements.addView(textView);
            } else if (i == (elements.size() - 1)) {
                TextView textView = new TextView(getContext());
                textView.setHeight(DeviceUtil.dip2px(getContext(), 15));
                ll_cardmsg_elements.addView(textView);
            } else {
                TextView textView = new TextView(getContext());
                textView.setHeight(DeviceUtil.dip2px(getContext(), 7));
                ll_cardmsg_elements.addView(textView);
            }
        }
    }

    /**
     * Builds a new time picker into pvTime but does not show it, so callers call show()
     * afterwards. The tag picks the visible wheels and the text format, and the chosen text is
     * posted through initDayData2 with the given action.
     */
    private void initTimePicker(ElementsBean.ActionsBean action, String buttonStr, String tag) {
        nowMillis = nowMillis();

        long nowMills = nowMillis();
        // The initial selection depends on where now falls. If the TimesKt day-start value is
        // still ahead of now, that is used. Otherwise the minute of the hour picks dayOfInt1
        // (minute 50 or later) or dayOfInt.
        long startMin = TimesKt.beginOfDayFor9(nowMills).getTimeInMillis() > nowMillis() ?
                TimesKt.beginOfDayFor9(nowMills).getTimeInMillis() :
                DateTimeUtils.getDayOfMin(nowMills) >= 50 ?
                        TimesKt.dayOfInt1(nowMills).getTimeInMillis() :
                        TimesKt.dayOfInt(nowMills).getTimeInMillis();

        //注意：月份是从0开始的，所以月份+1
        Calendar startDate = Calendar.getInstance();
        startDate = TimesKt.dayOfInt22(startMin);
        Calendar endDate = Calendar.getInstance();
        endDate = TimesKt.dayOfInt2(nowMillis);
        Calendar dayOfMax = Calendar.getInstance();
        // A fixed far-future upper bound for the selectable range.
        dayOfMax.set(2099, 11, 31);


        // The flags map to year, month, day, hour, minute and second wheels. The default, and
        // picker_datetime, show everything but seconds; date_picker shows the date only;
        // picker_time shows hour and minute.
        boolean[] type = new boolean[]{true, true, true, true, true, false};
        if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "date_picker")) {
            type = new boolean[]{true, true, true, false, false, false};
        } else if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "picker_time")) {
            type = new boolean[]{false, false, false, true, true, false};
        } else if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "picker_datetime")) {
            type = new boolean[]{true, true, true, true, true, false};
        }
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                Log.e("TAG", "onTimeSelect: " + date.getTime());
                // A tag other than the three time tags leaves the text empty, and it is still
                // posted.
                String s = "";
                if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "date_picker")) {
                    s = DateUtil.getDateFormat(date);
                } else if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "picker_time")) {
                    s = DateUtil.getTimeFormat(date);
                } else if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "picker_datetime")) {
                    s = DateUtil.getDateTimeFormat(date);
                }
                // Uses the bound message field and the action captured when the picker was built.
                // With a null action the picked text becomes the value key.
                initDayData2(message, action, null, tag, s);
            }
        })
                .setType(type)
                .isCenterLabel(false)
                .setRangDate(endDate, dayOfMax)
                .setDate(startDate)
                .setLineSpacingMultiplier(2.5f)
                .setContentTextSize(14)
                .setSubmitColor(getContext().getColor(R.color.color_2d97f8))
                .setCancelColor(getContext().getColor(R.color.color_666666))
                .setMinuteList(Arrays.asList(0, 15, 30, 45))
                .build();


    }

    /**
     * Wall-clock time in milliseconds. initTimePicker reads it three times, so the values can
     * differ by a few milliseconds.
     */
    private long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The width is always imgWidth. The height follows the original ratio: 750 wide with a
     * 1000x500 original gives 375. When the sides differ by less than 50, the ratio is width over
     * height instead: 600x580 gives 750 * 600 / 580 = 775.
     */
    private void setImageViewParams(int orWidth, int orHeight, int imgWidth, ImageView iv) {
        int newW, newH;
        if (Math.abs(orWidth - orHeight) < 50) {
            newW = imgWidth;
            newH = newW * orWidth / orHeight;
        } else {
            newW = imgWidth;
            newH = newW * orHeight / orWidth;
        }
        // The cast holds because the img branch added the image with FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
        lp.width = newW;
        lp.height = newH;
        Logger.d("图片缩放比", "newW->" + newW + "-newH->" + newH);
        iv.setLayoutParams(lp);
    }

    /**
     * Handles taps on text views. It reads the card link of the message bound at tap time.
     * androidUrl falls back to url, and with both empty nothing happens.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d("dasdasdsad", "123213123");
            MessageResponse.MsgBodyBean msgBodyBean = message.message.response.getMsgBody();
            if (msgBodyBean.getCardLink() == null) {
                return;
            }
            String url = msgBodyBean.getCardLink().getUrl();
            String androidUrl = msgBodyBean.getCardLink().getAndroidUrl();
            if (TextUtils.isEmpty(androidUrl)) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                androidUrl = url;
            }

            // Any token type except -1 goes through BusinessTokenHelper. Type 1 hands off to
            // getOtherAppToken; the other types fetch a common token and open the result in the
            // web view.
            if (msgBodyBean.getCardLink().getTokenType() != -1) {
                if (msgBodyBean.getCardLink().getTokenType() == 1) {
                    if (!TextUtils.isEmpty(androidUrl)) {
                        BusinessTokenHelper.INSTANCE.getOtherAppToken(fragment.getContext(), androidUrl, true);
                    }
                    return;
                }
                String finalUrl = androidUrl;
                BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getContext(), msgBodyBean.getCardLink().getTokenType(), new OnCommonToken() {
                    @Override
                    public void onSuccess(WorkItemTokenInfo workItemTokenInfo) {
                        // Same rule as the buttons: isUrl 0 adds the token with ? or &, and any
                        // other value treats the token itself as the URL.
                        if (workItemTokenInfo.isUrl() == 0) {
                            String url = finalUrl;
                            if (url.contains("?")) {
                                url = finalUrl + "&token=" + workItemTokenInfo.getToken();
                            } else {
                                url = finalUrl + "?token=" + workItemTokenInfo.getToken();
                            }
                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("fromWhere",1);
                            intent.putExtra("topbar", msgBodyBean.getCardLink().getTopbar());
                            fragment.getContext().startActivity(intent);
                        } else {
                            String androidUrl = workItemTokenInfo.getToken();
                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                            intent.putExtra("url", androidUrl);
                            intent.putExtra("fromWhere",1);
                            intent.putExtra("topbar", msgBodyBean.getCardLink().getTopbar());
                            fragment.getContext().startActivity(intent);
                        }
                    }
                });
            } else {
                // Token type -1 opens the URL directly. This path takes topbar from the message
                // body, not the card link, and sends no fromWhere extra.
                Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                intent.putExtra("url", androidUrl);
                intent.putExtra("topbar", msgBodyBean.getTopbar());
                fragment.getContext().startActivity(intent);
            }
        }
    };


    /**
     * After the base head setup, sets the card's width. Sent cards get a computed width with no
     * right margin. Received cards keep the name's width rule with 6px left and 20dp right
     * margins. Multi-select mode uses a narrower ratio and hides the avatar type frame.
     */
    @Override
    public void loadHead(String headUrl) {
        super.loadHead(headUrl);

        // leftMargin is in raw pixels (6px), not dp.
        LinearLayout.LayoutParams layoutParamsName = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
        layoutParamsName.leftMargin = 6;
        nameTextView.setLayoutParams(layoutParamsName);
        // 左右 比例
        direction = message.message.direction;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        if (fragment.isMultiChecked) {
            if (direction == MessageDirection.Send) {
                // The card's params start as a copy of the name view's params, so they inherit its
                // width and gravity before the overrides.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) nameTextView.getLayoutParams());
                layoutParams.rightMargin = 0;
                // The argument is in pixels but is converted as dp. On a 1080 px screen, 1080 -
                // 1080 / 1.36 = 285.9, which dp2px scales by density. The normal mode divides by
                // 1.3 instead, giving 249.2 before scaling.
                layoutParams.width = DisplayUtils.dp2px(fragment.getContext(),
                        screenWidth - screenWidth / 1.36f);
                ll_cardmsg_notcie.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) nameTextView.getLayoutParams());
                layoutParams.leftMargin = 6;
                layoutParams.rightMargin = DisplayUtils.dp2px(fragment.getContext(), 20);
                ll_cardmsg_notcie.setLayoutParams(layoutParams);
            }
            // Multi-select hides the avatar type frame, and normal mode shows it again. A recycled
            // holder therefore always ends up in the matching state.
            fl_avater_type.setVisibility(View.GONE);
        } else {
            if (direction == MessageDirection.Send) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) nameTextView.getLayoutParams());
                layoutParams.rightMargin = 0;
                layoutParams.width = DisplayUtils.dp2px(fragment.getContext(),
                        screenWidth - screenWidth / 1.3f);
                ll_cardmsg_notcie.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) nameTextView.getLayoutParams());
                layoutParams.leftMargin = 6;
                layoutParams.rightMargin = DisplayUtils.dp2px(fragment.getContext(), 20);
                ll_cardmsg_notcie.setLayoutParams(layoutParams);
            }
            fl_avater_type.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens a QMUI popup anchored under the control, listing the options. The chosen option is
     * posted through initDayData with tag1 and the given value bean.
     */
    public void selectOptions(List<ElementsBean.ActionsBean.OptionsBean> optionsBeans, View customLayout, String tag1, ElementsBean.ActionsBean.ValueBean valueBeans) {
        SelectAdapter selectAdapter = new SelectAdapter(getContext(), optionsBeans, markwon);


        int[] location = new int[2];
        customLayout.getLocationOnScreen(location);
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // Controls in the lower half of the screen get a 180dp popup. Higher ones get 200dp and a
        // 5dp offset for when the popup ends up above the control.
        if (location[1] > height / 2) {
            // The width is a third of the control's pixel width, converted as dp. On a density-3
            // screen, a 900 px control gives 300, so the popup is 900 px wide again.
            mNormalPopup = QMUIPopups.popup(getContext(), QMUIDisplayHelper.dp2px(getContext(), customLayout.getWidth() / 3), QMUIDisplayHelper.dp2px(getContext(), 180)).arrow(false).borderWidth(0).bgColor(0)
                    //动画
                    .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER).preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                    .view(R.layout.select_pop_layout);
        } else {
            mNormalPopup = QMUIPopups.popup(getContext(), QMUIDisplayHelper.dp2px(getContext(), customLayout.getWidth() / 3), QMUIDisplayHelper.dp2px(getContext(), 200)).arrow(false).borderWidth(0).bgColor(0)
                    //动画
                    .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER).preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                    .view(R.layout.select_pop_layout)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(getContext(), 5));
        }
        // The recycler is looked up in the popup's decor view after show().
        mNormalPopup.show(customLayout);
        View view = mNormalPopup.getDecorView();
        RecyclerView recyclerView = view.findViewById(com.vonechain.zhiyun.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(selectAdapter);
        selectAdapter.setOnItemClickListener(new SelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(ElementsBean.ActionsBean.OptionsBean text) {
                initDayData(message, text, tag1, valueBeans);
                if (mNormalPopup != null) {
                    mNormalPopup.dismiss();
                }
            }
        });
    }

    /**
     * Posts a card callback built from the message ids and the action, then saves the returned
     * body. The action's value entries are turned into strings in the value map. Time tags add
     * option and timezone, select_static adds option, and button adds a fixed type and text. Only
     * time and select tags add a key, and only when no action was given.
     */
    private void initDayData2(UiMessage message, ElementsBean.ActionsBean action, ElementsBean.ActionsBean.OptionsBean optionsBean, String actionTag, String selectTime) {
        ((BaseActivity) fragment.getActivity()).showLoadingDialog();
        HashMap<String, Object> mTempMap = new HashMap<>();
        try {
            MessageResponse.MsgBodyBean msgBodyBean = message.message
                    .response.getMsgBody();
            mTempMap.put("appId", ((NoticeCardMessageContent) message.message.content).getAppId());
            mTempMap.put("cardId", msgBodyBean.getConfig().getCardId());
            mTempMap.put("userId", SpUtil.getUserId());
            mTempMap.put("reqId", message.message.msgUuid + "");
            mTempMap.put("msgId", message.message.messageId + "");
            HashMap<String, Object> keyMap = new HashMap<>();
            if (action != null) {
                Map<String, String> value = action.getValue();
                if (value != null) {
                    for (Map.Entry<String, String> entry : value.entrySet()) {
                        keyMap.put(entry.getKey(), entry.getValue() + "");
                    }
                }
            }

            Map<String, Object> actionMap = new HashMap<>();
            actionMap.put("value", keyMap);
            actionMap.put("tag", actionTag);
            if (TextUtils.equals(actionTag, "date_picker") ||
                    TextUtils.equals(actionTag, "picker_time")
                    || TextUtils.equals(actionTag, "picker_datetime")) {
                if (action == null) {
                    // Without an action, the picked time is the key. A null selectTime becomes the
                    // string "null".
                    keyMap.put("key", selectTime + "");
                }
                actionMap.put("option", selectTime);
                String timeZoneID = DeviceUtil.getTimeZoneID(getContext());
                actionMap.put("timezone", timeZoneID);
            } else if (TextUtils.equals(actionTag, "select_static")) {
                if (action == null) {
                    // Requires optionsBean when the tag is select_static and there is no action.
                    // Otherwise an exception stops the map partway.
                    keyMap.put("key", optionsBean.getText().getContent());
                }
                actionMap.put("option", optionsBean.getText().getContent());
            } else if (TextUtils.equals(actionTag, "button")) {
                // A button callback sends type primary and a plain_text label whose content is the
                // action tag itself.
                actionMap.put("type", "primary");

                Map<String, String> text = new HashMap<>();
                text.put("tag", "plain_text");
                text.put("content", actionTag);
                actionMap.put("text", text);
            }
            mTempMap.put("action", actionMap);
            Log.e("TAG", "onNext: " + new Gson().toJson(mTempMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs on the IO scheduler, and its results come back on the main thread where
        // the views and dialog are updated.
        RetrofitClient.get().getRetrofit().create(ApiService.class).cardMsgCallback(mTempMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new com.valsalio.didi.http.BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                try {
                                    MessageResponse response = message.message.response;
                                    // This observer's success value must already be the body JSON
                                    // string, or the cast fails and the stored body stays
                                    // unchanged.
                                    String data = (String) o;
                                    MessageResponse.MsgBodyBean msgBodyBean1 = new Gson().fromJson(data, MessageResponse.MsgBodyBean.class);
                                    ContentValues values = new ContentValues();
                                    // Stores the new body as JSON in msg_body for this target and
                                    // message id. Then the in-memory message is updated and the
                                    // view model is told, so the card is drawn again.
                                    values.put("msg_body", new Gson().toJson(msgBodyBean1));
                                    ChatHistoryTable.getInstance(fragment.getContext()).updateMessageValue(response.getTargetId(), message.message.messageId, values);
                                    message.message.response.setMsgBody(msgBodyBean1);
                                    messageViewModel.postMessageUpdateNew(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();


                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only ApiException shows its message in a toast. Other errors
                                // just close the dialog.
                                if (e instanceof ApiException) {
                                    ToastUtil.showToast(((ApiException) e).getErrMsg());
                                }
                                ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                            }
                        });
    }


    /**
     * Posts a select choice. The option's value becomes the key and the option. The value bean,
     * when given, replaces the value map {key: option value} entirely.
     */
    private void initDayData(UiMessage message, ElementsBean.ActionsBean.OptionsBean optionsBean, String actionTag, ElementsBean.ActionsBean.ValueBean valueBeans) {
        ((BaseActivity) fragment.getActivity()).showLoadingDialog();
        HashMap<String, Object> mTempMap = new HashMap<>();
        try {
            MessageResponse.MsgBodyBean msgBodyBean = message.message
                    .response.getMsgBody();
            mTempMap.put("appId", ((NoticeCardMessageContent) message.message.content).getAppId());
            mTempMap.put("cardId", msgBodyBean.getConfig().getCardId());
            mTempMap.put("userId", SpUtil.getUserId());
            mTempMap.put("reqId", message.message.msgUuid + "");
            mTempMap.put("msgId", message.message.messageId + "");
            HashMap<String, Object> keyMap = new HashMap<>();
            // getValue() is turned into a string for the key, so a null option value becomes
            // "null". optionsBean itself must not be null.
            keyMap.put("key", optionsBean.getValue() + "");
            Map<String, Object> actionMap = new HashMap<>();
            if (valueBeans != null) {
                actionMap.put("value", valueBeans);
            } else {
                actionMap.put("value", keyMap);
            }
            actionMap.put("tag", actionTag);
            actionMap.put("option", optionsBean.getValue());
            mTempMap.put("action", actionMap);
            Log.e("TAG", "onNext: " + new Gson().toJson(mTempMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This uses the home package's BaseObserver. Its success value is an object that is turned
        // back into JSON so its data field can be read.
        RetrofitClient.get().getRetrofit().create(ApiService.class).cardMsgCallback(mTempMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new BaseObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                try {
                                    JSONObject jsonObject = new JSONObject(GsonUtils.buildGson().toJson(o));
                                    MessageResponse response = message.message.response;
                                    // optString returns an empty string when there is no data
                                    // field. Gson then gives null, and that null is stored and set
                                    // as the body.
                                    String data = jsonObject.optString("data");
                                    MessageResponse.MsgBodyBean msgBodyBean1 = new Gson().fromJson(data, MessageResponse.MsgBodyBean.class);
                                    ContentValues values = new ContentValues();
                                    values.put("msg_body", new Gson().toJson(msgBodyBean1));
                                    ChatHistoryTable.getInstance(fragment.getContext()).updateMessageValue(response.getTargetId(), message.message.messageId, values);
                                    message.message.response.setMsgBody(msgBodyBean1);
                                    messageViewModel.postMessageUpdateNew(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();

                            }

                            @Override
                            public void onError(String msg) {
                                Log.e("TAG", "onError: " + msg);
                                ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                            }
                        });
    }

    /**
     * Opens the media previewer on a single entry built from the image key. The key is used as
     * thumbnail, original and media URL.
     */
    protected void previewMM(ElementsBean basicElementBean) {
        MediaEntry mediaEntry = new MediaEntry();
        String url = basicElementBean.getImg_key();
        // The local path is set only when the key resolves to an existing file. Otherwise the
        // previewer has the key alone.
        if (FileUtils.fileExists(basicElementBean.getImg_key()))
            mediaEntry.setMediaLocalPath(FileUtils.getLochPath(basicElementBean.getImg_key()));
        List<MediaEntry> entries = new ArrayList<>();
        mediaEntry.setThumbnailUrl(url);
        mediaEntry.setLocalOriginalPath(url);
        mediaEntry.setMediaUrl(url);
        entries.add(mediaEntry);
        MMPreviewActivity.startActivityNew(fragment.getContext(), entries, 0);
    }
}

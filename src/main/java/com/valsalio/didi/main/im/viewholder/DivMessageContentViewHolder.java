/*
 * Renders a card-style chat message, showing a title, optional button, subtitle, text, image and a
 * list of form rows, and opens a target screen when the card is tapped. onBind(UiMessage, int)
 * runs the base class binding first, then fills the card from the response's message body. The tap
 * handler branches on the sender id and on auth settings: it fetches one or more tokens through
 * BusinessTokenHelper, builds a URL, and only then starts an activity. The annotations register
 * the layout, the content type and a context menu whose single delete item calls removeMessage.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.help.OnCommonToken;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.adapter.NoticeDivListAdapter;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.DivMessageContent;
import com.valsalio.didi.main.workbench.newschool.ExamDetaillActivity;
import com.valsalio.didi.main.workbench.newschool.LookReslutActivity;
import com.valsalio.didi.main.workbench.wealth.picker.util.BitmapUtil;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.work.WorkItemTokenInfo;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;

import java.util.Collections;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_div)
@MessageContentType(DivMessageContent.class)
public class DivMessageContentViewHolder extends MessageContentViewHolder {
    /**
     * View fields are assigned by the matching _ViewBinding class when the holder is created, so
     * they are non-null only while bound.
     */
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.notice_image)
    ImageView notice_image;
    @BindView(R.id.notice_content)
    WebView notice_content;
    @BindView(R.id.notice_subtitle)
    TextView notice_subtitle;
    @BindView(R.id.notice_godetail)
    TextView notice_godetail;
    @BindView(R.id.rt_notice)
    RelativeLayout rt_notice;
    @BindView(R.id.div_list)
    RecyclerView div_list;

    @BindView(com.vonechain.zhiyun.R.id.tv_content)
    TextView tv_content;
    @BindView(com.vonechain.zhiyun.R.id.image_back)
    ImageView image_back;

    /**
     * Replaced with a new adapter on every bind that carries form rows, so no adapter state
     * carries over between messages.
     */
    NoticeDivListAdapter divListAdapter;
    public DivMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        // Runs after super.onBind so the base class has already set up shared state such as
        // fragment and messageViewModel.
        onBind(message);
    }
    /**
     * An empty title, so the title shown in the menu comes from titleResId; confirm asks the user
     * first using confirmPromptResId.
     */
    @MessageContextMenuItem(title = "", confirm = true, confirmPromptResId = R.string.repeal_message_confirm, priority = 15, tag = "delete", titleImgResId = R.mipmap.icon_trash, titleResId = R.string.repeal_message)
    public void removeMessage(View itemView, UiMessage message) {
        // Deletes locally through the view model, then sends a delete notice for the single
        // message to the conversation's target; a failure in either step is logged and shown as a
        // toast.
        try {
            messageViewModel.deleteMessage(message.message);
            ChatManager.Instance().sendDeletMsg(message.message.response.getTargetType(), SpUtil.parseTargetId(message.message.response.getUniqueCode()) + "", 1, Collections.singletonList(message));
        } catch (Exception e) {
            Log.e("DivMessageContentVH", "removeMessage failed", e);
            Toast.makeText(itemView.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Returns false only for the tag "delete" and true for every other tag.
        if (TextUtils.equals("delete", tag)) {
           return false;
        } else {
            return true;
        }
    }

    /**
     * 卡片标题（子类按各自的消息内容给出）
     */
    protected String title(UiMessage message) {
        return ((DivMessageContent) message.message.content).getTitle();
    }

    protected void onBind(UiMessage message) {
        try {
            // Without a response there is no body to read, so the views keep whatever a previous
            // message put in them.
            if (message.message == null ||  message.message.response == null) {
                return;
            }
            MessageResponse.MsgBodyBean bodyBean = message.message.response.getMsgBody();
            notice_title.setText(title(message));
            // Button cases: with appUrl set, the button and arrow show, using buttonText or "更多"
            // as a fallback. Without appUrl but with webUrl, a fixed "view on PC" prompt is shown.
            // With neither, buttonText alone decides. For example, empty appUrl, empty webUrl and
            // buttonText "Go" shows "Go" with the arrow hidden.
            if (StringUtil.isNotEmptyOrNull(bodyBean.getAppUrl())){
                notice_godetail.setVisibility(View.VISIBLE);
                image_back.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmptyOrNull(bodyBean.getButtonText())){
                    notice_godetail.setText(bodyBean.getButtonText());
                }else {
                    notice_godetail.setText("更多");
                }
            }else {
                image_back.setVisibility(View.GONE);
                if (StringUtil.isNotEmptyOrNull(bodyBean.getWebUrl())){
                    notice_godetail.setVisibility(View.VISIBLE);
                    notice_godetail.setText("请前往PC端查看");
                }else {

                    if (StringUtil.isNotEmptyOrNull(bodyBean.getButtonText())){
                        notice_godetail.setVisibility(View.VISIBLE);
                        notice_godetail.setText(bodyBean.getButtonText());
                    }else {
                        notice_godetail.setVisibility(View.GONE);
                    }
                }
            }

            if (StringUtil.isNotEmptyOrNull(bodyBean.getSubtitle())){
                notice_subtitle.setText(bodyBean.getSubtitle());
                notice_subtitle.setVisibility(View.VISIBLE);
            }else {
                notice_subtitle.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmptyOrNull(bodyBean.getContent())){
                tv_content.setText(bodyBean.getContent());
                tv_content.setVisibility(View.VISIBLE);
            }else {
                tv_content.setVisibility(View.GONE);
            }


            if (StringUtil.isNotEmptyOrNull(bodyBean.getImage())){
                // The placeholder shows while loading and the error image shows on failure, so the
                // slot is never blank while visible.
                notice_image.setVisibility(View.VISIBLE);
                Glide.with(fragment).load(bodyBean.getImage()).placeholder(R.mipmap.ic_def_opinion).error(R.mipmap.ic_def_opinion).fitCenter().into(notice_image);
            }else {
                notice_image.setVisibility(View.GONE);
            }

            if (bodyBean.getForm() != null && bodyBean.getForm().size() > 0){
                div_list.setVisibility(View.VISIBLE);
                divListAdapter = new NoticeDivListAdapter(bodyBean.getForm());
                // A new LinearLayoutManager is set on each bind because the recycled RecyclerView
                // may still hold the previous one.
                div_list.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                divListAdapter.bindToRecyclerView(div_list);
                div_list.setAdapter(divListAdapter);
            }else {
                div_list.setVisibility(View.GONE);
            }


            // The listener is attached even when appUrl is empty; the check runs at tap time, so
            // such a card simply ignores taps.
            rt_notice.setOnClickListener((View view) -> {
                if (StringUtil.isEmptyOrNull(bodyBean.getAppUrl())){
                    return;
                }
                // fromId is turned into a string so a number or a string 3 both match. The three
                // contains checks are independent ifs, so a URL matching more than one pattern
                // starts more than one flow.
                if ("3".equals(message.message.response.getFromId() + "")) {
                    if (bodyBean.getAppUrl().contains("h5courseDetail")){
                        // Chained callbacks: the business token must arrive before the school
                        // token is requested with appId and tenantId looked up in appUrl, and the
                        // school token is read back from SpUtil only in the final callback.
                        BusinessTokenHelper.INSTANCE.getBusinessToken(fragment.getContext(), () -> BusinessTokenHelper.INSTANCE.getSchoolToken(fragment.getContext(), BitmapUtil.getValueByName(bodyBean.getAppUrl(), "appId"), BitmapUtil.getValueByName(bodyBean.getAppUrl(), "tenantId"), SpUtil.getBusinessToken(), () -> {
                            String url1 = bodyBean.getAppUrl() + "&token=" + SpUtil.getSchoolToken();
                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                            intent.putExtra("url", url1);
                            intent.putExtra("webViewTitle", "课程详情");
                            fragment.getActivity().startActivity(intent);
                        }));
                    }
                    if (bodyBean.getAppUrl().contains("answerHistory")){
                        BusinessTokenHelper.INSTANCE.getBusinessToken(fragment.getContext(), () -> BusinessTokenHelper.INSTANCE.getSchoolToken(fragment.getContext(), BitmapUtil.getValueByName(bodyBean.getAppUrl(), "appId"), BitmapUtil.getValueByName(bodyBean.getAppUrl(), "tenantId"), SpUtil.getBusinessToken(), () -> {
                            Intent intent = new Intent(fragment.getContext(), LookReslutActivity.class);
                            intent.putExtra("MyExamBeanId", BitmapUtil.getValueByName(bodyBean.getAppUrl(), "id"));
                            fragment.getActivity().startActivity(intent);
                        }));
                    }
                    if (bodyBean.getAppUrl().contains("ppPage/examDetail")){
                        BusinessTokenHelper.INSTANCE.getBusinessToken(fragment.getContext(), () -> BusinessTokenHelper.INSTANCE.getSchoolToken(fragment.getContext(), BitmapUtil.getValueByName(bodyBean.getAppUrl(), "appId"), BitmapUtil.getValueByName(bodyBean.getAppUrl(), "tenantId"), SpUtil.getBusinessToken(), () -> {
                            Intent intent = new Intent(fragment.getActivity(), ExamDetaillActivity.class);
                            intent.putExtra("MyExamBean", BitmapUtil.getValueByName(bodyBean.getAppUrl(), "id"));
                            fragment.startActivity(intent);
                        }));
                    }
                }else {
                        // Auth mode 1 passes the raw appUrl to getOtherAppToken. Any other mode
                        // asks getCommonToken and builds the URL in the callback.
                        if (bodyBean.getAuth()) {
                            if (bodyBean.getAuthMode() == 1) //直接过
                            {
                                String sppurl = bodyBean.getAppUrl();
                                if (!TextUtils.isEmpty(sppurl)) {
                                    BusinessTokenHelper.INSTANCE.getOtherAppToken(itemView.getContext(), sppurl, true);
                                }

                            } else {
                                BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getContext(), bodyBean.getAuthMode(), new OnCommonToken() {
                                    @Override
                                    public void onSuccess(WorkItemTokenInfo info) {

                                        if (info.isUrl() == 0) {
                                            String token = info.getToken();
                                            String url1 = bodyBean.getAppUrl() + "?token=" + token;
                                            if (bodyBean.getAppUrl().contains("?")) {
                                                url1 = bodyBean.getAppUrl() + "&token=" + token;
                                            }
                                            if (bodyBean.getAuthMode() == 2) {
                                                url1 = bodyBean.getAppUrl() + "?ssoToken=" + token;
                                                if (bodyBean.getAppUrl().contains("?")) {
                                                    url1 = bodyBean.getAppUrl() + "&ssoToken=" + token;
                                                }
                                            }
                                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                            intent.putExtra("url", url1);
                                            intent.putExtra("topbar", bodyBean.getTopbar());
                                            fragment.getActivity().startActivity(intent);
                                        } else {
                                            // When isUrl is not 0, the token value itself is
                                            // loaded as the page URL.
                                            String token = info.getToken();
                                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                                            intent.putExtra("url", token);
                                            intent.putExtra("topbar", bodyBean.getTopbar());
                                            fragment.getActivity().startActivity(intent);
                                        }

                                    }
                                });

                            }
                        } else {

                            // With no auth the appUrl is opened as it is.
                            String url = bodyBean.getAppUrl();
                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("topbar", bodyBean.getTopbar());
                            fragment.getActivity().startActivity(intent);
                        }
                    }

            });
        } catch (Exception e) {
            Log.e("DivMessageContentVH", "onBind failed", e);
            // Clearing the listener stops a recycled view from keeping the previous message's tap
            // action when binding fails before the new listener is set.
            rt_notice.setOnClickListener(null);
        }
    }
}

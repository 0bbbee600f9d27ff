/*
 * Binds a shared task card in the conversation list. onBind reads the message body, puts every
 * optional section back to a fixed visibility, and then fills the title, address and participant
 * rows when their text is present. It sets the follow button label by checking whether the current
 * user id is in a JSON list of follower ids. The follow button and the in-progress button each
 * fetch a business token before acting. The follow button cancels or adds a follow for the task
 * id, and the in-progress button opens a detail page URL in a web view activity. If binding
 * throws, the card is cleared and its click handlers are removed.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.adapter.NoticeDiv1ListAdapter;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.MeetingMessageContent;
import com.valsalio.didi.main.schudle.ScheduleConfig;
import com.valsalio.didi.main.schudle.list.NoTouchRecyclerView;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.helper.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;

/**
 * One layout resource serves both sent and received messages, so both directions render the same
 * card.
 */
@MessageContentType({MeetingMessageContent.class})
@SendLayoutRes(resId = R.layout.conversation_item_share_task)
@ReceiveLayoutRes(resId = R.layout.conversation_item_share_task)
@EnableContextMenu
public class MeetingMessageContentViewHolder extends NormalMessageContentViewHolder {


    @BindView(R.id.notice_title)
    TextView notice_title;//会议标题

    @BindView(R.id.notice_image)
    ImageView notice_image;//会议封面

    @BindView(R.id.notice_subtitle)
    TextView notice_subtitle;//会议时间

    @BindView(R.id.notice_subtitle1)
    TextView notice_subtitle1;//星期几

    @BindView(R.id.notice_subtitle2)
    TextView notice_subtitle2;//24小时时间

    @BindView(R.id.notice_subtitle3)
    TextView notice_subtitle3;//AM/PM

    @BindView(R.id.notice_godetail)
    TextView notice_godetail;//创建人

    @BindView(R.id.rt_notice)
    RelativeLayout rt_notice;//中间包含的所有数据


    @BindView(R.id.div_list)
    NoTouchRecyclerView div_list;


    @BindView(com.vonechain.zhiyun.R.id.tv_content)
    TextView tv_content;//普迪通知文字

    @BindView(com.vonechain.zhiyun.R.id.image_back)
    ImageView image_back;//通知类型图片

    @BindView(com.vonechain.zhiyun.R.id.ci_user_header)
    ImageView ci_user_header;//分享类型图片

    @BindView(R.id.notice_subtitle6)
    TextView notice_subtitle6;//分享类型文字

    @BindView(R.id.ll_adsx)
    LinearLayout ll_adsx;//分享类型文字外布局 方便其他类型通知设置隐藏

    @BindView(R.id.tc_ads)
    TextView tc_ads;//分享备注

    @BindView(R.id.item_cyr)
    TextView item_cyr;//参与人

    @BindView(R.id.item_adress)
    TextView item_adress;//地址

    @BindView(R.id.notice_title2)
    TextView notice_title2;

    @BindView(com.vonechain.zhiyun.R.id.btn_jxz)
    QMUIRoundButton btn_jxz;//进行中

    @BindView(R.id.ll_notice_adress)
    LinearLayout ll_notice_adress;

    @BindView(R.id.ll_notice_cyr)
    LinearLayout ll_notice_cyr;

    @BindView(R.id.ll_sharesss)
    LinearLayout ll_sharesss;

    @BindView(R.id.btn_gz)
    QMUIRoundButton btn_gz;//关注


    NoticeDiv1ListAdapter divListAdapter;

    public MeetingMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    // The parent's two-argument bind runs before the one-argument overload, so the card fields are
    // written after whatever the parent sets.
    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }

    @Override
    protected void onBind(UiMessage message) {
        try {
            // These early returns come before any reset below, so the views keep whatever state an
            // earlier bind left in them.
            if (message.message == null) {
                return;
            }
            if (message.message.response == null) {
                return;
            }
            MessageResponse.MsgBodyBean messageBody = message.message.response.getMsgBody();
            // Holders are recycled, so each optional section is first put back to its default
            // visibility. The participant and address rows are hidden here and shown again only
            // when their text is non-empty.
            tv_content.setVisibility(View.GONE);
            notice_subtitle1.setVisibility(View.GONE);
            notice_subtitle2.setVisibility(View.GONE);
            notice_subtitle3.setVisibility(View.GONE);
            ll_adsx.setVisibility(View.VISIBLE);
            tc_ads.setVisibility(View.GONE);
            rt_notice.setVisibility(View.VISIBLE);
            ci_user_header.setVisibility(View.VISIBLE);

            ci_user_header.setImageResource(R.mipmap.task_share_rw);

            div_list.setVisibility(View.GONE);

            notice_title.setText(messageBody.getTaskName());

            ll_notice_cyr.setVisibility(View.GONE);
            ll_notice_adress.setVisibility(View.GONE);


            if (StringUtil.isNotEmptyOrNull(messageBody.getAddress())) {
                item_adress.setText(messageBody.getAddress());
                ll_notice_adress.setVisibility(View.VISIBLE);
            }
            // The participant row uses the task head name first and falls back to the head name.
            // If both are empty, the row stays hidden from the reset above.
            if (StringUtil.isNotEmptyOrNull(messageBody.getTaskHeadName())) {
                item_cyr.setText(messageBody.getTaskHeadName());
                ll_notice_cyr.setVisibility(View.VISIBLE);
            } else if (StringUtil.isNotEmptyOrNull(messageBody.getHeadName())) {
                item_cyr.setText(messageBody.getHeadName());
                ll_notice_cyr.setVisibility(View.VISIBLE);
            }
            // The label starts as the unfollowed text before the follower list is read, so a
            // recycled view does not keep an earlier item's followed label.
            btn_gz.setText("关注");

            // followUsers is parsed as a JSON array of id strings. For example, ["12","34"] with
            // current user id "34" gives the followed label. A parse failure, or a null result
            // that throws on contains, is absorbed by the inner catch and leaves the default
            // label.
            if (StringUtil.isNotEmptyOrNull(messageBody.getFollowUsers())) {
                try {
                    Gson gson = new Gson();
                    ArrayList<String> userIds =
                            gson.fromJson(messageBody.getFollowUsers(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                    if (userIds.contains(SpUtil.getUserId())) {
                        btn_gz.setText("已关注");
                    } else {
                        btn_gz.setText("关注");

                    }
                } catch (Exception e) {
                    // unparsable follower list keeps the default label
                }

            }

            notice_subtitle6.setText("任务");

            // The handler captures this bind's messageBody and message and parses followUsers
            // again at click time instead of reading the button label. The token is stored before
            // either request is sent. A null parse result becomes an empty list, so that click
            // sends a follow.
            btn_gz.setOnClickListener(v -> {
                BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getContext(), 0, data -> {
                    SpUtil.setBusinessToken(data.getToken());
                    Gson gson = new Gson();
                    ArrayList<String> userIds =
                            gson.fromJson(messageBody.getFollowUsers(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                    if (userIds == null) {
                        userIds = new ArrayList<>();
                    }
                    if (userIds.contains(SpUtil.getUserId())) {//已关注,点击取消关注
                        HttpHelper.INSTANCE.taskUserFollowCancel(fragment.getActivity(), message.message,
                                messageBody.getTaskId());//任务关注取消
                    } else {//未关注,点击添加
                        HttpHelper.INSTANCE.taskUserFollowAdd(fragment.getActivity(), message.message,
                                messageBody.getTaskId());//任务关注
                    }
                });

            });
            // The URL appends type 3, the freshly fetched token, task id, sub-company id, access
            // token and a millisecond timestamp to the base schedule URL. The first parameter is
            // joined with "&", which assumes the base URL already carries a query part. The
            // timestamp makes each generated URL differ.
            btn_jxz.setOnClickListener(v -> {
                BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getContext(), 0, data -> {
                    String href = ScheduleConfig.INSTANCE.getScheduleUrl2() + "&type=3"
                            + "&token="
                            + data.getToken()
                            + "&id="
                            + messageBody.getTaskId() + "&deptId="
                            + SpUtil.getSubCompanyId()
                            + "&Authorization="
                            + SpUtil.getAccessToken()
                            + "&t="
                            + System.currentTimeMillis();
                    // The activity is started from the fragment's context inside the token
                    // callback, so it opens only once a token has been returned.
                    Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                    intent.putExtra("url", href);
                    intent.putExtra("topbar", 1);

                    intent.putExtra("webViewTitle", "会议详情");
                    fragment.getContext().startActivity(intent);
                });

            });

        } catch (Exception e) {
            // Any exception during binding is logged. The meeting views are then cleared so an
            // earlier item's data and click handlers do not remain.
            btn_gz.setOnClickListener(null);
            btn_jxz.setOnClickListener(null);
            notice_title.setText("");
            ll_notice_cyr.setVisibility(View.GONE);
            ll_notice_adress.setVisibility(View.GONE);
            rt_notice.setVisibility(View.GONE);
            Log.d("esadass", String.valueOf(e.getMessage()));
        }
    }

    // Returns false for the delete, multiCheck, forward and quote tags and defers to the parent
    // for every other tag. What false means for the menu is decided by the caller.
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        if ("delete".equals(tag)) {
            return false;
        }
        if ("multiCheck".equals(tag)) {
            return false;
        }
        if ("forward".equals(tag)) {
            return false;
        }
        if ("quote".equals(tag)) {
            return false;
        }
        return super.contextMenuItemFilter(uiMessage, tag);
    }
}

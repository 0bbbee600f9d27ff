/*
 * Renders a CRM helper notice inside a conversation list: a title and subtitle, up to five
 * optional labelled rows (remark, director, approver, initiator, operator) and a nested list of
 * names. The list adapter calls onBind(UiMessage, int), which runs the parent binding and then the
 * one-argument onBind that reads the message's response reference body. CrmNoticeTypeUtil
 * predicates decide which rows show for a given message, so one layout serves several remind
 * types. If any step throws, every optional row and the name list are hidden, while the titles
 * keep whatever text was already set.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.NoticeCRMHelperMessageContent;
import com.valsalio.didi.main.workbench.NoticeCRMListAdapter;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.CrmNoticeTypeUtil;

/**
 * The annotations tie this holder to its row layout and to the NoticeCRMHelperMessageContent type
 * it displays, and mark it as having a context menu.
 */
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_crmhelper)
@MessageContentType(NoticeCRMHelperMessageContent.class)
public class NoticeCRMHelperlMessageContentViewHolder extends MessageContentViewHolder {
    /**
     * These fields are assigned by the matching _ViewBinding class, so each must stay visible to
     * that class, and its id must exist in the layout.
     */
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.notice_title1)
    TextView notice_title1;
    @BindView(R.id.rl_huiyi)
    RelativeLayout rl_huiyi;
    @BindView(R.id.crm_list)
    RecyclerView crmList;
    @BindView(R.id.notice_bz)
    TextView notice_bz;
    @BindView(R.id.notice_fzr)
    TextView notice_fzr;
    @BindView(R.id.notice_fqr)
    TextView notice_fqr;
    @BindView(R.id.notice_czr)
    TextView notice_czr;
    @BindView(R.id.notice_spr)
    TextView notice_spr;
    /**
     * The label views ending in 1 are bound here, but onBind only writes to notice_fzr1; the other
     * labels keep their layout text.
     */
    @BindView(R.id.notice_fzr1)
    TextView notice_fzr1;
    @BindView(R.id.notice_fqr1)
    TextView notice_fqr1;
    @BindView(R.id.notice_czr1)
    TextView notice_czr1;
    @BindView(R.id.notice_spr1)
    TextView notice_spr1;
    @BindView(R.id.ll_notice_bz)
    LinearLayout ll_notice_bz;
    @BindView(R.id.ll_notice_fzr)
    LinearLayout ll_notice_fzr;
    @BindView(R.id.ll_notice_fqr)
    LinearLayout ll_notice_fqr;
    @BindView(R.id.ll_notice_czr)
    LinearLayout ll_notice_czr;
    @BindView(R.id.ll_notice_spr)
    LinearLayout ll_notice_spr;

    /**
     * A new adapter replaces this one on every bind that has names, so it always belongs to the
     * message shown last.
     */
    NoticeCRMListAdapter noticeCRMListAdapter;
    public NoticeCRMHelperlMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        // The parent binds first, then the content-specific fields are filled.
        super.onBind(message, position);

        onBind(message);
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // 不要删除功能
        return !"delete".equals(tag);
    }

    protected void onBind(UiMessage message) {
        try {
            // With no message or no response, nothing below runs, so a recycled row keeps the
            // visibility and text from the message it showed before.
            if (message.message != null && message.message.response != null) {
                MessageResponse.RefMsgBodyBean refMsgBodyBean = message.message.response.getRefMsgBody();
                // Concatenating with an empty string turns the value into text; a null title or
                // subtitle is shown as the word null.
                notice_title.setText(""+message.message.response.getRefMsgBody().getTitle());
                notice_title1.setText(""+message.message.response.getRefMsgBody().getSubTitle());
                // Each section follows the same pattern: the predicate decides whether the row is
                // visible, and text is written only when it is.
                if(CrmNoticeTypeUtil.INSTANCE.crmShowRemark(message.message)){
                    ll_notice_bz.setVisibility(View.VISIBLE);
                    // getCrmcontent() is called without a null check; a null result throws here
                    // and sends control to the catch block.
                    notice_bz.setText(message.message.response.getRefMsgBody().getCrmcontent().getRemark());
                }else{
                    ll_notice_bz.setVisibility(View.GONE);
                }
                if(CrmNoticeTypeUtil.INSTANCE.crmShowDirector(message.message)){
                    ll_notice_fzr.setVisibility(View.VISIBLE);
                    notice_fzr.setText(message.message.response.getRefMsgBody().getCrmcontent().getDirector());
                    // The label beside the director name comes from the remind type, so different
                    // notice kinds can caption the same field differently.
                    notice_fzr1.setText(CrmNoticeTypeUtil.INSTANCE.crmDirectorKey(refMsgBodyBean.getRemindType()));
                }else{
                    ll_notice_fzr.setVisibility(View.GONE);
                }
                if(CrmNoticeTypeUtil.INSTANCE.crmShowApprover(message.message)){
                    ll_notice_spr.setVisibility(View.VISIBLE);
                    notice_spr.setText(message.message.response.getRefMsgBody().getCrmcontent().getApprover());
                }else{
                    ll_notice_spr.setVisibility(View.GONE);
                }
                if(CrmNoticeTypeUtil.INSTANCE.crmShowInitiator(message.message)){
                    ll_notice_fqr.setVisibility(View.VISIBLE);
                    notice_fqr.setText(message.message.response.getRefMsgBody().getCrmcontent().getInitiator());
                }else{
                    ll_notice_fqr.setVisibility(View.GONE);
                }
                if(CrmNoticeTypeUtil.INSTANCE.crmShowOperator(message.message)){
                    ll_notice_czr.setVisibility(View.VISIBLE);
                    notice_czr.setText(message.message.response.getRefMsgBody().getCrmcontent().getOperator());
                }else{
                    ll_notice_czr.setVisibility(View.GONE);
                }
                //显示名单列表
                if(refMsgBodyBean.getCrmcontent().getNames()!=null&&refMsgBodyBean.getCrmcontent().getNames().size()>0){
                    crmList.setVisibility(View.VISIBLE);
                    noticeCRMListAdapter = new NoticeCRMListAdapter(refMsgBodyBean.getCrmcontent().getNames(), refMsgBodyBean.getRemindType());
                    // The layout manager and adapter are set again on every bind because the
                    // holder is reused across messages.
                    crmList.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                    noticeCRMListAdapter.bindToRecyclerView(crmList);
                    crmList.setAdapter(noticeCRMListAdapter);
                }else{
                    crmList.setVisibility(View.GONE);
                }

            }
        }catch (Exception e){
            ll_notice_bz.setVisibility(View.GONE);
            ll_notice_fzr.setVisibility(View.GONE);
            ll_notice_spr.setVisibility(View.GONE);
            ll_notice_fqr.setVisibility(View.GONE);
            ll_notice_czr.setVisibility(View.GONE);
            crmList.setVisibility(View.GONE);
        }
    }

}

/*
 * Renders a chat message whose content is an OtcMessageContent as a bubble with two currency
 * amounts, their icons, an arrow and a derived exchange ratio. The class annotations register it
 * for that content type, pick separate send and receive layouts and enable its context menu, while
 * the companion binding class fills the view fields and routes clicks on the bubble. onBind
 * reloads the coin scale map, tints the arrow by conversation type, posts the content as JSON on
 * the default EventBus, then fills the label, both currency rows and the ratio. Any exception in
 * that work is printed and the row is left partly filled.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.BaseRecyclerAdapter;
import com.valsalio.didi.base.BaseRecyclerViewHolder;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.config.Constants;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.OtcMessageContent;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.OtcIsFinisesBean;
import com.valsalio.didi.model.OtcMsgBean;
import com.valsalio.didi.model.OtcRefMsgBean;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.DataUtil;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.MyAppUtil;
import com.valsalio.didi.utils.QMUIDialogUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.CircleImageView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@EnableContextMenu
@MessageContentType(OtcMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_otc_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_otc_receive)
public class OTCMessageContentViewHolder extends NormalMessageContentViewHolder implements IView {

    @BindView(R.id.iv_from)
    ImageView ivFrom;
    @BindView(R.id.tv_from_num)
    TextView tvFromNum;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.iv_jiantou)
    ImageView ivJiantou;
    @BindView(R.id.iv_to)
    ImageView ivTo;
    @BindView(R.id.tv_to_num)
    TextView tvToNum;
    @BindView(R.id.ll_to)
    LinearLayout llTo;
    @BindView(R.id.tv_ratio)
    TextView tvRatio;
    @BindView(R.id.rl_normal)
    RelativeLayout rlNormal;
    @BindView(R.id.tv_otc_label)
    TextView tvOtcLabel;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ry_traders)
    RecyclerView ryTraders;
    @BindView(R.id.otc_content_layout)
    BubbleLinearLayout otcContentLayout;
    private QMUITipDialog tipLoading;
    private long time;
    private OtcMessageContent otcMessageContent;
    /**
     * Refilled from the stored COIN_SCALE_MAP on every bind.
     */
    private HashMap<String, String> scalMaps = new HashMap<>();
    List<OtcIsFinisesBean.OtcTraderBean> iconList = new ArrayList<>();

    public OTCMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

    }

    @Override
    public void onBind(UiMessage message) {

        setVipType();
        // Cleared before putAll so a recycled holder does not keep keys from an earlier map that
        // the current one lacks.
        scalMaps.clear();
        scalMaps.putAll(MyAppUtil.getHashMapData(MainApp.getContext(), Constants.COIN_SCALE_MAP));

        Message msg = message.message;
        otcMessageContent = (OtcMessageContent) msg.content;

        // The arrow is blue for Single conversations and gray for every other type; it is set
        // before the null check, so it changes even when the content is null.
        if (message.message.conversation.type == Conversation.ConversationType.Single) {
            ivJiantou.setImageResource(R.mipmap.icon_exchange_jiantou_blue);
        } else {
            ivJiantou.setImageResource(R.mipmap.icon_exchange_jiantou_gray);
        }

        // With null content the remaining views keep whatever the recycled holder last showed.
        if (otcMessageContent == null) {
            return;
        }
        try {
            otcMessageContent.getOtcMsg();
            OtcMsgBean otcMsg = otcMessageContent.getOtcMsg();
            OtcRefMsgBean otcRefMsg = otcMessageContent.getOtcRefMsg();
            // Posts event code 800 with the whole content serialized by Gson on every bind, so
            // subscribers receive it again each time the row is rebound, for example while
            // scrolling.
            EventBus.getDefault().post(new EventBusBean(800, new Gson().toJson(otcMessageContent)));

            if (otcRefMsg != null) {
                String fromName = otcRefMsg.getFromName();
                tvOtcLabel.setText(fromName);
                // In a Single conversation, when the current user id differs from the content's
                // sender id and msg.sender is non-empty, msg.sender replaces fromName in the
                // label.
                if (message.message.conversation.type == Conversation.ConversationType.Single) {
                    if (!SpUtil.getUserId().equals(String.valueOf(otcMessageContent.getmFromId())) && !TextUtils.isEmpty(msg.sender)) {
                        tvOtcLabel.setText(msg.sender);
                    }
                }

            }
            if (otcMsg != null) {
                Map<String, String> symbol = MyAppUtil.getHashMapData(MainApp.getContext(), "assets_maps");
                List<OtcMsgBean.OtcCurrencyBean.OtcTradeCurrencyBean> list = otcMsg.getCurrency().getList();

                String c0 = "", c1 = "", nu1 = "", nu2 = "";

                // Reads exactly indices 0 and 1: entry 0 fills the from row and entry 1 the to
                // row, and entries past index 1 are ignored. A list with fewer than two entries
                // throws, which the catch below absorbs, leaving tvRatio with its previous text
                // because it is cleared only after this loop.
                for (int i = 0; i < 2; i++) {
                    OtcMsgBean.OtcCurrencyBean.OtcTradeCurrencyBean otcRigthBalanceBean = list.get(i);

                    String currency = otcRigthBalanceBean.getCurrency();

                    String s = symbol.get(currency);
                    String num = otcRigthBalanceBean.getNum();
                    if (i == 0) {
                        // Shows the amount, a space and the currency code, e.g. num "5" with
                        // currency "A" gives "5 A".
                        tvFromNum.setText(num + " " + currency);
                        // A null or empty currency gets the bundled default drawable; any other
                        // code has its icon loaded by ViewUtil.
                        if (otcRigthBalanceBean.getCurrency() == null || TextUtils.isEmpty(currency)) {
                            ivFrom.setImageDrawable(MainApp.getContext().getResources().getDrawable(R.drawable.ic_currency_def));
                        } else {
                            ViewUtil.INSTANCE.loadCurrencyIcon(fragment.getActivity(), ivFrom, currency);

                        }
                        // Kept for the ratio computed after the loop.
                        c0 = currency;
                        nu1 = num;
                    } else {
                        tvToNum.setText(num + " " + currency);
                        if (otcRigthBalanceBean.getCurrency() == null || TextUtils.isEmpty(currency)) {
                            ivTo.setImageDrawable(MainApp.getContext().getResources().getDrawable(R.drawable.ic_currency_def));
                        } else {
                            ViewUtil.INSTANCE.loadCurrencyIcon(fragment.getActivity(), ivTo, currency);
                        }
                        c1 = currency;
                        nu2 = num;
                    }
                }
                // nu1 must be positive before dividing, which rules out division by zero. If any
                // part is empty or nu1 is not positive, tvRatio is left empty.
                tvRatio.setText("");
                // A non-numeric nu1 or nu2 throws NumberFormatException, which is caught below.
                // Both strings pass through double before BigDecimal, so digits beyond double
                // precision are lost.
                if (!TextUtils.isEmpty(c0) && !TextUtils.isEmpty(c1) && !TextUtils.isEmpty(nu1) && !TextUtils.isEmpty(nu2) && Double.valueOf(nu1) > 0) {

                    //OTC交易百分比：单价/一个
                    BigDecimal nu2BigDecimal = BigDecimal.valueOf(Double.valueOf(nu2));
                    BigDecimal nu1BigDecimal = BigDecimal.valueOf(Double.valueOf(nu1));
                    // Divides to 8 decimal places, truncating toward zero: nu1 "3" and nu2 "2"
                    // give 0.66666666, not ...67. toPlainString keeps the result out of exponent
                    // notation before subZeroAndDot post-processes it.
                    String otc_traderate = nu2BigDecimal.divide(nu1BigDecimal, 8, RoundingMode.DOWN).toPlainString();
                    otc_traderate = DataUtil.subZeroAndDot(otc_traderate);
                    // The ratio text is the exchange_ratio string followed by e.g. "  1 A = 0.5 B"
                    // for nu1 "2", nu2 "1".
                    String ss = "  1 " + c0 + " = " + (otc_traderate + " " + c1);
                    tvRatio.setText(MainApp.getContext().getString(R.string.exchange_ratio) + ss);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invoked through the debounced click listener that the binding class attaches to
     * otc_content_layout.
     */
    @OnClick(R.id.otc_content_layout)
    public void onClickPacket(View view) {
        try {
            Conversation.ConversationType type = message.message.conversation.type;
            Conversation.ConversationType single = Conversation.ConversationType.Single;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        if ("delete".equals(tag)) {
            return false;
        } else if ("forward".equals(tag)) {
            return true;
        } else if ("quote".equals(tag)) {
            return true;
        } else if ("multiCheck".equals(tag)) {
            return true;
        }
        return super.contextMenuItemFilter(uiMessage, tag);

    }


    private void setVipType() {
    }

    @Override
    public void showLoading() {
        // Each call creates and shows a new dialog, replacing the reference, so dismissLoading
        // only closes the most recent one. requireContext throws if the fragment is not attached.
        tipLoading = QMUIDialogUtil.getTipLoading(fragment.requireContext(), null);
        tipLoading.show();
    }

    @Override
    public void dismissLoading() {
        // Guards the case where showLoading was never called.
        if (tipLoading != null) {
            tipLoading.dismiss();
        }
    }

    /**
     * Supplies trader avatar rows, laid out from item_chat_otc_icon, to a RecyclerView.
     */
    private class IconAdapter extends BaseRecyclerAdapter<OtcIsFinisesBean.OtcTraderBean> {

        @Override
        public void showData(BaseRecyclerViewHolder vh, int position, List<OtcIsFinisesBean.OtcTraderBean> mItemDataList) {
            MyViewHolder viewHolder = (MyViewHolder) vh;
            // Only positions 0 to 3 load an avatar through Glide; later positions leave their
            // image view untouched.
            if (position < 4) {
                GlideUtils.load(viewHolder.ivAvart, mItemDataList.get(position).getHeadImages(), R.drawable.ic_def_currency);
            }

        }

        @Override
        public BaseRecyclerViewHolder createViewHolder(View view) {
            return new MyViewHolder(view);
        }

        @Override
        public int getListLayoutId() {
            return R.layout.item_chat_otc_icon;
        }

        private class MyViewHolder extends BaseRecyclerViewHolder {

            CircleImageView ivAvart;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Looked up directly here rather than through field binding.
                ivAvart = itemView.findViewById(R.id.iv_avart);

            }
        }
    }
}

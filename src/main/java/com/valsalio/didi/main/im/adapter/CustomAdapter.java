/*
 * Renders each card field of a chat message as markdown in its own row, and opens the card's link
 * when any row is tapped. onBindViewHolder passes each field and its position to ViewHolder.bind.
 * bind fills the TextView through the shared Markwon instance and picks a half-width or full-width
 * layout from the field's is_short flag, adjusted for the last field. Both widths come from
 * mWidth, which is 0 until setWidth is called. The posted runnable reads mWidth when it runs, so
 * the width should be set before rows are laid out. Every click goes to one shared listener that
 * reads the link from message, not from the tapped field.
 */
package com.valsalio.didi.main.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.help.OnCommonToken;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.cardmsg.ElementsBean;
import com.valsalio.didi.model.work.WorkItemTokenInfo;
import com.valsalio.didi.utils.DeviceUtil;
import com.valsalio.didi.utils.MarkWonSingletonUtil;

import org.jetbrains.annotations.NotNull;

import io.noties.markwon.Markwon;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private Markwon markwon;
    private List<ElementsBean.FieldsBean> dataList;
    /**
     * Available row width in pixels; bind derives both the half width and the full field width
     * from it.
     */
    private int mWidth = 0;
    /**
     * Card message whose response body supplies the link, the token type and the top bar that
     * clickListener uses.
     */
    public UiMessage message;
    public CustomAdapter(Markwon markwon, List<ElementsBean.FieldsBean> dataList, UiMessage message) {
        this.markwon = markwon;
        this.dataList = dataList;
        this.message = message;
    }

    public static Context getContext() {
        return MarkWonSingletonUtil.getContext();
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MarkWonSingletonUtil.getContext()).inflate(R.layout.item_approve, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private boolean isViewWidthGreaterThanHalfScreen(int viewWidth) {
        return viewWidth > mWidth / 2;
    }

    public void setGreaterThanHalfScreen(TextView textView) {
        int parentWidth = mWidth;
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Half the width minus 40 pixels, so two short fields fit side by side; with mWidth 1080 a
        // short field gets 500.
        layoutParams.width = parentWidth / 2-40;
        textView.setLayoutParams(layoutParams);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        public void bind(ElementsBean.FieldsBean item, int position) {
            // Sets the padding on all four sides to zero before the content is rendered.
            textView.setPadding(DeviceUtil.dip2px(getContext(), 0), DeviceUtil.dip2px(getContext(), 0), DeviceUtil.dip2px(getContext(), 0), DeviceUtil.dip2px(getContext(), 0));
            textView.setLinkTextColor(getContext().getResources().getColor(R.color.color_2d97f8));
            // The raw field content goes through markdownReplaceColor before Markwon renders it
            // into the view.
            String markdownText = MarkWonSingletonUtil.markdownReplaceColor(item.getText().getContent());
            markwon.setMarkdown(textView, markdownText);
            // Every row gets the same listener, so tapping any field opens the card-level link.
            textView.setOnClickListener(clickListener);
            // 判断当前Item是否需要占满一行
            boolean is_short = item.isIs_short();
            // Only the last field is re-checked, and only when it is short and there are at least
            // three fields, which also keeps position - 2 in range. For [short, short, short] the
            // earlier two already fill a row, so the last goes full width. For [short, long,
            // short] the previous field takes a full row, so the last would sit alone and also
            // goes full width. For [long, short, short] it stays short and pairs with the one
            // before it.
            if (dataList.size() >= 3) {    //当最后一个字段属于单独一行的时候 判断是否是上方两个或一个字段显示,显示则单独占一行
                if (position == dataList.size() - 1 && is_short) {
                    if (dataList.get(position - 2).isIs_short() && dataList.get(position - 1).isIs_short()) {
                        is_short = false;
                    }
                    if (!dataList.get(position - 1).isIs_short()) {
                        is_short = false;
                    }
                }
            }
            textView.removeCallbacks(null);
            boolean finalIs_short = is_short;
            // The width is applied in a posted runnable that runs after bind returns. is_short is
            // copied to a final local so the runnable can capture it.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    if (finalIs_short) {
                        setGreaterThanHalfScreen(textView);
                    } else {
                        textView.setWidth(mWidth);
                    }
                }
            });
        }
    }

    /**
     * Resolves the target URL, preferring androidUrl and falling back to url, and returns without
     * action when there is no card link or both URLs are empty. A token type of -1 opens the URL
     * directly. Type 1 passes the URL to getOtherAppToken. Any other type first fetches a token
     * through getCommonToken and opens the page in its callback.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageResponse.MsgBodyBean msgBody = message.message.response.getMsgBody();
            if (msgBody.getCardLink() == null) {   //如果不存在点击链接不进行处理
                return;
            }
            String androidUrl = msgBody.getCardLink().getAndroidUrl();
            String url = msgBody.getCardLink().getUrl();
            if (TextUtils.isEmpty(androidUrl)) {
                if (TextUtils.isEmpty(url)) {
                    return;

                } else {
                    androidUrl = url;
                }
            }
            if (msgBody.getCardLink().getTokenType() != -1) {
                if (msgBody.getCardLink().getTokenType() == 1) {
                    if (!TextUtils.isEmpty(androidUrl)) {
                        BusinessTokenHelper.INSTANCE.getOtherAppToken(getContext(), androidUrl, true);
                    }
                } else {
                    String finalAndroidUrl = androidUrl;
                    BusinessTokenHelper.INSTANCE.getCommonToken(getContext(), msgBody.getCardLink().getTokenType(), new OnCommonToken() {
                        @Override
                        public void onSuccess(@NotNull WorkItemTokenInfo info) {
                            // When isUrl is 0, the token is appended as a query parameter:
                            // "page?a=1" becomes "page?a=1&token=T" and "page" becomes
                            // "page?token=T". Otherwise the returned token itself is opened as the
                            // URL.
                            if (info.isUrl() == 0) {

                                String accessWebUrl = "";
                                if (finalAndroidUrl.contains("?")) {
                                    //有?号及有参数
                                    accessWebUrl = finalAndroidUrl + "&token=" + info.getToken();
                                } else {
                                    //无参数
                                    accessWebUrl = finalAndroidUrl + "?token=" + info.getToken();
                                }

                                Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                                intent.putExtra("url", accessWebUrl);
                                intent.putExtra("topbar", msgBody.getCardLink().getTopbar());
                                getContext().startActivity(intent);
                            } else {

                                String token = info.getToken();
                                Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                                intent.putExtra("url", token);
                                intent.putExtra("topbar", msgBody.getCardLink().getTopbar());
                                getContext().startActivity(intent);
                            }

                        }
                    });
                }
            } else {
                Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                intent.putExtra("url", androidUrl);
                // This branch takes the top bar from the message body, while the token branches
                // take it from the card link.
                intent.putExtra("topbar", msgBody.getTopbar());
                getContext().startActivity(intent);
            }
        }
    };
}

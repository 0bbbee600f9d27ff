package com.valsalio.didi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.cardmsg.HeaderBean;
import com.valsalio.didi.view.TitleTextview;

/** Shared parts of drawing a card (notice) message. */
public class CardMsgUtil {

    /**
     * Shows the card's header title in bold in the title view, or hides the title view when the card has
     * none; the card's frame and its element list are shown.
     */
    public static void handleTitleContentView(Context context, LinearLayout elementsLayout, LinearLayout cardLayout,
                                              TitleTextview titleView, MessageResponse.MsgBodyBean msgBody) {
        HeaderBean header = msgBody.getHeader();
        String title = header != null && header.getTitle() != null ? header.getTitle().getContent() : null;
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setStyle(title);
        }
        cardLayout.setVisibility(View.VISIBLE);
        elementsLayout.setVisibility(View.VISIBLE);
    }
}

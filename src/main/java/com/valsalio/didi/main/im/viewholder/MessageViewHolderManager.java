/*
 * Maps integer message content types to the view holder class that renders them. One eagerly
 * created instance registers its built-in holders in the constructor. Each registration reads the
 * holder's annotations, and for every content class listed in its MessageContentType that carries
 * a ContentTag, it stores the holder under that tag's type. Lookups by type then return the stored
 * class, or UnknownMessageContentViewHolder when nothing was registered for that type.
 */
package com.valsalio.didi.main.im.viewholder;

import android.util.Log;
import android.util.SparseArray;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;

public class MessageViewHolderManager {
    /**
     * Keyed by ContentTag.type(); SparseArray maps int keys without boxing them.
     */
    private SparseArray<Class<? extends MessageContentViewHolder>> messageViewHolders;

    /**
     * Created when the class is initialised, so a registration in init that throws surfaces as
     * ExceptionInInitializerError on first use of the class.
     */
    private static MessageViewHolderManager instance = new MessageViewHolderManager();

    private MessageViewHolderManager() {
        messageViewHolders = new SparseArray<>();
        init();
    }

    public static MessageViewHolderManager getInstance() {
        return instance;
    }

    /**
     * Order matters: when two holders claim the same content type, the one registered first keeps
     * it and later ones are only logged.
     */
    private void init() {
        registerMessageViewHolder(AudioMessageContentViewHolder.class);
        registerMessageViewHolder(QuoteMessageContentViewHolder.class);
        registerMessageViewHolder(FileMessageContentViewHolder.class);
        registerMessageViewHolder(ImageMessageContentViewHolder.class);
        registerMessageViewHolder(TextMessageContentViewHolder.class);
        registerMessageViewHolder(VideoMessageContentViewHolder.class);
        registerMessageViewHolder(RedPacketMessageContentViewHolder.class);
        registerMessageViewHolder(BusinessCardMessageContentViewHolder.class);
        registerMessageViewHolder(JianLiContentViewHolder.class);
        registerMessageViewHolder(VoteMessageContentViewHolder.class);
        registerMessageViewHolder(MeetingMessageContentViewHolder.class);
        registerMessageViewHolder(Vote1MessageContentViewHolder.class);
        registerMessageViewHolder(RichTextMessageContentViewHolder.class);
        registerMessageViewHolder(SimpleNotificationMessageContentViewHolder.class);
        registerMessageViewHolder(OTCMessageContentViewHolder.class);
        registerMessageViewHolder(NoticePaymentMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeEmailMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeNewClasslMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeXinZilMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeYeWuMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeKaoqinMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeGonggaoMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeOAMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeRENSHIMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeBusinessMessageContentViewHolder.class);
        registerMessageViewHolder(AudioCallMessageContentViewHolder.class);
        registerMessageViewHolder(MergeSendMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeHuiYilMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeRiChenglMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeCRMHelperlMessageContentViewHolder.class);
        registerMessageViewHolder(DivMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeNewDivMessageContentViewHolder.class);
        registerMessageViewHolder(TaskMessageContentViewHolder.class);
        registerMessageViewHolder(NewMeetingMessageContentViewHolder.class);
        registerMessageViewHolder(ScheduleMessageContentViewHolder.class);
        registerMessageViewHolder(ShareMeetingMessageContentViewHolder.class);
        registerMessageViewHolder(NoticeCardMessageContentViewHolder.class);
        registerMessageViewHolder(ExpressionMessageContentViewHolder.class);
    }

    /**
     * Registers a holder by class name, in the same order; a holder still out of the build is skipped
     * (its messages show as unknown until it comes in).
     */
    @SuppressWarnings("unchecked")
    public void registerMessageViewHolder(String className) {
        try {
            // The cast is unchecked, so a loaded class that is not a holder is rejected only by
            // the annotation checks in the overload, as IllegalArgumentException, which this
            // method does not catch.
            registerMessageViewHolder((Class<? extends MessageContentViewHolder>) Class.forName(className));
        } catch (ClassNotFoundException e) {
            android.util.Log.w("MessageViewHolderManager", "not in the build: " + className);
        }
    }

    public void registerMessageViewHolder(Class<? extends MessageContentViewHolder> clazz) {
        // A holder without MessageContentType cannot say which content it renders, so it is
        // refused with IllegalArgumentException.
        MessageContentType messageContentType = clazz.getAnnotation(MessageContentType.class);
        if (messageContentType == null) {
            throw new IllegalArgumentException("the message content viewHolder must be annotated with MessageContentType");
        }

        SendLayoutRes sendLayoutRes = clazz.getAnnotation(SendLayoutRes.class);
        ReceiveLayoutRes receiveLayoutRes = clazz.getAnnotation(ReceiveLayoutRes.class);
        LayoutRes layoutRes = clazz.getAnnotation(LayoutRes.class);
        // Any one of the three layout annotations is enough to pass this check.
        if (sendLayoutRes == null && receiveLayoutRes == null && layoutRes == null) {
            throw new IllegalArgumentException("the message content viewHolder must have LayoutRes annotation");
        }

        Class<?> messageContentClasses[] = messageContentType.value();
        // One holder may serve several content classes; for example, a holder listing two tagged
        // content classes is stored under both of their types.
        for (Class messageContentClass : messageContentClasses) {
            ContentTag contentTag = (ContentTag) messageContentClass.getAnnotation(ContentTag.class);
            if (contentTag != null) {
                // First registration wins; a duplicate type leaves the existing holder in place
                // and only logs.
                if (messageViewHolders.get(contentTag.type()) == null) {
                    messageViewHolders.put(contentTag.type(), clazz);
                } else {
                    Log.e(MessageViewHolderManager.class.getSimpleName(), "re-register message view holder " + clazz.getSimpleName());
                }
            } else {
                // A content class without ContentTag has no type to key on, so it is skipped and
                // logged with the same message.
                Log.e(MessageViewHolderManager.class.getSimpleName(), "re-register message view holder " + clazz.getSimpleName());
            }
        }

    }

    public Class<? extends MessageContentViewHolder> getMessageContentViewHolder(int type) {
        Class<? extends MessageContentViewHolder> viewHolderClass = messageViewHolders.get(type);
        // Unregistered types fall back to UnknownMessageContentViewHolder, so callers never
        // receive null.
        if (viewHolderClass == null) {
            return UnknownMessageContentViewHolder.class;
        }
        return viewHolderClass;
    }
}

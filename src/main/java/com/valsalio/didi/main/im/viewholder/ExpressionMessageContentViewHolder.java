/*
 * Shows an expression message in the chat list as an image. On each bind it picks a local file or
 * the thumbnail URL as the source and sizes the view from the width and height carried in the
 * message body. It then loads the picture, plays it as a GIF, or asks the view model to download
 * it. The context-menu filter checks ExpressionDao for the thumbnail URL. previewMM builds
 * MediaEntry items from the adapter's messages and opens MMPreviewActivity on the bound one.
 * Recycling stops any running GIF.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.db.ExpressionDao;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.adapter.ConversationMessageAdapter;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.media.MMPreviewActivity;
import com.valsalio.didi.main.im.media.MediaEntry;
import com.valsalio.didi.main.im.message.ExpressionMessageContent;
import com.valsalio.didi.main.im.message.ImageMessageContent;
import com.valsalio.didi.main.im.message.MediaMessageContent;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.message.VideoMessageContent;
import com.valsalio.didi.model.ImageMessageGsonBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.CircularProgressBar;
import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@EnableContextMenu
@MessageContentType(ExpressionMessageContent.class)
@ReceiveLayoutRes(resId = R.layout.conversation_item_expression_receive)
@SendLayoutRes(resId = R.layout.conversation_item_expression_send)
public class ExpressionMessageContentViewHolder extends MediaMessageContentViewHolder {
    @BindView(R.id.imageView)
    BubbleImageView imageView;
    @BindView(R.id.gif_tv)
    TextView gifTv;
    /**
     * Thumbnail URL from the last bind; contextMenuItemFilter looks it up in ExpressionDao.
     */
    private String expressionMessageUrl;
    /**
     * Source chosen in onBind: the local path when that file exists, otherwise the thumbnail URL.
     * It starts as an empty string.
     */
    String realUrl;
    private final String GIF_TAG = "GIF_TAG_gif_下载";
    private static long lastClickTime;
    private static final long DOUBLE_TIME = 1000;
    @BindView(R.id.im_cpbLoading)
    CircularProgressBar im_cpbLoading;
    /**
     * Pixel width of 264dp, computed once at construction; setImageViewParams gives the longer
     * image side half of it.
     */
    private final int parentWidth;

    public ExpressionMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        realUrl = "";
        parentWidth = ScreenUtil.dip2px(264);
    }

    /**
     * Size info parsed from the message body on the latest bind that had one; binds without a body
     * leave it unchanged.
     */
    ImageMessageGsonBean imageMessageGsonBean;

    @Override
    public void onBind(UiMessage message) {
        setSendStatus(message.message);
        ExpressionMessageContent content = (ExpressionMessageContent) message.message.content;
        // Prefer the downloaded copy, but only when its path is non-empty and the file exists on
        // disk.
        if (!TextUtils.isEmpty(content.localPath) && new File(content.localPath).exists()) {
            realUrl = content.localPath;
        } else {
            realUrl = content.thumbUrl;
        }
        expressionMessageUrl = content.thumbUrl;
        // GIF mode is decided only by the .gif extension of the chosen source.
        imageView.setGif(realUrl.endsWith(".gif"));
        setSendStatus(message.message);
        Logger.d("图片消息", "realUrl---->" + realUrl);
        // Tags the view with the adapter position this bind is for.
        imageView.setTag(R.id.imageloader_uri, position);
        im_cpbLoading.setVisibility(View.GONE);
        int imgWidth = 0;
        int imgHeight = 0;
        // The message body is JSON whose width and height give the original picture size; without
        // a body both stay 0.
        if (!TextUtils.isEmpty(message.message.content.msgBody)) {
            imageMessageGsonBean = GsonUtils.buildGson().fromJson(message.message.content.msgBody, ImageMessageGsonBean.class);
            imgWidth =imageMessageGsonBean.getWidth();
            imgHeight = imageMessageGsonBean.getHeight();
            Log.d("发送图片大小1：", "imgWidth：" + imgWidth);
            Log.d("发送图片大小1：", "imgHeight：" + imgHeight);
        }
        // With no message body, or a zero or negative size, there is no size to scale from, so the
        // image sizes itself instead of keeping the layout size from a previous bind.
        if (imgWidth > 0 && imgHeight > 0) {
            setImageViewParams(imgWidth, imgHeight);
        } else {
            ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(imageParams);
        }
        GlideUtils.load(imageView,realUrl);
        imageView.showShadow(false);
        // With a local file, a GIF plays, starting on its own only when the list is not scrolling;
        // anything else goes through Glide.
        if (new File(realUrl).exists()) {
            if (imageView.isGif()){
                imageView.loadGif(realUrl, fragment.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            }else {
                GlideUtils.load(imageView,realUrl);
            }
        } else {
            // With no file at realUrl, a cached copy of the thumbnail is used if FileUtils reports
            // one, loaded from the path getLochPath maps it to. Otherwise the view model downloads
            // the expression, and this method does not wait for it.
            if (FileUtils.fileExists(content.thumbUrl)) {
                String lochPath = FileUtils.getLochPath(content.thumbUrl);
                if (imageView.isGif()) {
                    GlideUtils.load(imageView,lochPath);
                } else {
                    GlideUtils.load(imageView,lochPath);
                }
            } else {
                messageViewModel.downloadExpression(message);
            }
        }
    }

    /**
     * Per-tag answer for the context menu. For add_expression it is true exactly when
     * ExpressionDao already holds the last bound thumbnail URL. The forward, quote, delete and
     * multiCheck tags give false, and any other tag is left to the superclass.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        if ("add_expression".equals(tag)) {
            return new ExpressionDao().findExprByUrl(expressionMessageUrl) != null;
        }
        if ("forward".equals(tag)) {
            return false;
        }
        if ("quote".equals(tag)) {
            return false;
        }
        if ("delete".equals(tag)) {
            return false;
        }
        if ("multiCheck".equals(tag)) {
            return false;
        }
        return super.contextMenuItemFilter(message, tag);
    }

    /**
     * Runs the superclass handling first, then drives the image's progress overlay, but only for
     * ImageMessageContent. An outgoing Sending message shows the bound message's progress with a
     * shadow. Every other case hides the shadow, and hides the progress too, except for an
     * outgoing status not listed here.
     */
    @Override
    protected void setSendStatus(Message uiMessage) {
        super.setSendStatus(uiMessage);
        if (uiMessage.content instanceof ImageMessageContent) {
            boolean isSend = uiMessage.direction == MessageDirection.Send;
            if (isSend) {
                if (uiMessage.status == MessageStatus.Sending) {
                    imageView.setPercent(message.progress);
                    imageView.setProgressVisible(true);
                    imageView.showShadow(true);
                } else if (uiMessage.status == MessageStatus.Send_Failure) {
                    imageView.setProgressVisible(false);
                    imageView.showShadow(false);
                } else if (uiMessage.status == MessageStatus.Sent) {
                    imageView.setProgressVisible(false);
                    imageView.showShadow(false);
                } else {
                    imageView.showShadow(false);
                }
            } else {
                imageView.setProgressVisible(false);
                imageView.showShadow(false);
            }
        }
    }

    /**
     * Fits the image into a box whose longer side is parentWidth / 2, keeping the ratio with
     * integer division; a square takes the else branch and both sides become half. With
     * parentWidth 528 px, a 400×200 image gets 264×132 and a 300×600 image gets 132×264. Both
     * sizes must be positive because one of them is the divisor.
     */
    private void setImageViewParams( int imgWidth , int imgHeight) {
        int newW;
        int newH;
        if (imgHeight < imgWidth) {
            newW = parentWidth / 2;
            newH = (newW * imgHeight) / imgWidth;
        } else {
            newH = parentWidth / 2;
            newW = (newH * imgWidth) / imgHeight;
        }
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        imageParams.width = newW;
        imageParams.height = newH;
        Logger.d("图片缩放比1", "newW->" + newW + "-newH->" + newH);
        imageView.setLayoutParams(imageParams);
    }

    /**
     * Stops a playing GIF before the superclass recycles the holder, so playback ends with this
     * binding.
     */
    @Override
    public void onViewRecycled() {
        if (imageView.isGif()) {
            imageView.stopGif();
        }
        super.onViewRecycled();
    }

    /// 预览
    @OnClick(R.id.imageView)
    void preview() {
    }

    /**
     * Walks all adapter messages and turns each one with content type 21 into a MediaEntry, noting
     * where the bound message falls among them. It then narrows the list to the entries equal to
     * that one and opens MMPreviewActivity at its index. Messages with null content are logged and
     * skipped.
     */
    @Override
    protected void previewMM() {
        //全部消息列表
        List<UiMessage> list = ((ConversationMessageAdapter) adapter).getMessages();
        //预览展示列表
        List<MediaEntry> entries = new ArrayList<>();
        //当前点击展示的position
        int pos = 0;
        //预览展示列表的下标
        int ind = 0;
        for (int i = 0; i < list.size(); i++) {
            UiMessage uiMessage = list.get(i);
            if (uiMessage.message.content == null) {
                Log.d("previewMM", "previewMM: fail message.content is null");
            } else {
                if (uiMessage.message.content.getType() == 21) {
                    MediaEntry entry = new MediaEntry();
                    // The local path is set from the media content before the type-specific
                    // fields.
                    entry.setMediaLocalPath(((MediaMessageContent) uiMessage.message.content).localPath);
                    if (uiMessage.message.content.getType() == 21) {
                        entry.setType(2);
                        ExpressionMessageContent curContent = (ExpressionMessageContent) uiMessage.message.content;
                        //展示缩略图
                        entry.setThumbnailUrl(curContent.thumbUrl);
                        // The thumbnail URL also serves as the media URL, while the full-size
                        // local copy goes in localOriginalPath.
                        entry.setLocalOriginalPath(curContent.localOriginalPath);
                        entry.setMediaUrl(curContent.thumbUrl);
                    } else {
                        VideoMessageContent curContent = (VideoMessageContent) uiMessage.message.content;
                        entry.setType(1);
                        entry.setThumbnailUrl(curContent.thumbUrl);
                        try {
                            entry.setMediaLocalPath(uiMessage.message.response.getMsgBody().getLocalUrl());
                        } catch (Exception e) {
                            entry.setMediaLocalPath("");
                        }
                        entry.setMediaUrl(((MediaMessageContent) uiMessage.message.content).remoteUrl);
                    }
                    entries.add(entry);
                    // 点击展示的UiMessage和遍历的UiMessage相等，获取当前pos下标，之后作为预览页打开的展示位置
                    if (this.message.message.messageId == uiMessage.message.messageId &&
                            (this.message.message.messageId != 0 ||
                                    this.message.message.content.msgBody.equals(uiMessage.message.content.msgBody) &&
                                    this.message.message.serverTime == uiMessage.message.serverTime)) {
                        // A match needs equal ids that are non-zero, or ids that are both zero
                        // with equal msgBody and serverTime. pos then takes the number of entries
                        // seen before the match.
                        pos = ind;
                    } else {
                        ind++;
                    }
                }
            }
        }
        // No qualifying messages: return before get(pos), which would throw on an empty list.
        if (entries.isEmpty()) {
            return;
        }
        MediaEntry currentMediaMessage = entries.get(pos);

        // Only entries equal to the clicked one stay, so the preview receives that single item.
        Iterator<MediaEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            MediaEntry entry = iterator.next();
            if (!Objects.equals(entry, currentMediaMessage)) {
                iterator.remove();
            }
        }
        Log.d("MMPreviewActivity-22-", "entries:" + new Gson().toJson(entries));
        // The index is looked up again after the narrowing, so it is a position within the reduced
        // list.
        MMPreviewActivity.startActivityNew(fragment.getContext(), entries, entries.indexOf(currentMediaMessage));
    }


}

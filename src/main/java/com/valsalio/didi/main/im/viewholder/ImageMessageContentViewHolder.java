/*
 * Shows an image chat message in the conversation list. onBind picks a local file or the thumbnail
 * URL, sizes the view from the width and height in the message's JSON body, and loads the picture,
 * or asks the view model to download it when neither the file nor a cached thumbnail exists.
 * setSendStatus shows or hides the progress and shadow overlays on outgoing images by status. A
 * tap opens the base class's media preview 200 ms later on a worker handler. The add_expression
 * menu entry is decided from the URL recorded during onBind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.db.ExpressionDao;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.ImageMessageContent;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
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

@ReceiveLayoutRes(resId = R.layout.conversation_item_image_receive)
@SendLayoutRes(resId = R.layout.conversation_item_image_send)
@MessageContentType(value = {ImageMessageContent.class})
@EnableContextMenu
public class ImageMessageContentViewHolder extends MediaMessageContentViewHolder {
    @BindView(R.id.imageView)
    BubbleImageView imageView;
    @BindView(R.id.gif_tv)
    TextView gifTv;
    ImageMessageGsonBean imageMessageGsonBean;
    // Static, so every image holder shares it: a tap on one image within a second of a tap on any
    // other image is ignored.
    private  static long lastClickTime;
    // Milliseconds.
    private static final long DOUBLE_TIME = 1000;
    // 290dp converted to pixels. Half of it becomes the longer side of a sized image.
    private final int parentWidth;
    private final String GIF_TAG = "GIF_TAG_gif_下载";
    @BindView(R.id.im_cpbLoading)
    CircularProgressBar im_cpbLoading;

    public ImageMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        parentWidth = ScreenUtil.dip2px(290);

    }

    // Set in onBind from the response's media id. If that lookup throws, the value from the
    // previous bind is kept.
    private String expressionMessageUrl;

    @Override
    public void onBind(UiMessage message) {
        setSendStatus(message.message);
        ImageMessageContent imageMessageContent = (ImageMessageContent) message.message.content;
        String realUrl;
        // The local path wins only when it is non-empty and the file is really on disk. Otherwise
        // the thumbnail URL is used.
        if (!TextUtils.isEmpty(imageMessageContent.localPath) && new File(imageMessageContent.localPath).exists()) {
            realUrl = imageMessageContent.localPath;
        } else {
            realUrl = imageMessageContent.thumbUrl;
        }

        try {
            // Any exception along this chain, such as a null response or body, is swallowed.
            expressionMessageUrl = message.message.response.getMsgBody().getMediaminId();
        } catch (Exception e) {
        }

        // GIF detection is only a case-sensitive check of the suffix, so ".GIF" is treated as a
        // still image.
        imageView.setGif(realUrl.endsWith(".gif"));
        setSendStatus(message.message);
        Logger.d("图片消息", "realUrl---->" + realUrl);

        // Stores the adapter position under the imageloader_uri tag id on the view.
        imageView.setTag(R.id.imageloader_uri, this.position);

        //隐藏 下载进度
        im_cpbLoading.setVisibility(View.GONE);

        int imgWidth = 0;
        int imgHeight = 0;
        // With an empty body both sizes stay 0 and the fallback below applies.
        // imageMessageGsonBean then keeps whatever an earlier bind parsed.
        if (!TextUtils.isEmpty(message.message.content.msgBody)) {
            Gson gson = GsonUtils.buildGson();
            imageMessageGsonBean = gson.fromJson(message.message.content.msgBody, ImageMessageGsonBean.class);

            imgWidth = imageMessageGsonBean.getWidth();
            imgHeight = imageMessageGsonBean.getHeight();
            Log.d("发送图片大小：", "imgWidth：" + imgWidth);
            Log.d("发送图片大小：", "imgHeight：" + imgHeight);
        }
        // Without a usable size the image takes the layout's 145dp square, not the size from a
        // previous bind.
        if (imgWidth > 0 && imgHeight > 0) {
            setImageViewParams(imgWidth, imgHeight);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.width = params.height = ScreenUtil.dip2px(145);
            imageView.setLayoutParams(params);
        }

        GlideUtils.load(imageView, realUrl);

        //如果 文件存在，则直接显示，不存在则下载占位图
        if (new File(realUrl).exists()) {
            if (imageView.isGif()) {
                imageView.loadGif(realUrl, fragment.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            } else {
                GlideUtils.load(imageView, realUrl);
            }
        } else {
            // Looks for a copy of the thumbnail URL already saved by FileUtils and loads it from
            // its local path.
            if (FileUtils.fileExists(imageMessageContent.thumbUrl)) {
                String realPath = FileUtils.getLochPath(imageMessageContent.thumbUrl);
                //如果本地图片已存在
                if (imageView.isGif()) {
                    GlideUtils.load(imageView, realPath);
                } else {
                    GlideUtils.load(imageView, realPath);
                }
            } else {
                //否则 下载图片
                messageViewModel.downloadImage(message);
            }
        }

    }


    @OnClick(R.id.imageView)
    void preview() {
        // Every tap, even a rejected one, moves lastClickTime. With taps at 0, 800 and 1600 ms,
        // only the first opens the preview: 800−0 and 1600−800 are both under 1000.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < DOUBLE_TIME) {
            lastClickTime = currentTime;
            return;
        }
        fragment.onInputPanelCollapsed();
        fragment.onKeyboardHidden();
        lastClickTime = currentTime;
        // Runs 200 ms later, after the input panel and keyboard are dismissed. The isAdded check
        // skips the preview if the fragment has been detached by then.
        ChatManager.Instance().getWorkHandler5().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) return;
                previewMM();
            }
        }, 200);

    }

    @Override
    protected void setSendStatus(Message item) {
        super.setSendStatus(item);

        if (item.content instanceof ImageMessageContent) {
            if (item.direction == MessageDirection.Send) {
                if (item.status == MessageStatus.Sending) {
                    imageView.setPercent(message.progress);
                    imageView.setProgressVisible(true);
                    imageView.showShadow(true);
                } else if (item.status == MessageStatus.Send_Failure) {
                    imageView.setProgressVisible(false);
                    imageView.showShadow(false);
                } else if (item.status == MessageStatus.Sent) {
                    imageView.setProgressVisible(false);
                    imageView.showShadow(false);
                } else {
                    // Other outgoing statuses clear only the shadow and leave the progress overlay
                    // as it was.
                    imageView.showShadow(false);
                }
            } else {
                imageView.setProgressVisible(false);
                imageView.showShadow(false);
            }
        }
    }

    //控制图片缩放比例
    private void setImageViewParams(int width, int height) {
        int newW;
        int newH;

        if (height < width) {
            newW = parentWidth / 2;
            newH = height * newW / width;
        } else {
            newH = parentWidth / 2;
            newW = width * newH / height;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.width = newW;
        params.height = newH;
        Logger.d("图片缩放比", "newW->" + newW + "-newH->" + newH);
        imageView.setLayoutParams(params);
    }

    @Override
    public void onViewRecycled() {
        // Stops a running GIF before the holder is reused for another message.
        if (imageView.isGif()) {
            imageView.stopGif();
        }

        super.onViewRecycled();
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        if ("add_expression".equals(tag)) {
            if (message.message.response != null && message.message.response.getMsgBody() != null
                    && message.message.response.getMsgBody().getMediaminId() != null && message.message.response.getMsgBody().getMediaminId().length() > 0) {
                ExpressionDao expressionDao = new ExpressionDao();
                return expressionDao.findExprByUrl(expressionMessageUrl) != null;
            } else {
                return super.contextMenuItemFilter(uiMessage, tag);
            }
        } else {
            return super.contextMenuItemFilter(uiMessage, tag);

        }
    }
}

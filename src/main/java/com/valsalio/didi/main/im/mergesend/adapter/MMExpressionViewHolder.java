/*
 * Shows an expression image in a merged chat record list. onBind sizes the bubble from the
 * message's width and height and then loads the picture named by mediaCondenseId. It marks the
 * view as a GIF when the id ends in ".gif" and starts a Glide bitmap load of the id itself. If
 * FileUtils reports that the file exists, it loads the path from getLochPath. Otherwise it starts
 * an OSS download through IUGCPublish; when the download finishes, it posts to the view and loads
 * the downloaded file, or on failure a file under the app's files directory. The context menu
 * allows only forward, and only on sent messages.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.http.OSSUGCPubClient;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.ExpressionMessageContent;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.view.BubbleImageView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;

/**
 * Sent and received items use separate layouts, but both are bound by this class.
 */
@MessageContentType(ExpressionMessageContent.class)
@ReceiveLayoutRes(resId = R.layout.conversation_item_expression_receive)
@SendLayoutRes(resId = R.layout.conversation_item_expression_send)
@EnableContextMenu
public class MMExpressionViewHolder extends MMMediaViewHolder {

    //限制图片最大直接距离
    private final int parentWidth = QMUIDisplayHelper.getScreenWidth(MainApp.getInstance().getApplicationContext()) / 2;

    @BindView(R.id.imageView)
    BubbleImageView imageView;
    private String mAppServerUrl = "https://app-server.example/";

    public MMExpressionViewHolder(MergeRecordListActivity context, RecyclerView.Adapter adapter, View itemView) {
        super(context, adapter, itemView);
    }


    @Override
    public void onBind(MergeMessageModel message) {
        MessageResponse.MsgBodyBean msgBody = message.getMsgBody();
        String mediaId = msgBody.getMediaId();
        String mediaCondenseId = msgBody.getMediaCondenseId();
        Log.d("MMImageViewHolder:", "mediaCondenseId:" + mediaCondenseId);
        int width = msgBody.getWidth();
        int height = msgBody.getHeight();
        // Sizing runs only when both dimensions are positive. This also keeps setImageViewParams
        // from dividing by a zero width. Otherwise the view keeps the size its layout params
        // already have.
        if (!(width <= 0 || height <= 0)) {
            setImageViewParams(width, height);
        }

        // The suffix test is case-sensitive: an id ending in ".GIF" is treated as a still image.
        boolean isGifPath = mediaCondenseId.endsWith(".gif");
        // The flag is stored on the view and read back through isGif() in later branches,
        // including the asynchronous download callback.
        imageView.setGif(isGifPath);
        imageView.showShadow(false);

        // This first load uses the id itself as the Glide source, so the placeholder appears at
        // once. A later Glide load into the same view replaces this request.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(mediaCondenseId)
                .dontAnimate()
                .placeholder(R.mipmap.ic_def_opinion)
                .error(R.mipmap.ic_def_opinion)
                .into(new BitmapImageViewTarget(imageView));
        if (FileUtils.fileExists(mediaCondenseId)) {
            String lochPath = FileUtils.getLochPath(mediaCondenseId);
            // GIFs go through GlideUtils.load because an asBitmap load would decode only the first
            // frame.
            if (imageView.isGif()) {
                GlideUtils.load(imageView, lochPath);
            } else {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(lochPath)
                        .dontAnimate()
                        .placeholder(R.mipmap.ic_def_opinion)
                        .error(R.mipmap.ic_def_opinion)
                        .into(new BitmapImageViewTarget(imageView));
            }
        } else {
            // A new publish client is obtained on every bind that finds no local file.
            IUGCPublish ugcPublishManager = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
            ugcPublishManager.OssFileDownLoad(mediaCondenseId, "");
            ugcPublishManager.setListener(new UGCPublishTypeDef.IFileDownLoadListener() {
                @Override
                public void onDownLoadProgress(long l, long l1) {
                    Log.d("IFileDownLoadListener", l + "---" + l1);
                }

                @Override
                public void onDownLoadComplete(final UGCPublishTypeDef.IFileDownLoadResult iFileDownLoadResult) {
                    Log.d("IFileDownLoadListener", "" + iFileDownLoadResult.loadfile);
                    // The completion callback may not run on the main thread, so the view work is
                    // posted to imageView.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // A retCode of 0 counts as success, and loadfile is used as the path
                            // to display.
                            if (iFileDownLoadResult.retCode == 0) {
                                if (imageView.isGif()) {
                                    GlideUtils.load(imageView, iFileDownLoadResult.loadfile);
                                } else {
                                    // Only this branch adds fitCenter; the other loads keep
                                    // Glide's default scaling.
                                    Glide.with(imageView.getContext())
                                            .asBitmap()
                                            .fitCenter()
                                            .load(iFileDownLoadResult.loadfile)
                                            .dontAnimate()
                                            .placeholder(R.mipmap.ic_def_opinion)
                                            .error(R.mipmap.ic_def_opinion)
                                            .into(new BitmapImageViewTarget(imageView));
                                }
                            } else {
                                // On a failed download, the code falls back to a file named by
                                // getImageName in the app's files directory, but only when
                                // fileExists reports the id. Otherwise the view keeps what the
                                // first load showed.
                                if (FileUtils.fileExists(mediaCondenseId)) {
                                    String condenseName = FileUtils.getImageName(mediaCondenseId);
                                    String mediaPath = MainApp.getContext().getFilesDir() + "/" + condenseName;
                                    if (imageView.isGif()) {
                                        GlideUtils.load(imageView, mediaPath);
                                    } else {
                                        Glide.with(imageView.getContext())
                                                .asBitmap()
                                                .load(mediaPath)
                                                .dontAnimate()
                                                .placeholder(R.mipmap.ic_def_opinion)
                                                .error(R.mipmap.ic_def_opinion)
                                                .into(new BitmapImageViewTarget(imageView));
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        Message message = uiMessage.message;
        // Returns true only for the forward tag on a sent message. Every other tag, and any
        // received message, gets false.
        return "forward".equals(tag) && uiMessage.message.direction == MessageDirection.Send;
    }

    private static final long DOUBLE_TIME = 1000;
    private static long lastClickTime;

    @OnClick(R.id.imageView)
    void preview() {
    }

    /**
     * Picks the display size from the aspect ratio, using integer arithmetic throughout.
     * parentWidth is half the screen width; for example, a 1080 px screen gives 540. A near-square
     * 400x420 image gives 270 wide and 420*270/400 = 283 high. A 600x300 wide image gives 360x240.
     * A 300x600 portrait image gives 270x540.
     */
    private void setImageViewParams(int originalWidth, int originalHeight) {
        int newWidth;
        int newHeight;
        if (Math.abs((originalWidth - originalHeight)) < 50) {
            //按照一半的宽度显示图片
            newWidth = parentWidth / 2;
            newHeight = originalHeight * newWidth / originalWidth;
        } else if (originalHeight > originalWidth * 3) {
            //按照一半的宽度显示图片
            newWidth = parentWidth / 2;
            // Images more than three times taller than wide get a fixed height. Evaluated left to
            // right with parentWidth 540, this is 270*5 = 1350, divided by 3 = 450.
            newHeight = (parentWidth / 2 * 5 / 3);
        } else if (originalHeight < originalWidth) {
            //按照2/3的宽度显示图片
            newWidth = parentWidth * 2 / 3;
            // Wide images get a fixed two-thirds-of-width height: 540*2/3 = 360, then 360*2/3 =
            // 240.
            newHeight = (parentWidth * 2 / 3 * 2 / 3);
        } else {
            //按照一半的宽度显示图片
            newWidth = parentWidth / 2;
            newHeight = originalHeight * newWidth / originalWidth;
        }
        // The cast requires the image view's parent to be a FrameLayout; any other parent makes it
        // throw a ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        Logger.d("图片缩放比", "newW->" + newWidth + "-newH->" + newHeight);
        imageView.setLayoutParams(layoutParams);
    }

}

/*
 * Shows a video chat message as a thumbnail with a play icon, an upload progress ring and a
 * duration label, and opens a preview when tapped. onBind picks the thumbnail source in a fixed
 * order: an in-memory bitmap, then a local first-frame file from the server response, then a
 * default image or a local copy of thumbUrl, and last a download started by checkLocalImage. The
 * bound position is stored as a tag on imageView so the asynchronous download callback can detect
 * that the holder now shows another item. Taps are debounced through a static timestamp that every
 * video holder shares.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.message.VideoMessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.AnyHelper;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.CircularProgressBar;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishFactory;
import com.wl.vod.UGCPublishTypeDef;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@EnableContextMenu()
@LayoutRes(resId = R.layout.conversation_item_video_send)
@MessageContentType(VideoMessageContent.class)
public class VideoMessageContentViewHolder extends MediaMessageContentViewHolder {

    /**
     * Shows the thumbnail and also carries the position tag that the download callback checks.
     */
    @BindView(R.id.imageView)
    BubbleImageView imageView;
    @BindView(R.id.video_dur)
    TextView video_dur;


    @BindView(R.id.playImageView)
    ImageView playImageView;


    /**
     * Visible only while the message status is Sending.
     */
    @BindView(R.id.cpbLoading)
    CircularProgressBar cpbLoading;


    public VideoMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        // Every visual state is reset here, because a recycled holder may still show the views of
        // a previous message.
        VideoMessageContent videoMessageContent = (VideoMessageContent) message.message.content;

        String thumbUrl = ((VideoMessageContent) message.message.content).thumbUrl;
        Log.d("视频第一帧：", "thumbUrl：" + thumbUrl);
        String remoteUrl = ((VideoMessageContent) message.message.content).remoteUrl;
        Log.d("视频第一帧：", "remoteUrl：" + remoteUrl);

        // The tag is set before any image load, so a download started for an earlier binding can
        // see that the position changed and stop.
        imageView.setTag(R.id.float_call_window, position);
        // This first load may be replaced by the bitmap, first-frame or download branches further
        // down.
        GlideUtils.load1(imageView, ((VideoMessageContent) message.message.content).thumbUrl);
        // While uploading, the ring shows message.progress, and the play icon and duration are
        // hidden.
        if (message.message.status == MessageStatus.Sending) {
            cpbLoading.setBackgroundColor(fragment.getResources().getColor(R.color.color_717171));
            cpbLoading.setVisibility(View.VISIBLE);
            cpbLoading.setProgress(message.progress);
            playImageView.setVisibility(View.GONE);
            cpbLoading.setPrimaryColor(fragment.getResources().getColor(R.color.white));
            video_dur.setVisibility(View.GONE);
        } else {
            cpbLoading.setProgress(0);
            cpbLoading.setVisibility(View.GONE);
            playImageView.setVisibility(View.VISIBLE);

            // Only Sent messages show a duration; any other status that is not Sending hides it.
            if (message.message.status == MessageStatus.Sent) {
                video_dur.setVisibility(View.VISIBLE);
            } else {
                video_dur.setVisibility(View.GONE);
            }

            // A response duration of zero hides the label even for Sent messages; otherwise time()
            // formats it as seconds, so 75 becomes "01:15".
            if (message.message.response != null) {
                if (message.message.response.getMsgBody().getDur() == 0) {
                    video_dur.setVisibility(View.GONE);
                } else {
                    video_dur.setText("" + time(message.message.response.getMsgBody().getDur()));
                }
            }

        }
        // A thumbnail bitmap with a positive width takes priority and skips every file or URL
        // source.
        if (videoMessageContent.getThumbnail() != null && videoMessageContent.getThumbnail().getWidth() > 0) {
            Log.d("本地保存第一帧：", "展示了Bitmap！");
            imageView.setImageBitmap(videoMessageContent.getThumbnail());
        } else {
            // A null response makes this block throw, and the empty catch then falls through to
            // the thumbUrl branches.
            try {
                MessageResponse.MsgBodyBean msgBody = message.message.response.getMsgBody();
                if (msgBody != null && msgBody.getFirstFrame() != null) {
                    String localUrl = msgBody.getFirstFrame().getLocalUrl();
                    if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
                        Logger.d("本地保存第一帧：新发送视频->", "展示本第一帧：" + localUrl);
                        GlideUtils.load_Video(imageView, localUrl);
                        // Returning here skips the thumbUrl handling once a saved first-frame file
                        // exists on disk.
                        return;
                    }
                }
            } catch (Exception e) {
            }


            // Without a thumbUrl, the thumbnail bitmap is used if it exists (even with zero
            // width); otherwise the default image is shown.
            if (TextUtils.isEmpty(thumbUrl)) {
                if (!TextUtils.isEmpty(remoteUrl)) {
                    try {
                        if (videoMessageContent.getThumbnail() != null) {
                            imageView.setImageBitmap(videoMessageContent.getThumbnail());
                        } else {
                            imageView.setImageResource(R.mipmap.ic_def_opinion);
                        }
                    } catch (Exception e) {
                        loadNormalImage();
                        e.printStackTrace();
                    }
                } else {
                    loadNormalImage();
                }
            } else {
                playImageView.setVisibility(View.VISIBLE);
                // A thumbUrl that already has a local file is loaded from disk; otherwise
                // checkLocalImage downloads it.
                if (FileUtils.fileExists(videoMessageContent.thumbUrl)) {
                    String lochPath = FileUtils.getLochPath(videoMessageContent.thumbUrl);
                    Logger.d("本地保存第一帧：新发送视频->", "展示file第一帧：" + lochPath);
                    GlideUtils.load_Video(imageView, lochPath);
                } else {
                    //加载默认图片
                    checkLocalImage(videoMessageContent, message, position);
                }
            }
        }

    }


    // 上次点击的时间
    private static long lastClickTime;
    // 双击时间(毫秒)
    private static final long DOUBLE_TIME = 1000;

    @OnClick(R.id.imageView)
    void play() {
        // No preview while the video is still uploading.
        if (message.message.status == MessageStatus.Sending) {
            return;
        }

        long currentClickTime = System.currentTimeMillis();
        // A tap within 1000 ms of the previous one is ignored but still moves the timestamp, so a
        // run of rapid taps keeps being ignored until a 1000 ms gap occurs.
        if (currentClickTime - lastClickTime < DOUBLE_TIME) {
            lastClickTime = currentClickTime;
            return;
        }

        // The input panel and keyboard are closed first, and the preview is posted 200 ms later;
        // it is dropped if the fragment has been detached by then.
        fragment.onInputPanelCollapsed();
        fragment.onKeyboardHidden();
        lastClickTime = currentClickTime;
        ChatManager.Instance().getWorkHandler5().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) return;
                previewMM();
            }
        }, 200);

    }

    /**
     * The argument is taken as seconds and formatted as minutes:seconds in UTC, so no time-zone
     * offset shifts it; mm counts only minutes within the hour, so 3661 gives "01:01".
     */
    protected String time(long millionSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millionSeconds * 1000);
        return sdf.format(calendar.getTime());
    }

    /**
     * 展示普通图片；
     */

    private void loadNormalImage() {
        imageView.setImageResource(R.mipmap.ic_def_opinion);
    }


    /**
     * Shows a default image when needed, then downloads thumbUrl and loads the result into
     * imageView if this holder still shows the same position.
     */
    private void checkLocalImage(VideoMessageContent videoMessageContent, UiMessage message, final int position) {
        // The default image is set only when there is no usable bitmap and the sender is not the
        // current user, so the user's own sent videos keep their current image.
        if ((videoMessageContent.getThumbnail() == null || videoMessageContent.getThumbnail().getWidth() <= 0) && !(""+message.message.senderId).equals(SpUtil.getUserId())) {
            imageView.setImageResource(R.mipmap.ic_def_opinion);
        }
        // Without a thumbUrl there is nothing to download.
        if (TextUtils.isEmpty(videoMessageContent.thumbUrl)) {
            return;
        }
        // A new publish client is built on every call, and the download result reaches the
        // listener as a local file path in loadfile.
        IUGCPublish mUgcPublish = (new UGCPublishFactory(MainApp.getContext(), "APP_ID_PLACEHOLDER")).create(UGCPublishFactory.CSP.aws);
        mUgcPublish.setAppServerUrl("https://appserver.example/");
        mUgcPublish.OssFileDownLoad(videoMessageContent.thumbUrl, "");
        mUgcPublish.setListener(new UGCPublishTypeDef.IFileDownLoadListener() {
            @Override
            public void onDownLoadProgress(long total, long size) {
                Logger.d("IFileDownLoadListener", total + "---" + size);

            }

            @Override
            public void onDownLoadComplete(UGCPublishTypeDef.IFileDownLoadResult iFileDownLoadResult) {
                Logger.d("IFileDownLoadListener", iFileDownLoadResult.loadfile + "");
                // The load is posted to the view 200 ms later, so it runs on the UI thread after
                // that delay.
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // the holder may have been recycled for another item meanwhile
                        if ((int) imageView.getTag(R.id.float_call_window) != position) {
                            Logger.d("video复用", "return");
                            return;
                        }
                        // Loading stops if the fragment is detached or its activity is destroyed.
                        if (fragment != null && fragment.getActivity() != null && fragment.isAdded() && !AnyHelper.INSTANCE.isDestroy(fragment.getActivity())) {
                            if (imageView != null && imageView.getContext() != null && !TextUtils.isEmpty(iFileDownLoadResult.loadfile)) {
                                // When an image is already shown, it is used as the placeholder so
                                // it stays visible until the downloaded file decodes; a failed
                                // load shows the default image.
                                if (imageView.getDrawable() != null) {
                                    Glide.with(imageView.getContext()).load(iFileDownLoadResult.loadfile).placeholder(imageView.getDrawable()).error(R.mipmap.ic_def_opinion).into(imageView);
                                } else {
                                    Glide.with(imageView.getContext()).load(iFileDownLoadResult.loadfile).error(R.mipmap.ic_def_opinion).into(imageView);
                                }
                                playImageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 200);
            }
        });
    }

}

/*
 * Runs a press-and-hold voice recording panel. A touch listener on the microphone button starts an
 * AudioRecorder on press, checks the finger position on every move against cancel, lock and
 * iv_volume_wz targets, and on release stops, cancels or locks the recording. While recording, a
 * Handler re-posts tick every 200 ms to advance the round progress bar, show elapsed time and
 * light volume bars, and it calls timeout once maxDuration has passed. Results go to an
 * OnRecordListener. attach must run before any touch, because the hit tests and UI updates use the
 * views it stores. The host context is cast to ConversationActivity or ConversationRecordActivity
 * to set tips and the dimmed background.
 */
package com.valsalio.didi.main.im.audio;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.record.ConversationRecordActivity;
import com.valsalio.didi.utils.MyToast;
import com.valsalio.didi.view.KeyboardHeightFrameLayout;
import com.valsalio.didi.view.RoundProgressBar;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 语音录音面板
public class NewAudioRecorderPanel implements View.OnTouchListener, View.OnClickListener {

    private Context context;
    private AudioRecorder recorder;
    private Handler handler;
    /**
     * Limit in milliseconds (default 60 s). setMaxDuration converts seconds. tick scales progress
     * against it and calls timeout once elapsed time exceeds it.
     */
    private int maxDuration = 60 * 1000;
    /**
     * Minimum length in milliseconds for a recording to be sent on stop. stopRecord needs elapsed
     * time strictly greater, so with the default an exactly 1000 ms recording takes the locked
     * path instead.
     */
    private int minDuration = 1 * 1000;
    private int countDown = 60 * 1000;
    private OnRecordListener recordListener;
    /**
     * Set on each ACTION_MOVE from the finger position and read on ACTION_UP. isLocked is set by a
     * release over the lock target or by a too-short stop. While it is set, presses only arm
     * isSend instead of starting a new recording.
     */
    private boolean isToCancel = false;
    private boolean isToLock = false;
    private boolean isLocked = false;
    private boolean isSend = false;
    private boolean isToWz = false;
    /**
     * Set to true after a release over the iv_volume_wz target. resetView does not clear it.
     */
    private boolean isToWzed = false;
    private PopupWindow recordingWindow;
    private ImageView stateImageView;
    private TextView stateTextView;
    private TextView countDownTextView;

    private RoundProgressBar roundProgressBar;
    private ImageView iv_volume, iv_volume_left, iv_volume_right;
    private ImageView iv_volume_delete, iv_volume_lock, iv_volume_wz;
    private TextView tv_volume_time, tv_volume_state;
    private LinearLayout ll_volume_left, ll_volume_right;
    private RelativeLayout rl_volume;
    /**
     * True from startRecord until resetView. It gates both the tick chain and stopRecord.
     */
    private boolean isRecording;
    private String currentAudioFile;
    /**
     * Wall-clock start in milliseconds. Elapsed time drives the progress value, the seconds text
     * and the duration passed to onRecordSuccess.
     */
    private long startTime;
    private View v_click;
    private View rootView;
    private KeyboardHeightFrameLayout audioContainerContainerLayout;
    /**
     * Screen positions of each target's top-left corner, captured on ACTION_DOWN. The hit tests
     * add the half width to both coordinates to get each target's centre.
     */
    int[] locationIvLock = new int[2];
    int[] locationIvCancel = new int[2];
    int[] locationIvSend = new int[2];
    int[] locationIvWz = new int[2];

    /**
     * Half widths in pixels, used as circle radii by the hit tests. They fall back to 75 when a
     * view has not been measured yet and reports width 0.
     */
    int oldWidthLock = 0;
    int oldWidthCancel = 0;
    int oldWidthSend = 0;
    int oldWidthWz = 0;

    /**
     * Ten bar views per side, built once by initVolumeVoiceView and recoloured by setVoiceLevel.
     */
    private List<View> leftVoiceItemViewList = new ArrayList<>();
    private List<View> rightVoiceItemViewList = new ArrayList<>();
    /**
     * A single Runnable instance, so startRecord can remove a pending tick before starting a new
     * chain.
     */
    private final Runnable tickRunnable = () -> tick();

    public NewAudioRecorderPanel(Context context) {
        this.context = context;
    }

    public void setMaxDuration(int seconds) {
        maxDuration = seconds * 1000;
    }

    public void setMinDuration(int seconds) {
        minDuration = seconds * 1000;
    }

    public void setCountDown(int seconds) {
        countDown = seconds * 1000;
    }

    /**
     * Stores the panel views and registers this object as touch listener on the mic button and
     * click listener on the delete button. The bars are built only when the lists are still empty,
     * so a repeated attach does not add a second set to the layouts.
     */
    public void attach(View rootView, ImageView iv_volume,
                       ImageView iv_volume_left, ImageView iv_volume_right,
                       ImageView iv_volume_delete, ImageView iv_volume_lock,
                       RelativeLayout rl_volume,
                       TextView tv_volume_time, TextView tv_volume_state,
                       LinearLayout ll_volume_left, LinearLayout ll_volume_right,
                       RoundProgressBar roundProgressBar,
                       ImageView iv_volume_wz,
                       KeyboardHeightFrameLayout audioContainerContainerLayout) {
        this.rootView = rootView;
        this.rl_volume = rl_volume;
        this.iv_volume = iv_volume;
        this.iv_volume_left = iv_volume_left;
        this.iv_volume_right = iv_volume_right;
        this.iv_volume_delete = iv_volume_delete;
        this.iv_volume_lock = iv_volume_lock;
        this.tv_volume_time = tv_volume_time;
        this.tv_volume_state = tv_volume_state;
        this.ll_volume_left = ll_volume_left;
        this.ll_volume_right = ll_volume_right;
        this.iv_volume_wz = iv_volume_wz;
        this.roundProgressBar = roundProgressBar;


        this.audioContainerContainerLayout = audioContainerContainerLayout;
        Log.d("oldWidthLock1", "oldWidthLock===" + oldWidthLock);
        this.iv_volume.setOnTouchListener(this);
        this.iv_volume_delete.setOnClickListener(this);
        if (leftVoiceItemViewList.size() == 0) {
            initVolumeVoiceView();
        }

    }

    /**
     * Stops the recorder only while a recording is active, then drops the recorder, handler and
     * popup so the next startRecord or showRecording creates fresh ones. resetView clears
     * isRecording, so a tick already posted returns without touching the null handler.
     */
    public void deattch() {
        if (recorder != null && isRecording) {
            recorder.stopRecord();
        }
        recorder = null;
        handler = null;
        hideRecording();
        recordingWindow = null;
        resetView();
    }

    public void setRecordListener(OnRecordListener listener) {
        recordListener = listener;
    }



    /**
     * Gesture state machine for the mic button. Returning true for every action keeps the MOVE and
     * UP events of the same gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // In the locked state a new press does not record again. It only marks isSend so that
            // a release on the button sends the running recording.
            case MotionEvent.ACTION_DOWN: {

                if (isLocked) {

                    isSend = true;

                } else {

                    iv_volume.setTag(new Object());
                    // Reads the icon from a theme attribute and uses the mipmap fallback when the
                    // theme does not define it. The same pattern restores the themed icons
                    // elsewhere.
                    iv_volume.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_volume}).getResourceId(0, R.mipmap.ic_audio_volume_normal));
                    tv_volume_state.setText(R.string.chat_0010);
                    if (context != null && context instanceof ConversationActivity) {
                        ((ConversationActivity) context).audioView.setTips("松手发送");
                    } else if (context != null) {
                        ((ConversationRecordActivity) context).audioView.setTips("松手发送");
                    }
                    rl_volume.setVisibility(View.INVISIBLE);
                    iv_volume_delete.setVisibility(View.VISIBLE);
                    iv_volume_lock.setVisibility(View.VISIBLE);
                    tv_volume_state.setVisibility(View.GONE);
                    iv_volume_wz.setVisibility(View.VISIBLE);


                    // Target positions and sizes are taken here, once per press, so the move tests
                    // work against fixed centres even while the moves resize the icons.
                    iv_volume_delete.getLocationOnScreen(locationIvCancel);


                    iv_volume_lock.setImageResource(R.mipmap.ic_audio_lock_white);
                    iv_volume_delete.setImageResource(R.mipmap.ic_audio_delete_white);
                    iv_volume_lock.getLocationOnScreen(locationIvLock);
                    iv_volume.getLocationOnScreen(locationIvSend);
                    iv_volume_wz.getLocationOnScreen(locationIvWz);
                    oldWidthCancel = iv_volume_delete.getWidth() / 2;
                    oldWidthLock = iv_volume_lock.getWidth() / 2;
                    oldWidthSend = iv_volume.getWidth() / 2;
                    oldWidthWz = iv_volume_wz.getWidth() / 2;
                    // Example: a 150 px wide lock icon gives a half width of 75, which is the same
                    // value as the fallback for an unmeasured view.
                    if (oldWidthLock == 0) {
                        oldWidthLock = 75;
                    }
                    if (oldWidthCancel == 0) {
                        oldWidthCancel = 75;
                    }
                    if (oldWidthSend == 0) {
                        oldWidthSend = 75;
                    }
                    if (oldWidthWz == 0) {
                        oldWidthWz = 75;
                    }

                    Log.d("oldWidthLock", "oldWidthLock===" + oldWidthWz);
                    // The progress bar is reset before startRecord, because startRecord calls tick
                    // immediately and tick sets progress from the new startTime.
                    roundProgressBar.setProgress(0);
                    roundProgressBar.setVisibility(View.VISIBLE);

                    startRecord();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {

                if (isLocked) {
                    //如果是滑动到发送处
                    isSend = isSend(event);
                    Log.d("isLocked12", "isToLock--->>" + isToLock + "isLocked--->>" + isLocked + "isSend--->>" + isSend + "isRecording--->>" + isRecording + "isToCancel--->>" + isToCancel);

                } else {
                    //如果是滑动到喂赚处
                    isToWz = isToWz(event);

                    //如果是滑动到取消录音处
                    isToCancel = isCancelled(event);
                    //如果是滑动到锁定处
                    isToLock = isToLock(event);
                    // TO_CANCEL is reported on every move inside the cancel radius, not just the
                    // first time.
                    if (isToCancel) {
                        if (recordListener != null) {
                            recordListener.onRecordStateChanged(RecordState.TO_CANCEL);
                        }
                    } else {
                        hideCancelTip();
                    }

                }
                Log.d("isLocked1", "isToLock--->>" + isToLock + "isLocked--->>" + isLocked + "isSend--->>" + isSend + "isRecording--->>" + isRecording + "isToCancel--->>" + isToCancel);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                Log.d("isLocked2", "isToLock--->>" + isToLock + "isLocked--->>" + isLocked + "isLocked--->>" + isLocked + "isSend--->>" + isSend + "isRecording--->>" + isRecording + "isToCancel--->>" + isToCancel);

                // When locked, the release sends only if the last press or move left isSend true,
                // meaning the finger is still within the send circle. Otherwise the recording
                // keeps running.
                if (isLocked) {
                    if (isSend) {
                        if (isRecording) {
                            stopRecord();
                        } else {
                            hideRecording();
                        }

                    }


                } else {

                    // stopRecord delivers the file when it is longer than minDuration. resetView
                    // then returns the panel to its idle look and clears the flags in either case.
                    if (isToWz) {
                        stopRecord();
                        isToWzed = true;
                        resetView();
                    } else {
                        if (isToCancel) {
                            cancelRecord();
                        } else if (isToLock) {
                            // Recording keeps running. The mic button turns into a send button and
                            // the delete target is set back to its measured diameter. After this,
                            // a press and release inside the send circle sends the recording, and
                            // onClick on the delete button cancels it.
                            isLocked = true;
                            //设置image 发送为 锁定后的样式，在次点击发送
                            iv_volume.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_send}).getResourceId(0, R.mipmap.ic_audio_send_normal));
                            iv_volume_lock.setVisibility(View.INVISIBLE);
                            tv_volume_state.setText(R.string.chat_0009);
                            if (context != null && context instanceof ConversationActivity) {
                                ((ConversationActivity) context).audioView.setTips("点击发送");
                            } else if (context != null) {
                                (((ConversationRecordActivity) context).audioView).setTips("点击发送");
                            }
                            iv_volume_wz.setVisibility(View.INVISIBLE);
                            tv_volume_state.setTextColor(context.getColor(R.color.color_333));
                            ViewGroup.LayoutParams params = iv_volume_delete.getLayoutParams();
                            params.width = oldWidthCancel * 2;
                            params.height = oldWidthCancel * 2;
                            iv_volume_delete.setLayoutParams(params);
                            ViewGroup.LayoutParams paramsWz = iv_volume_wz.getLayoutParams();
                            paramsWz.width = oldWidthWz * 2;
                            paramsWz.height = oldWidthWz * 2;
                            iv_volume_wz.setLayoutParams(paramsWz);
                        } else {
                            // A plain release with no target hit sends through stopRecord.
                            if (isRecording) {
                                stopRecord();
                            } else {
                                hideRecording();
                            }
                        }
                    }
                }
            }
            break;
        }
        return true;
    }


    /**
     * Creates the recorder and handler on the first call. On later calls it removes any pending
     * tick so that only one 200 ms chain runs. Each recording gets a new file from genAudioFile.
     * startTime is set before tick, which then posts itself.
     */
    private void startRecord() {
        isRecording = true;
        if (context != null && context instanceof ConversationActivity) {
            ((ConversationActivity) context).bg.setVisibility(View.VISIBLE);
        } else if (context != null && context instanceof ConversationRecordActivity) {
            ((ConversationRecordActivity) context).bg.setVisibility(View.VISIBLE);

        }
        tv_volume_state.setVisibility(View.GONE);
        if (recorder == null) {
            recorder = new AudioRecorder(context);
            handler = new Handler();
        } else {
            handler.removeCallbacks(tickRunnable);
        }
        currentAudioFile = genAudioFile();
        recorder.startRecord(currentAudioFile);


        if (recordListener != null) {
            recordListener.onRecordStateChanged(RecordState.START);
        }
        startTime = System.currentTimeMillis();
        tick();
    }

    /**
     * Does nothing unless a recording is active. Without a listener it only dismisses the popup.
     */
    private void stopRecord() {
        if (!isRecording) {
            return;
        }
        if (recordListener != null) {
            // Example of the duration sent: 2500 ms casts to 2500 and integer division gives 2
            // seconds. The cast applies to time before the division, so the seconds value is
            // truncated.
            long time = System.currentTimeMillis() - startTime;
            // A recording longer than minDuration is sent. A shorter one keeps recording and the
            // panel switches to its locked state, where a tap on the send button sends it.
            if (time > minDuration) {
                if (recorder != null) {
                    recorder.stopRecord();
                    // resetView runs before the callback, so by the time onRecordSuccess is called
                    // isRecording is already false and the tick chain stops at its next run.
                    resetView();
                }

                recordListener.onRecordSuccess(currentAudioFile, (int) time / 1000);
                hideRecording();
            } else {
                // The too-short branch puts the panel into the same locked state as a release over
                // the lock target. The recorder is not stopped here, so the tick chain keeps
                // running.
                isLocked = true;
                iv_volume_delete.setVisibility(View.VISIBLE);

                iv_volume.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_send}).getResourceId(0, R.mipmap.ic_audio_send_normal));
                iv_volume_lock.setVisibility(View.INVISIBLE);
                tv_volume_state.setText(R.string.chat_0009);
                if (context != null && context instanceof ConversationActivity) {
                    ((ConversationActivity) context).audioView.setTips("点击发送");
                } else if (context != null) {
                    (((ConversationRecordActivity) context).audioView).setTips("点击发送");
                }
                tv_volume_state.setTextColor(context.getColor(R.color.color_333));
                ViewGroup.LayoutParams params = iv_volume_delete.getLayoutParams();
                params.width = oldWidthCancel * 2;
                params.height = oldWidthCancel * 2;
                iv_volume_delete.setLayoutParams(params);

            }
        } else {
            hideRecording();
        }

    }

    /**
     * Shared by a cancel release, a delete tap while locked and parseCancelRecord. It stops the
     * recorder if one exists, reports "user canceled" through onRecordFail, then dismisses the
     * popup and restores the idle view.
     */
    private void cancelRecord() {
        if (recorder != null) {
            recorder.stopRecord();
        }
        if (recordListener != null) {
            recordListener.onRecordFail("user canceled");
        }
        hideRecording();
        resetView();

    }

    /**
     * 重置View属性
     */
    private void resetView() {
        // The flags are cleared before the null check, so state resets even when attach has not
        // run. Clearing isRecording is what ends the tick chain.
        isToCancel = false;
        isToLock = false;
        isToWz = false;

        isRecording = false;

        if (context != null && context instanceof ConversationActivity) {
            ((ConversationActivity) context).bg.setVisibility(View.GONE);
        } else if (context != null) {
            ((ConversationRecordActivity) context).bg.setVisibility(View.GONE);
        }

        isSend = false;
        isLocked = false;

        // Without attached views there is nothing to restore, so it returns after resetting state
        // only.
        if (roundProgressBar == null) {
            return;
        }


        roundProgressBar.setProgress(0);
        roundProgressBar.setVisibility(View.GONE);

        iv_volume.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_normal}).getResourceId(0, R.mipmap.ic_audio_normal_normal));
        rl_volume.setVisibility(View.INVISIBLE);
        iv_volume_delete.setVisibility(View.INVISIBLE);
        iv_volume_lock.setVisibility(View.INVISIBLE);
        iv_volume_wz.setVisibility(View.GONE);
        tv_volume_state.setVisibility(View.VISIBLE);
        tv_volume_state.setText(R.string.chat_0007);
        tv_volume_state.setTextColor(context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_4Dffffff_4D000000}).getColor(0, context.getResources().getColor(R.color.color_4dffffff)));

        iv_volume_lock.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_lock}).getResourceId(0, R.mipmap.ic_audio_lock_normal));
        ViewGroup.LayoutParams params = iv_volume_lock.getLayoutParams();
        // Half widths return to 75, so each target is sized at 150 × 150 px until the next press
        // measures the real widths.
        oldWidthLock = 75;
        oldWidthCancel = 75;
        oldWidthWz = 75;
        params.width = 75 * 2;
        params.height = oldWidthLock * 2;
        iv_volume_lock.setLayoutParams(params);

        ViewGroup.LayoutParams paramsWz = iv_volume_wz.getLayoutParams();
        paramsWz.width = oldWidthWz * 2;
        paramsWz.height = oldWidthWz * 2;
        iv_volume_wz.setLayoutParams(paramsWz);
        iv_volume_wz.setImageResource(R.mipmap.mipmap_audio_wz);


        iv_volume_delete.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_delete}).getResourceId(0, R.mipmap.ic_audio_delete_normal));
        ViewGroup.LayoutParams paramscancel = iv_volume_delete.getLayoutParams();
        paramscancel.width = oldWidthCancel * 2;
        paramscancel.height = oldWidthCancel * 2;
        iv_volume_delete.setLayoutParams(paramscancel);


        Log.d("oldWidthWz", "oldWidthWz===" + oldWidthWz + " params.width====" + paramsWz.width);
    }

    /**
     * Inflates the popup once. Its height is the screen height minus the audio container height,
     * so it covers the area above the panel. It is focusable and ignores outside touches. Each
     * call re-registers the click handler, shows the window at the top of rootView and hides the
     * state views.
     */
    private void showRecording() {
        if (recordingWindow == null) {
            View root = View.inflate(context, R.layout.audio_popup_wi_vo, null);
            v_click = root.findViewById(R.id.v_click);
            stateImageView = root.findViewById(R.id.rc_audio_state_image);
            stateTextView = root.findViewById(R.id.rc_audio_state_text);
            countDownTextView = root.findViewById(R.id.rc_audio_timer);

            recordingWindow = new PopupWindow(root,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    QMUIDisplayHelper.getScreenHeight(context) - audioContainerContainerLayout.getHeight());
            recordingWindow.setFocusable(true);
            recordingWindow.setOutsideTouchable(false);
            recordingWindow.setClippingEnabled(false);
        }

        v_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyToast.showToast("dsdssssssssss");
            }

        });
        recordingWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
        stateImageView.setVisibility(View.GONE);
        stateImageView.setImageResource(R.mipmap.ic_volume_1);
        stateTextView.setVisibility(View.GONE);
        stateTextView.setText(R.string.chat_0118);
        stateTextView.setBackgroundResource(R.drawable.bg_voice_popup);
        countDownTextView.setVisibility(View.GONE);
    }

    /**
     * Does nothing if the popup was never created. The window object is kept so it can be shown
     * again.
     */
    private void hideRecording() {
        if (recordingWindow == null) {
            return;
        }
        recordingWindow.dismiss();
    }

    /**
     * Uses the popup's views, so showRecording must have inflated them first.
     */
    private void showCancelTip() {
        countDownTextView.setVisibility(View.GONE);
        stateImageView.setVisibility(View.VISIBLE);
        stateImageView.setImageResource(R.mipmap.ic_volume_cancel);
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(R.string.voice_cancel);
        stateTextView.setBackgroundResource(R.drawable.corner_voice_style);
    }

    private void hideCancelTip() {

    }

    /**
     * Formats elapsed seconds, for example 7 as "0:07" and 42 as "0:42". The seconds and the
     * current isToWz flag are also passed to the host's audioView.
     */
    private void showCountDown(int seconds) {
        if (seconds < 10) {
            tv_volume_time.setText("0:0" + seconds);
        } else {
            tv_volume_time.setText("0:" + seconds);
        }
        tv_volume_time.setVisibility(View.VISIBLE);
        if (context != null && context instanceof ConversationActivity) {
            ((ConversationActivity) context).audioView.setVolume(seconds, isToWz);
        } else if (context != null) {
            ((ConversationRecordActivity) context).audioView.setVolume(seconds, isToWz);
        }
    }

    private void showTooShortTip() {

    }

    private void timeout() {
        stopRecord();
    }

    /**
     * Runs only while recording. Each run re-posts itself after 200 ms unless the time limit was
     * passed, in which case it calls timeout and resets the host volume display to 0.
     */
    private void tick() {
        if (isRecording) {
            long currentTime = System.currentTimeMillis();
            // Progress runs from 0 to 3600 over maxDuration and is computed in long before the int
            // cast. Example: 15000 ms of 60000 gives 15000 * 3600 / 60000 = 900.
            int progress = (int) ((currentTime - startTime) * 3600 / maxDuration);
            roundProgressBar.setProgress(progress);


            if (currentTime - startTime > maxDuration) {
                timeout();
                if (context != null && context instanceof ConversationActivity) {
                    ((ConversationActivity) context).audioView.setVolume(0, false);
                } else if (context != null) {
                    ((ConversationRecordActivity) context).audioView.setVolume(0, false);
                }
            } else {
                int seconds = (int) ((currentTime - startTime) / 1000);
                if (seconds >= 1) {
                    showCountDown(seconds);
                } else {
                    showCountDown(0);
                }
                updateVolume();
                handler.postDelayed(tickRunnable, 200);
            }

        }
    }

    /**
     * Volume bars freeze while the finger is in the cancel zone.
     */
    private void updateVolume() {
        if (isToCancel) {
            return;
        }
        // Integer scaling of the recorder's amplitude into buckets of 3276.8. Example: 13000 gives
        // 130000 / 32768 = 3, which sets level 4. Bucket 0 still lights one bar, and bucket 9 or
        // higher lights all ten.
        int value = 10 * recorder.getMaxAmplitude() / 32768;
        switch (value) {
            case 0:
                setVoiceLevel(1);
                break;
            case 1:
                setVoiceLevel(2);
                break;
            case 2:
                setVoiceLevel(3);
                break;
            case 3:
                setVoiceLevel(4);
                break;
            case 4:
                setVoiceLevel(5);
                break;
            case 5:
                setVoiceLevel(6);
                break;
            case 6:
                setVoiceLevel(7);
                break;
            case 7:
                setVoiceLevel(8);
                break;
            case 8:
                setVoiceLevel(9);
                break;
            default:
                setVoiceLevel(10);
                break;
        }
    }

    /**
     * Files go to an "audio" folder under the app's internal files directory, named by the current
     * millisecond with an .aac suffix. Two calls in the same millisecond would get the same path.
     */
    private String genAudioFile() {
        File dir = new File(context.getFilesDir(), "audio");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, System.currentTimeMillis() + ".aac");
        return file.getAbsolutePath();
    }

    private boolean isToLock(MotionEvent event) {
        // Squared distance from the finger's raw screen point to the lock icon's centre. Comparing
        // squared values avoids a square root in the zone tests.
        float xdistance = (locationIvLock[0] + oldWidthLock - event.getRawX()) * (locationIvLock[0] + oldWidthLock - event.getRawX());
        float ydistance = (locationIvLock[1] + oldWidthLock - event.getRawY()) * (locationIvLock[1] + oldWidthLock - event.getRawY());

        // Squared radii of two circles: half width plus 10 dp for the inner zone that locks, and
        // half width plus 30 dp for the outer ring where the icon grows.
        float dbmin = (oldWidthLock + QMUIDisplayHelper.dp2px(context, 10)) * (oldWidthLock + QMUIDisplayHelper.dp2px(context, 10));
        float dbMax = (oldWidthLock + QMUIDisplayHelper.dp2px(context, 30)) * (oldWidthLock + QMUIDisplayHelper.dp2px(context, 30));
        float valuedbmin = QMUIDisplayHelper.dp2px(context, 10);
        float valuedbMax = QMUIDisplayHelper.dp2px(context, 30);
        float value = xdistance + ydistance;
        // Inside the inner circle, the lock icon and text switch to their touched state, and only
        // this case returns true.
        if ((value) < dbmin) {
            iv_volume_lock.setImageResource(R.mipmap.ic_audio_lock_touch);
            tv_volume_state.setText(R.string.chat_0008);

            if (context != null && context instanceof ConversationActivity) {
                ((ConversationActivity) context).audioView.setTips("松手锁定");
            } else if (context != null) {
                (((ConversationRecordActivity) context).audioView).setTips("松手锁定");
            }
            tv_volume_state.setTextColor(context.getResources().getColor(R.color.color_333));
            return true;
        } else if ((value) < dbMax) {
            tv_volume_state.setText(R.string.chat_0010);
            if (context != null && context instanceof ConversationActivity) {
                ((ConversationActivity) context).audioView.setTips("松手发送");
            } else if (context != null) {
                (((ConversationRecordActivity) context).audioView).setTips("松手发送");
            }
            tv_volume_state.setTextColor(context.getColor(R.color.color_666666));
            iv_volume_lock.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_lock}).getResourceId(0, R.mipmap.ic_audio_lock_normal));

            ViewGroup.LayoutParams params = iv_volume_lock.getLayoutParams();
            // In the ring, the size grows linearly as the finger nears the icon: 2h + 2a(h + b −
            // d) / (b − a), with a = 10 dp, b = 30 dp and d the distance. Example at density 3 (a
            // = 30, b = 90) with h = 75 and d = 135: 150 + 60 × 30 / 60 = 180 px. The result is 2h
            // at the outer edge and 2h + 2a at the inner edge.
            params.width = (int) (2 * oldWidthLock + (2 * valuedbmin * (oldWidthLock + valuedbMax - Math.sqrt(value))) / (valuedbMax - valuedbmin));
            params.height = (int) (2 * oldWidthLock + (2 * valuedbmin * (oldWidthLock + valuedbMax - Math.sqrt(value))) / (valuedbMax - valuedbmin));
            Log.d("oldWidthLock", "oldWidthLock===" + oldWidthLock + "  params.width ===" + params.width);
            iv_volume_lock.setLayoutParams(params);
        } else {

            iv_volume_lock.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_lock}).getResourceId(0, R.mipmap.ic_audio_lock_normal));
            ViewGroup.LayoutParams params = iv_volume_lock.getLayoutParams();
            // Outside both circles the icon returns to its base diameter.
            params.width = 2 * oldWidthLock;
            params.height = 2 * oldWidthLock;
            iv_volume_lock.setLayoutParams(params);
            Log.d("oldWidthLock", "oldWidthLock===" + oldWidthLock + "  params.width ===" + params.width);
        }
        return false;
    }

    /**
     * The half width is forced to 75 on every call, so this target's hit circle does not depend on
     * the measured width.
     */
    private boolean isToWz(MotionEvent event) {
        oldWidthWz = 75;


        float xdistance = (locationIvWz[0] + oldWidthWz - event.getRawX()) * (locationIvWz[0] + oldWidthWz - event.getRawX());
        float ydistance = (locationIvWz[1] + oldWidthWz - event.getRawY()) * (locationIvWz[1] + oldWidthWz - event.getRawY());

        float dbmin = (oldWidthWz + QMUIDisplayHelper.dp2px(context, 10)) * (oldWidthWz + QMUIDisplayHelper.dp2px(context, 10));
        float dbMax = (oldWidthWz + QMUIDisplayHelper.dp2px(context, 20)) * (oldWidthWz + QMUIDisplayHelper.dp2px(context, 20));
        float valuedbmin = QMUIDisplayHelper.dp2px(context, 10);
        float valuedbMax = QMUIDisplayHelper.dp2px(context, 20);
        float value = xdistance + ydistance;
        // Inside half width plus 10 dp, the icon switches image and grows to a fixed 2h + 20 dp,
        // for example 150 + 60 = 210 px at density 3. There is no gradual ring as in the lock and
        // cancel tests.
        if ((value) < dbmin) {
            iv_volume_wz.setImageResource(R.mipmap.mipmap_audio_wz1);
            ViewGroup.LayoutParams params = iv_volume_wz.getLayoutParams();
            params.width = (int) (2 * oldWidthWz + 2 * valuedbmin);
            params.height = (int) (2 * oldWidthWz + 2 * valuedbmin);
            Log.d("oldWidthWz", "oldWidthWz===" + oldWidthWz + "  params.width ===" + params.width);
            iv_volume_wz.setLayoutParams(params);
            if (context != null && context instanceof ConversationActivity) {
                ((ConversationActivity) context).audioView.setTips("松开结束");
            } else if (context != null) {
                (((ConversationRecordActivity) context).audioView).setTips("松开结束");
            }
            return true;

        } else {

            iv_volume_wz.setImageResource(R.mipmap.mipmap_audio_wz);
            ViewGroup.LayoutParams params = iv_volume_wz.getLayoutParams();
            params.width = 2 * oldWidthWz;
            params.height = 2 * oldWidthWz;
            iv_volume_wz.setLayoutParams(params);
            Log.d("oldWidthWz", "oldWidthWz===" + oldWidthWz + "  params.width ===" + params.width);
        }
        return false;
    }


    private boolean isSend(MotionEvent event) {
        //以发送按钮圆心为圆，延伸到圆上任意一点的距离为R，判断点击位置到圆心的距离与R的大小
        float xdistance = (locationIvSend[0] + oldWidthSend - event.getRawX()) * (locationIvSend[0] + oldWidthSend - event.getRawX());
        float ydistance = (locationIvSend[1] + oldWidthSend - event.getRawY()) * (locationIvSend[1] + oldWidthSend - event.getRawY());

        float value = xdistance + ydistance;

        // The hit radius is exactly the half width, with no margin. Example with h = 75: a finger
        // 60 px right and 40 px below the centre gives 3600 + 1600 = 5200, which is less than
        // 5625, so it is a hit.
        if ((value) < oldWidthSend * oldWidthSend) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same two-circle scheme as isToLock, applied to the delete icon. In the inner circle
     * it also shows the cancel text colour, and it returns true only there.
     */
    private boolean isCancelled(MotionEvent event) {
        float xdistance = (locationIvCancel[0] + oldWidthCancel - event.getRawX()) * (locationIvCancel[0] + oldWidthCancel - event.getRawX());
        float ydistance = (locationIvCancel[1] + oldWidthCancel - event.getRawY()) * (locationIvCancel[1] + oldWidthCancel - event.getRawY());

        float dbmin = (oldWidthCancel + QMUIDisplayHelper.dp2px(context, 10)) * (oldWidthCancel + QMUIDisplayHelper.dp2px(context, 10));
        float dbMax = (oldWidthCancel + QMUIDisplayHelper.dp2px(context, 30)) * (oldWidthCancel + QMUIDisplayHelper.dp2px(context, 30));
        float valuedbmin = QMUIDisplayHelper.dp2px(context, 10);
        float valuedbMax = QMUIDisplayHelper.dp2px(context, 30);
        float value = xdistance + ydistance;
        if ((value) < dbmin) {
            iv_volume_delete.setImageResource(R.mipmap.ic_audio_delete_touch);
            tv_volume_state.setText(R.string.chat_0011);
            if (context != null && context instanceof ConversationActivity) {
                ((ConversationActivity) context).audioView.setTips("松手取消发送");
            } else if (context != null) {
                (((ConversationRecordActivity) context).audioView).setTips("松手取消发送");
            }
            tv_volume_state.setTextColor(context.getResources().getColor(R.color.color_fd6170));
            return true;
        } else if ((value) < dbMax) {
            tv_volume_state.setText(R.string.chat_0010);
            if (context != null && context instanceof ConversationActivity) {
                ((ConversationActivity) context).audioView.setTips("松手发送");
            } else if (context != null) {
                (((ConversationRecordActivity) context).audioView).setTips("松手发送");
            }
            tv_volume_state.setTextColor(context.getColor(R.color.color_333));

            iv_volume_delete.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_delete}).getResourceId(0, R.mipmap.ic_audio_delete_normal));
            ViewGroup.LayoutParams params = iv_volume_delete.getLayoutParams();
            params.width = (int) (2 * oldWidthCancel + (2 * valuedbmin * (oldWidthCancel + valuedbMax - Math.sqrt(value))) / (valuedbMax - valuedbmin));
            params.height = (int) (2 * oldWidthCancel + (2 * valuedbmin * (oldWidthCancel + valuedbMax - Math.sqrt(value))) / (valuedbMax - valuedbmin));
            iv_volume_delete.setLayoutParams(params);

        } else {
            iv_volume_delete.setImageResource(context.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_audio_delete}).getResourceId(0, R.mipmap.ic_audio_delete_normal));
            ViewGroup.LayoutParams params = iv_volume_delete.getLayoutParams();
            params.width = 2 * oldWidthCancel;
            params.height = 2 * oldWidthCancel;
            iv_volume_delete.setLayoutParams(params);
        }

        return false;
    }

    /**
     * In this class, only START and TO_CANCEL are passed to onRecordStateChanged.
     */
    public enum RecordState {
        START,
        RECORDING,
        TO_CANCEL,
        TO_TIMEOUT
    }

    /**
     * A delete tap cancels only in the locked state. While the button is held, cancelling is done
     * by sliding instead.
     */
    @Override
    public void onClick(View v) {
        if (isLocked) {
            cancelRecord();
        }
    }

    /**
     * onRecordSuccess receives the absolute file path and whole seconds, truncated.
     */
    public interface OnRecordListener {
        void onRecordSuccess(String file, int duration);

        void onRecordFail(String reason);

        void onRecordStateChanged(RecordState state);
    }

    /**
     * Builds ten 2 × 14 dp bars per side. Left bars get a 2 dp left margin and right bars a 2 dp
     * right margin. After the tenth bar, setVoiceLevel(0) dims them all.
     */
    private void initVolumeVoiceView() {
        for (int i = 0; i < 10; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(context, 2), QMUIDisplayHelper.dp2px(context, 14));
            layoutParams.setMargins(QMUIDisplayHelper.dp2px(context, 2), 0, 0, 0);

            LinearLayout.LayoutParams layoutParamsd = new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(context, 2), QMUIDisplayHelper.dp2px(context, 14));
            layoutParamsd.setMargins(0, 0, QMUIDisplayHelper.dp2px(context, 2), 0);

            View view = new View(context);
            View viewd = new View(context);
            view.setLayoutParams(layoutParams);
            viewd.setLayoutParams(layoutParamsd);

            view.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2);
            viewd.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2);

            leftVoiceItemViewList.add(view);
            rightVoiceItemViewList.add(viewd);

            ll_volume_left.addView(view);
            ll_volume_right.addView(viewd);
            if (i == 9) {
                setVoiceLevel(0);
            }
        }
    }

    /**
     * 设置动态音频声波效果
     *
     * @param level 点亮的声波条数
     */
    private void setVoiceLevel(int level) {
        // Ignored until both rows exist. The left list is walked from its last view and the right
        // list from its first, so the lit bars are the last level views of the left row and the
        // first level views of the right row. Level 0 lights none and level 10 lights all.
        if (leftVoiceItemViewList.size() == 10) {
            for (int i = 0; i < 10; i++) {
                View leftView = leftVoiceItemViewList.get(9 - i);
                View rightView = rightVoiceItemViewList.get(i);
                if (i <= level - 1) {
                    leftView.setBackgroundResource(R.drawable.bg_ffffff_333333_2);
                    rightView.setBackgroundResource(R.drawable.bg_ffffff_333333_2);
                } else {
                    rightView.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2);
                    leftView.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2);
                }
            }
        }
    }


    /**
     * Cancel hook for callers outside the touch flow. It returns true only when a recording was
     * active and has been cancelled through cancelRecord.
     */
    public boolean parseCancelRecord(){

        if (isRecording){
            Logger.d("CallEventListener","parseCancelRecord");
            cancelRecord();
            return true;
        }

        return false;
    }



}

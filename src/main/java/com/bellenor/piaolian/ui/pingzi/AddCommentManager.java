/*
 * Runs a press-and-hold voice comment widget. A finger down on the action image asks for
 * permissions and, if the finger is still down when they are granted, starts AudioRecorder, a
 * pulsing background animation and a one-second Handler tick. Lifting the finger stops all three.
 * mState holds the mode (0 record, 1 ready to play, 2 playing), and setActionIvs refreshes the
 * icon and hint after each change of it. Clips shorter than one whole second are discarded. Longer
 * ones reveal the submit text, which passes the recorder's file path and whole-second length to
 * OnActionListener. Taps outside record mode toggle playback through MediaPlayerHelper, whose
 * progress reuses mTimer for the time label.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.AudioRecorder;
import com.fennovo.baselibrary.util.GifSizeFilter;
import com.fennovo.baselibrary.util.Glide4Engine;
import com.fennovo.baselibrary.util.MediaPlayerHelper;
import com.fennovo.baselibrary.util.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bellenor.piaolian.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.functions.Consumer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class AddCommentManager {
    public static final String TAG = "AddCommentManager";

    /**
     * These fields are filled by ButterKnife.bind in the constructor and stay package-visible
     * because AddCommentManager_ViewBinding assigns them directly.
     */
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.iv_action)
    ImageView mActionIv;
    @BindView(R.id.iv_action_bg)
    ImageView mActionBgIv;
    @BindView(R.id.tv_voice_delete)
    TextView mVoiceDelTv;
    @BindView(R.id.tv_commit)
    TextView mSubmitTv;
    @BindView(R.id.tv_info)
    TextView mInfoTv;

    private Context mContext;
    private Fragment mFragment;
    private RxPermissions rxPermissions;
    private AnimatorSet mAnimatorSet;

    private OnActionListener mOnActionListener;
    private MediaPlayerHelper mMediaPlayerHelper;


    public interface OnActionListener {
        /**
         * time is the clip length in whole seconds, truncated from milliseconds by getVoiceTime.
         */
        void onSubmitClick(String path, int time);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }


    /**
     * Seconds shown in the time label, counted up by the recording tick and overwritten by the
     * playback position during playback; clearVoiceData resets it to 0.
     */
    private int mTimer = 0;
    // 0录音，1待播放，2播放中
    private int mState = 0;
    /**
     * True only between preStartRecording and stopRecording; it keeps the animation looping and
     * turns repeat calls to stopRecording into no-ops.
     */
    private boolean isRecordingStart = false;
    /**
     * Tracks whether the finger is still down, so a permission result that arrives after release
     * does not start a recording.
     */
    private boolean isTouch = false;

    public AddCommentManager(Fragment fragment, View view) {
        mFragment = fragment;
        rxPermissions = new RxPermissions(fragment);
        mContext = view.getContext();
        ButterKnife.bind(this, view);

        mActionIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Outside record mode the event is left unconsumed so the click reaches
                // onVoiceBtnClick; in record mode returning true consumes it, so a long press
                // never counts as a click.
                if (mState != 0) {
                    return false;
                }
                Log.e("0525", "" + motionEvent.getAction());
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指按下
                        isTouch = true;
                        checkVoicePermission();
                        break;
                    case MotionEvent.ACTION_MOVE://手指移动
                        break;
                    case MotionEvent.ACTION_UP://手指松开
                    // CANCEL is handled like UP, so a gesture taken over by a parent still ends
                    // the recording.
                    case MotionEvent.ACTION_CANCEL:
                        isTouch = false;
                        stopRecording();
                        break;
                }
                return true;
            }
        });

    }

    private void checkVoicePermission() {
        // RxPermissions emits a single Boolean that is true only when all three permissions are
        // granted.
        rxPermissions
                .request(Manifest.permission.CAMERA
                        , Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // A permission dialog can outlast the press; if the finger has already
                        // lifted, nothing is recorded.
                        if (granted && isTouch) {
                            preStartRecording();
                        }
                    }
                });
    }

    private void preStartRecording() {
        Log.d(TAG, "preStartRecording");

        AudioRecorder.getInstance().createFilePath();
        if (AudioRecorder.getInstance().getRecordAbsPath() == null) {
            Log.e(TAG, "getRecordAbsPath() returns null");
        }
        // Rotation stays locked for the whole recording and is unlocked again in stopRecording.
        AndroidUtil.lockScreenRotation(true, ApplicationDelegate.getInstance().getTopActivity());
        AudioRecorder.getInstance().start();
        isRecordingStart = true;
        startAnimation();
        // The first tick arrives one second after recording starts.
        starTimer();
    }

    private void stopRecording() {
        Log.d(TAG, "stopRecording");
        // Reached both from the 60-second tick and from the later finger release, or on release
        // when recording never began; the flag makes every call after the first do nothing.
        if (!isRecordingStart) {
            return;
        }
        isRecordingStart = false;
        AudioRecorder.getInstance().stop(false);
        AndroidUtil.lockScreenRotation(false, ApplicationDelegate.getInstance().getTopActivity());

        // isRecordingStart is cleared above before the animation is stopped, so the end listener
        // sees false and does not restart the loop.
        stopAnimation();
        stopTimer();
        // getVoiceTime returns whole seconds, so this keeps any clip of at least 1000 ms: 950 ms
        // gives 0 and is discarded, and 1400 ms gives 1 and is kept.
        if (getVoiceTime() > 0.8) {
            mState = 1;
            setActionIvs();
            mSubmitTv.setVisibility(View.VISIBLE);
        } else {
            mState = 0;
            setActionIvs();
            mSubmitTv.setVisibility(View.GONE);
            // Resets the timer label, clears the recorder's data and returns to record mode.
            onVoiceDelClick();

        }
    }

    /**
     * The delete text is hidden first and shown again only in state 1, so it is never visible
     * while recording or playing.
     */
    private void setActionIvs() {
        mVoiceDelTv.setVisibility(View.GONE);
        if (mState == 0) {
            mActionIv.setImageResource(R.mipmap.ic_voice_01);
            mInfoTv.setText("长按录音");
        } else if (mState == 1) {
            mActionIv.setImageResource(R.mipmap.ic_voice_03);
            mVoiceDelTv.setVisibility(View.VISIBLE);
            mInfoTv.setText("点击播放");
        } else if (mState == 2) {
            mActionIv.setImageResource(R.mipmap.ic_voice_02);
            mInfoTv.setText("播放中，点击暂停");
        }
    }

    /**
     * Opens the recorded file by descriptor and reads its duration metadata in milliseconds. Any
     * exception, or a missing or empty value, leaves the result at 0. Integer division then drops
     * the fraction, so 2999 ms gives 2.
     */
    private long getVoiceTime() {
        FileInputStream fis = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        long duration = 0;
        try {
            fis = new FileInputStream(AudioRecorder.getInstance().getRecordAbsPath());
            mmr.setDataSource(fis.getFD());
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!StringUtils.isEmpty(durationStr)) {
                duration = Long.parseLong(durationStr);
            }
        } catch (Throwable e) {
            Log.e(TAG, "uploadRecording()", e);

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                // The retriever is released in finally so that a failed read does not keep it
                // open.
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration / 1000;
    }

    private void startAnimation() {
        // The set is built once and reused: X and Y scale grow from 1 to 1.3 while alpha drops
        // from 1 to 0.8, over 1500 ms at a linear rate.
        if (mAnimatorSet == null) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mActionBgIv, "scaleX", 1f, 1.3f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mActionBgIv, "scaleY", 1f, 1.3f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(mActionBgIv, "alpha", 1f, .8f);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(animator1, animator2, animator3);
            mAnimatorSet.setDuration(1500);
            mAnimatorSet.setInterpolator(new LinearInterpolator());
        }
        // The listener is attached right after start and still receives this run's end event,
        // which drives the loop.
        mAnimatorSet.start();
        // The set is reused, so the listener from an earlier recording goes before this one comes.
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each pass restarts itself 250 ms after ending for as long as recording is
                // active, which gives a pulse about every 1.75 s.
                if (isRecordingStart) {
                    mAnimatorSet.setStartDelay(250);
                    mAnimatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
    }

    private void stopAnimation() {
        if (mAnimatorSet != null) {
            // cancel also triggers onAnimationEnd, but the loop does not restart because the
            // caller has already cleared isRecordingStart.
            mAnimatorSet.cancel();
            mAnimatorSet.end();
        }
    }

    /**
     * Each tick with what 1 increments mTimer and reschedules itself. When the tick that brings
     * mTimer to 60 arrives, it stops the recording, which caps a clip at about 60 seconds.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mTimer++;
                setTimeTv(mTimer);
                if (mTimer > 59) {
                    stopRecording();
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    private void starTimer() {
        // Only one tick message is pending at a time, because each tick posts the next one.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void stopTimer() {
        // Removes the pending tick, which ends the self-rescheduling chain.
        mHandler.removeMessages(1);
    }

    private void setTimeTv(int time) {
        mTimeTv.setText(time + "″");
        // The label is enabled only for a nonzero count; this reads the field rather than the
        // argument, and every caller passes mTimer.
        if (mTimer > 0) {
            mTimeTv.setEnabled(true);
        } else {
            mTimeTv.setEnabled(false);
        }
    }

    /**
     * Returns the widget to an empty record mode: the label shows 0, recorder data is cleared, and
     * the submit text is hidden. Hosts can call it after a submission.
     */
    public void clearVoiceData() {
        mTimer = 0;
        setTimeTv(mTimer);
        AudioRecorder.getInstance().clearData();
        mState = 0;
        setActionIvs();
        mSubmitTv.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_action})
    public void onVoiceBtnClick() {
        // Only modes 1 and 2 react: 1 starts playback and moves to 2, and 2 stops it and moves
        // back to 1.
        if (mState != 0) {
            if (mState == 1) {
                playVoice();
                mState = 2;
            } else if (mState == 2) {
                pausePlayVoice();
                mState = 1;
            }
        }
        setActionIvs();
    }


    private void playVoice() {
        // The helper and its listener are set up once, on first playback, and reused afterwards.
        if (mMediaPlayerHelper == null) {

            mMediaPlayerHelper = MediaPlayerHelper.getInstance(ApplicationDelegate.getInstance().getContext());
            mMediaPlayerHelper.setOnAudioPlayListener(new MediaPlayerHelper.OnAudioPlayListener() {
                @Override
                public void onPlayPositionChanged(float percent, float curPosition) {
                    // The playback position arrives in milliseconds and is shown as whole seconds,
                    // so 2500 shows 2.
                    mTimer = (int) (curPosition / 1000);
                    setTimeTv(mTimer);
                }

                @Override
                public void onPlayCompleted() {
                    // When playback finishes the widget goes back to ready-to-play, so the next
                    // tap replays the clip.
                    mState = 1;
                    setActionIvs();

                }

                @Override
                public void showNormal() {
                }
            });
        }
        mMediaPlayerHelper.playAudio(AudioRecorder.getInstance().getRecordAbsPath());
    }

    private void pausePlayVoice() {
        if (mMediaPlayerHelper != null) {
            // Pausing goes through the helper's stop; the next tap calls playAudio on the recorded
            // path again.
            mMediaPlayerHelper.stop();
        }
    }


    /**
     * Request code under which the picker result is delivered back to mFragment.
     */
    public static final int REQUEST_COMMENT_CODE_CHOOSE = 500;

    /**
     * Opens the picker only if camera, read and write storage permissions are all granted.
     */
    private void preSelectPic() {
        rxPermissions
                .request(Manifest.permission.CAMERA
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            selectPic();
                        }
                    }
                });
    }

    /**
     * Sets up the picker for any media type with at most one item, in-picker camera capture, a
     * size filter of 320 by 320 and 5 K×K, portrait orientation and Glide thumbnails. The result
     * returns to mFragment under REQUEST_COMMENT_CODE_CHOOSE.
     */
    private void selectPic() {
        //添加到Fragment
        Matisse.from(mFragment)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.bellenor.taoyuaneducation.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(mFragment.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(
                            @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                        // Both picker listeners only log, and the selection itself comes back
                        // through the fragment result.
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(8)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_COMMENT_CODE_CHOOSE);
    }

    @OnClick({R.id.tv_voice_delete})
    public void onVoiceDelClick() {
        clearVoiceData();
    }

    @OnClick({R.id.tv_commit})
    public void submit() {
        if (mOnActionListener != null) {
            mOnActionListener.onSubmitClick(AudioRecorder.getInstance().getRecordAbsPath(), (int) getVoiceTime());
        }
    }

}

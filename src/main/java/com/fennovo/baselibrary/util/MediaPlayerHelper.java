package com.fennovo.baselibrary.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Plays one voice clip at a time, for the whole app, and reports its progress to one listener.
 * Call it on the main thread; the listener is called there too.
 */
public class MediaPlayerHelper {

    private static final String TAG = "MediaPlayerHelper";

    /**
     * How often, in ms, the position is reported while playing.
     */
    private static final long PROGRESS_INTERVAL = 200;

    private static MediaPlayerHelper sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private OnAudioPlayListener mOnAudioPlayListener;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (mOnAudioPlayListener != null) {
                    int position = mMediaPlayer.getCurrentPosition();
                    int duration = mMediaPlayer.getDuration();
                    mOnAudioPlayListener.onPlayPositionChanged(duration > 0 ? position * 100f / duration : 0, position);
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private MediaPlayerHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MediaPlayerHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaPlayerHelper(context);
        }
        return sInstance;
    }

    /**
     * Replaces the listener; the one set last gets every report.
     */
    public void setOnAudioPlayListener(OnAudioPlayListener listener) {
        mOnAudioPlayListener = listener;
    }

    /**
     * Plays the local file from the start, stopping whatever was playing.
     */
    public void playAudio(String localPath) {
        stop();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                mp.start();
                mHandler.post(mProgressRunnable);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                release();
                if (mOnAudioPlayListener != null) {
                    mOnAudioPlayListener.onPlayCompleted();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError what=" + what + " extra=" + extra);
                if (mp == mMediaPlayer) {
                    stop();
                }
                // Handled here, so no completion follows.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(mContext, Uri.fromFile(new File(localPath)));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "playAudio " + localPath, e);
            stop();
        }
    }

    /**
     * Stops playing, if anything plays, and tells the listener through showNormal.
     */
    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        release();
        if (mOnAudioPlayListener != null) {
            mOnAudioPlayListener.showNormal();
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgressRunnable);
        MediaPlayer mediaPlayer = mMediaPlayer;
        mMediaPlayer = null;
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // Not started yet: nothing to stop.
        }
        mediaPlayer.release();
    }

    public interface OnAudioPlayListener {
        /**
         * While playing, every PROGRESS_INTERVAL ms: how far it has played, in percent of the
         * clip, and the position in ms.
         */
        void onPlayPositionChanged(float percent, float curPosition);

        /**
         * The clip played to its end.
         */
        void onPlayCompleted();

        /**
         * Playing stopped before the end: by stop, by a new playAudio, or by an error.
         */
        void showNormal();
    }
}

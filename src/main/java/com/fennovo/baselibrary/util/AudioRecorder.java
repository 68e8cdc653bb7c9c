package com.fennovo.baselibrary.util;

import android.media.MediaRecorder;
import android.util.Log;

import com.fennovo.baselibrary.base.ApplicationDelegate;

import java.io.File;

/**
 * Records voice clips from the microphone, one at a time, as AAC in an .m4a file in the app's
 * cache. Needs the RECORD_AUDIO permission.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder mMediaRecorder;
    private String mRecordAbsPath;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Chooses a new file for the next recording. The path stays null if the folder cannot be
     * made.
     */
    public void createFilePath() {
        File folder = new File(ApplicationDelegate.getInstance().getContext().getCacheDir(), "record");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            mRecordAbsPath = null;
            return;
        }
        mRecordAbsPath = new File(folder, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
    }

    /**
     * The file of the current recording, or null when there is none.
     */
    public String getRecordAbsPath() {
        return mRecordAbsPath;
    }

    /**
     * Starts recording into the file chosen by createFilePath.
     */
    public void start() {
        if (mRecordAbsPath == null) {
            return;
        }
        releaseRecorder();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mRecordAbsPath);
            recorder.prepare();
            recorder.start();
            mMediaRecorder = recorder;
        } catch (Exception e) {
            Log.e(TAG, "start", e);
            recorder.release();
        }
    }

    /**
     * Ends the recording. With cancel false the file is kept for playing and uploading; with
     * cancel true it is deleted as by clearData.
     */
    public void stop(boolean cancel) {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after starting: no audio was written, and the file is unusable.
                Log.e(TAG, "stop", e);
            }
            releaseRecorder();
        }
        if (cancel) {
            clearData();
        }
    }

    /**
     * Deletes the recording's file and forgets its path.
     */
    public void clearData() {
        if (mRecordAbsPath != null) {
            new File(mRecordAbsPath).delete();
            mRecordAbsPath = null;
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }
}

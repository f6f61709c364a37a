package com.draveno.im.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.draveno.common.utils.L;

/**
 * Records the microphone into an AAC (.m4a) file, one recording at a time.
 */
public class MediaRecordUtil {
    private MediaRecorder mRecorder;
    private long mStartTime;

    /**
     * Starts recording into the file at path; a recording still running is stopped first.
     */
    public void startRecord(String path) {
        stopRecord();
        try {
            MediaRecorder recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            mRecorder = recorder;
            mStartTime = SystemClock.uptimeMillis();
        } catch (Exception e) {
            L.e("MediaRecordUtil", "cannot record: " + e);
            mRecorder = null;
        }
    }

    /**
     * Stops the recording and answers how long it ran in ms; 0 when nothing was recording.
     */
    public long stopRecord() {
        if (mRecorder == null) {
            return 0;
        }
        long duration = SystemClock.uptimeMillis() - mStartTime;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // A recording stopped right after its start has no data; its length still counts.
            L.e("MediaRecordUtil", "stop: " + e);
        }
        mRecorder.release();
        mRecorder = null;
        return duration;
    }
}

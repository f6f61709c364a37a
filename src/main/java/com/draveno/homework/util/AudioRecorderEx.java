package com.draveno.homework.util;

import android.content.Context;
import android.media.MediaRecorder;

import com.draveno.common.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's voice recorder, one for the whole app (the context is not kept). Each prepare/start/stop records one segment
 * (AAC in ADTS frames, which join byte by byte) next to the output file; mergeAudioFile joins the
 * segments, in order, into the output file. The device is Android's MediaRecorder.
 */
public class AudioRecorderEx {
    private static AudioRecorderEx sInstance;
    private final List<File> mSegments = new ArrayList<>();
    private MediaRecorder mRecorder;
    private String mOutputFile;
    private File mCurrentSegment;
    private boolean mRecording;

    public static synchronized AudioRecorderEx getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioRecorderEx();
        }
        return sInstance;
    }

    /** The file of the recording; a new one drops the segments of the previous recording. */
    public void setOutputFile(String path) {
        if (mOutputFile != null && !mOutputFile.equals(path)) {
            for (File segment : mSegments) {
                segment.delete();
            }
            mSegments.clear();
        }
        mOutputFile = path;
    }

    /** Gets the device ready to record the next segment. */
    public void prepare() {
        reset();
        mCurrentSegment = new File(mOutputFile + ".part" + mSegments.size());
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioChannels(1);
            mRecorder.setAudioSamplingRate(44100);
            mRecorder.setAudioEncodingBitRate(64000);
            mRecorder.setOutputFile(mCurrentSegment.getAbsolutePath());
            mRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            L.e("AudioRecorderEx", "prepare: " + e);
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void start() {
        if (mRecorder == null || mRecording) {
            return;
        }
        try {
            mRecorder.start();
            mRecording = true;
        } catch (RuntimeException e) {
            L.e("AudioRecorderEx", "start: " + e);
        }
    }

    /** Ends the segment being recorded, which becomes part of the recording; nothing when not recording. */
    public void stop() {
        if (mRecorder == null || !mRecording) {
            return;
        }
        mRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio came: the segment holds nothing
            L.e("AudioRecorderEx", "stop: " + e);
        }
        mSegments.add(mCurrentSegment);
        mCurrentSegment = null;
    }

    /** Frees the device (ending a segment in progress); recorded segments stay for the merge. */
    public void reset() {
        if (mRecorder == null) {
            return;
        }
        stop();
        mRecorder.reset();
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * Joins the segments into the output file and deletes them. With no new segment the output file
     * is given as it is (made empty when missing).
     */
    public File mergeAudioFile() {
        File out = new File(mOutputFile);
        try {
            if (mSegments.isEmpty()) {
                out.createNewFile();
                return out;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (File segment : mSegments) {
                    if (!segment.exists()) {
                        continue;
                    }
                    try (InputStream in = new FileInputStream(segment)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            os.write(buf, 0, n);
                        }
                    }
                }
            }
        } catch (IOException e) {
            L.e("AudioRecorderEx", "merge: " + e);
        }
        for (File segment : mSegments) {
            segment.delete();
        }
        mSegments.clear();
        return out;
    }
}

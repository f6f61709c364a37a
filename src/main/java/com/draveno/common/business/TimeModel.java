package com.draveno.common.business;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * A once-a-second ticker over a total number of seconds. State 1 counts down from the total,
 * any other state counts up from 0. Each tick reports the value formatted (before string +
 * value + after string) and raw; when the total is reached the listeners are told it is
 * complete and the ticking stops. Ticks come on the main thread.
 */
public class TimeModel {
    /** Counts down from the total. */
    public static final int STATE_COUNT_DOWN = 1;
    /** Counts up from 0 (the default). */
    public static final int STATE_COUNT_UP = 0;
    /** Plain seconds: "12". */
    public static final int PARSER_SECOND = 1;
    /** Minutes and seconds: "01:05" (with hours in front when there are any: "1:01:05"). */
    public static final int PARSER_MINUTE_SECOND = 4;

    private static final long INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<TimeListner> mListners = new ArrayList<>();
    private long mTotalUseTime;
    private int mState = STATE_COUNT_UP;
    private int mParserMode = PARSER_SECOND;
    private String mBeforeString = "";
    private String mAfterString = "";
    /** Seconds elapsed since start(). */
    private long mElapsed;
    private long mStartUptime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    /** The total in seconds. */
    public TimeModel setTotalUseTime(long totalUseTime) {
        mTotalUseTime = totalUseTime;
        return this;
    }

    public TimeModel setTotalUseTime(int totalUseTime) {
        return setTotalUseTime((long) totalUseTime);
    }

    /** 1 counts down, anything else counts up. */
    public TimeModel setState(int state) {
        mState = state;
        return this;
    }

    /** 1 plain seconds, 4 minutes and seconds. */
    public TimeModel setParserMode(int parserMode) {
        mParserMode = parserMode;
        return this;
    }

    public TimeModel setBeforeString(String beforeString) {
        mBeforeString = beforeString == null ? "" : beforeString;
        return this;
    }

    public TimeModel setAfterString(String afterString) {
        mAfterString = afterString == null ? "" : afterString;
        return this;
    }

    /** Adds a listener; one already added is not added again. */
    public void addTimeListner(TimeListner listner) {
        if (listner != null && !mListners.contains(listner)) {
            mListners.add(listner);
        }
    }

    public void removeTimeListner(TimeListner listner) {
        mListners.remove(listner);
    }

    /** Starts from the beginning, stopping a run in progress. The first tick comes at once. */
    public void start() {
        mHandler.removeCallbacks(mTick);
        mElapsed = 0;
        mStartUptime = SystemClock.uptimeMillis();
        mRunning = true;
        mHandler.post(mTick);
    }

    /** Stops ticking; the listeners stay, so a later start() reports to them again. */
    public void dispose() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** Stops ticking and drops every listener. */
    public void clear() {
        dispose();
        mListners.clear();
    }

    public boolean isRunning() {
        return mRunning;
    }

    private void tick() {
        if (!mRunning) {
            return;
        }
        List<TimeListner> listners = new ArrayList<>(mListners);
        if (mElapsed >= mTotalUseTime) {
            mRunning = false;
            for (TimeListner l : listners) {
                l.compelete();
            }
            return;
        }
        long value = mState == STATE_COUNT_DOWN ? mTotalUseTime - mElapsed : mElapsed;
        String text = mBeforeString + parse(value) + mAfterString;
        for (TimeListner l : listners) {
            l.time(text);
            l.remainTime(value);
        }
        mElapsed++;
        if (mRunning) {
            mHandler.postAtTime(mTick, mStartUptime + mElapsed * INTERVAL);
        }
    }

    private String parse(long seconds) {
        if (mParserMode == PARSER_MINUTE_SECOND) {
            long hours = seconds / 3600;
            long minutes = seconds % 3600 / 60;
            long secs = seconds % 60;
            if (hours > 0) {
                return String.format("%d:%02d:%02d", hours, minutes, secs);
            }
            return String.format("%02d:%02d", minutes, secs);
        }
        return Long.toString(seconds);
    }

    public interface TimeListner {
        /** The formatted value, ready for a TextView. */
        void time(String time);

        /** Seconds left when counting down, seconds gone when counting up. */
        void remainTime(long time);

        void compelete();
    }
}

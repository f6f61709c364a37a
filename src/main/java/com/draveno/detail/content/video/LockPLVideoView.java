/*
 * Extends PLVideoView so that each read of the current playback position is also reported to an
 * optional listener. getCurrentPosition asks the base view for the position, passes it to the
 * ExportListner if one is set, and returns the same value, so whoever polls progress also drives
 * the listener.
 */
package com.draveno.detail.content.video;

import android.content.Context;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoView;

/**
 * 给此View 添加一个获取当前进度的监听
 */

public class LockPLVideoView extends PLVideoView {
    public LockPLVideoView(Context context) {
        super(context);
    }

    public LockPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockPLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LockPLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Null until setExportListner is called; with no listener the report is skipped.
     */
    private ExportListner mExportListner;

    @Override
    public long getCurrentPosition() {
        long currentPosition = super.getCurrentPosition();
        if (mExportListner != null) {
            mExportListner.exportCurrentPosition(currentPosition);
        }
        return currentPosition;
    }

    public void setExportListner(ExportListner exportListner) {
        mExportListner = exportListner;
    }

    public interface ExportListner {
        void exportCurrentPosition(long currentPosition);
    }
}

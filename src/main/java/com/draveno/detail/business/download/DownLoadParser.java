/*
 * Turns a download's Progress into the text of its button by reading its status, and for a running
 * download its fraction. A null progress and any status not listed both read as the start label.
 */
package com.draveno.detail.business.download;

import com.lzy.okgo.model.Progress;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.R;

/**
 * The label of a download's button: what a tap does next, or how far it has got.
 */
public class DownLoadParser {

    private DownLoadParser() {
    }

    public static String parseProgress(Progress progress) {
        if (progress == null) {
            return WordUtil.getString(R.string.download_start);
        }
        switch (progress.status) {
            case Progress.WAITING:
                return WordUtil.getString(R.string.download_waiting);
            case Progress.LOADING:
                // The fraction runs from 0 to 1 and the cast truncates, so 0.999 shows 99% and
                // only a full 1.0 reaches 100%.
                return (int) (progress.fraction * 100) + "%";
            case Progress.PAUSE:
                return WordUtil.getString(R.string.download_resume);
            case Progress.ERROR:
                return WordUtil.getString(R.string.download_retry);
            case Progress.FINISH:
                return WordUtil.getString(R.string.download_finish);
            default:
                return WordUtil.getString(R.string.download_start);
        }
    }
}

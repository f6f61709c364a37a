/*
 * Sends every okserver callback for one download tag into one abstract progressChange. A subclass
 * can then redraw a single view from the Progress alone, whichever event fired, and needs no
 * per-event handling.
 */
package com.draveno.detail.business.download;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * A download listener for one URL (its tag) that hands every state change to progressChange.
 */
public abstract class DownLoadPositionListner extends DownloadListener {

    public DownLoadPositionListner(String url) {
        super(url);
    }

    public abstract void progressChange(Progress progress);

    @Override
    public void onStart(Progress progress) {
        progressChange(progress);
    }

    @Override
    public void onProgress(Progress progress) {
        progressChange(progress);
    }

    @Override
    public void onError(Progress progress) {
        progressChange(progress);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        // The File argument is ignored; subclasses see only the Progress, as with the other
        // callbacks.
        progressChange(progress);
    }

    @Override
    public void onRemove(Progress progress) {
        progressChange(progress);
    }
}

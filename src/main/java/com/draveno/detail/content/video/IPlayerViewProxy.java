package com.draveno.detail.content.video;

import android.view.View;

/**
 * Common contract for the time-limited audio and video player proxies.
 */
public interface IPlayerViewProxy {
    /**
     * A limit of zero disables the time check in checkDurcationIsAllow, which acts only when the
     * limit is above zero.
     */
    int NO_LIMIT=0;
    /**
     * 开始播放
     * @param url 视频地址
     * @param imgCover 封面
     */
    void startPlay(String url, String imgCover);

    /**
     * 调整滚动条进度
     * @param position
     */
    void seekTo(long position);

    /**
     * 返回视频总时长
     */
    long getDuration();

    /**
     * 返回当前位置
     */
    long getCurrentPosition();

    /**
     * Fragment  回收时 调用
     */
    void release();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 设置是否显示时间限定
     * @param showLocked
     */
    void setShowLocked(boolean showLocked, int durcation);

    /**
     * 给 视频 播放器控制栏 设置一个 4/3 的 View 遮挡大号播放按钮
     * @param view
     */
    void addTintView(View view, int index);

    /**
     * True once playback has reached the end; the audio proxy always returns false.
     */
    boolean getIsComplete();
    void setMediaControllerHide();
}

package com.draveno.detail.live.business.socket.teaching.callback;

/**
 * 是否听懂: the teacher asks the class whether they understood ("know" action 1) and closes the
 * vote (action 0).
 */
public interface UnderstandListner {
    void understand();

    void close();
}

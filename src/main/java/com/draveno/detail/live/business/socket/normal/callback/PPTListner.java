package com.draveno.detail.live.business.socket.normal.callback;

import com.draveno.inside.bean.GalleryBean;

/**
 * The teacher's slides: a slide added (action 0) or removed (action 1), or the page shown.
 */
public interface PPTListner {
    void action(int action, GalleryBean url);

    void scroll(int x);
}

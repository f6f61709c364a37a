/*
 * Turns the "setPPT" frames routed to it into calls on the slide listener: it adds or removes a
 * slide by its thumb address, or scrolls to a page index. release drops the listener, so later
 * frames are ignored.
 */
package com.draveno.detail.live.business.socket.normal.mannger;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draveno.detail.live.business.socket.base.ILiveSocket;
import com.draveno.detail.live.business.socket.base.mannger.SocketManager;
import com.draveno.detail.live.business.socket.normal.callback.PPTListner;
import com.draveno.inside.bean.GalleryBean;

/**
 * The teacher's slides ("setPPT"): action 0 adds the slide "thumb", 1 removes it, any other action
 * (or none) shows page "index".
 */
public class PPTMannger extends SocketManager {
    private static final int ADD = 0;
    private static final int REMOVE = 1;
    private PPTListner mPPTListner;

    public PPTMannger(ILiveSocket iLiveSocket, PPTListner pptListner) {
        super(iLiveSocket);
        mPPTListner = pptListner;
    }

    @Override
    public void handle(JSONObject object) {
        if (mPPTListner == null || object == null) {
            return;
        }
        // getAction gives -1 for a missing or non-numeric action, so such a frame falls to the
        // page branch.
        int action = getAction(object);
        if (action == ADD || action == REMOVE) {
            String thumb = object.getString("thumb");
            // An add or remove without a thumb is dropped rather than passed on with an empty
            // address.
            if (!TextUtils.isEmpty(thumb)) {
                mPPTListner.action(action, new GalleryBean(thumb));
            }
        } else if (object.containsKey("index")) {
            mPPTListner.scroll(object.getIntValue("index"));
        }
    }

    @Override
    public void release() {
        super.release();
        mPPTListner = null;
    }
}

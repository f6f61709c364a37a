package com.draveno.detail.live.business.live.view;

import android.content.Context;

/**
 * The view an RTC presenter draws into: it gives the surface (T) a user's video is shown in.
 */
public interface ILiveView<T> {
    Context getContext();

    void joinRoomSucc();

    void leaveRoomSucc();

    /** The surface for this user's video, laid out in the view; null when it has none. */
    T getSuface(String uid);
}

package com.draveno.detail.live.business.live;

/**
 * A user's video in the RTC room came (isOpen true, with its size) or went.
 */
public interface IRemoteUserStateChangeListner {
    void onRemoteUserMikeChange(String userId, boolean isOpen, int width, int height);
}

package com.draveno.detail.live.model;

import com.draveno.detail.live.business.socket.normal.SimplySocketProxy;

/**
 * The large-class room's model, shared by the room's views: its LiveBean, its socket and the
 * viewer count.
 */
public class LiveModel extends AbsLiveModel<SimplySocketProxy> {
}

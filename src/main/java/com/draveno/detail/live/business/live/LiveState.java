package com.draveno.detail.live.business.live;

/**
 * The local user's state in the RTC room. role is the engine's client role (1 broadcaster,
 * 2 audience); 0 until a role is first set, so the first change always applies.
 */
public class LiveState {
    public int role;
}

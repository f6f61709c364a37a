package com.draveno.common.event;

/**
 * Posted on EventBus when the signed-in user's follow of a lecturer changes, so every screen that
 * shows the lecturer can update its follow state.
 */
public class FollowEvent {
    private final String toUid;
    /** 1 when the lecturer is now followed, 0 when not. */
    private final int attention;

    public FollowEvent(String toUid, int attention) {
        this.toUid = toUid;
        this.attention = attention;
    }

    public String getToUid() {
        return toUid;
    }

    public int getAttention() {
        return attention;
    }
}

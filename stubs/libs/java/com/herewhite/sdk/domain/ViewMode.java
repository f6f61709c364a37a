// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// how a member's camera follows the others.
package com.herewhite.sdk.domain;

public enum ViewMode {
    /** The member moves its own camera freely (a room's start). */
    Freedom
}

// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// the kind of input the board is used with.
package com.herewhite.sdk.domain;

public enum DeviceType {
    touch
}

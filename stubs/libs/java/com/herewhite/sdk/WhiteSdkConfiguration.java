// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// the settings a WhiteSdk is built with. The zoom limits bound every camera move of its rooms.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.DeviceType;

public class WhiteSdkConfiguration {
    private final DeviceType mDeviceType;
    private final double mZoomMaxScale;
    private final double mZoomMinScale;
    private boolean mUserCursor;

    public WhiteSdkConfiguration(DeviceType deviceType, double zoomMaxScale, double zoomMinScale) {
        mDeviceType = deviceType;
        mZoomMaxScale = zoomMaxScale;
        mZoomMinScale = zoomMinScale;
    }

    /** Whether the other members' cursors are shown on the board. */
    public void setUserCursor(boolean userCursor) {
        mUserCursor = userCursor;
    }

    double clampScale(double scale) {
        return Math.max(mZoomMinScale, Math.min(mZoomMaxScale, scale));
    }
}

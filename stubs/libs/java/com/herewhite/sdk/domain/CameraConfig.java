// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// a camera move; a null field leaves that part of the camera as it is.
package com.herewhite.sdk.domain;

public class CameraConfig {
    private Double scale;

    public Double getScale() {
        return scale;
    }

    public void setScale(Double scale) {
        this.scale = scale;
    }
}

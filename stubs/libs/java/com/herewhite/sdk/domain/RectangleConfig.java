// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// a board area (in board units) the camera is to fit into the view.
package com.herewhite.sdk.domain;

public class RectangleConfig {
    private double width;
    private double height;

    public RectangleConfig(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}

// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// the slide image a scene shows, with its size.
package com.herewhite.sdk.domain;

public class PptPage {
    private String src;
    private double width;
    private double height;

    public PptPage(String src, double width, double height) {
        this.src = src;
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

// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// one page of the board; getPpt() is null for a page without a slide.
package com.herewhite.sdk.domain;

public class Scene {
    private String name;
    private PptPage ppt;

    public Scene(String name, PptPage ppt) {
        this.name = name;
        this.ppt = ppt;
    }

    public PptPage getPpt() {
        return ppt;
    }
}

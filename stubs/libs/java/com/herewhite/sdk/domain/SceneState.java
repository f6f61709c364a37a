// Stand-in for the Netless/Herewhite whiteboard SDK (com.herewhite.sdk), written from its callers in this app:
// the pages of the current scene folder and which one is shown.
package com.herewhite.sdk.domain;

public class SceneState {
    private Scene[] scenes;
    private String scenePath;
    private int index;

    public SceneState(Scene[] scenes, String scenePath, int index) {
        this.scenes = scenes;
        this.scenePath = scenePath;
        this.index = index;
    }

    public Scene[] getScenes() {
        return scenes;
    }
}

/*
 * Bundles a destination texture id with its width and height; each field stays zero until its
 * setter is called, and toString reports all three.
 */
package com.dorratro.labcv.effectsdk;

public class BefTextureResultInfo {
    private int width;
    private int height;
    /**
     * An int handle for the result texture; nothing here checks that it is valid or that it
     * matches the stored width and height.
     */
    private int destTextureId;

    public int getDestTextureId() {
        return destTextureId;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setDestTextureId(int destTextureId) {
        this.destTextureId = destTextureId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "BefTextureResultInfo{" +
                "width=" + width +
                ", height=" + height +
                ", destTextureID = " + destTextureId +
                '}';
    }
}

/*
 * Stand-in for libpag's PAGSurface (see PAGFile): a plain state holder for the GL texture a player
 * draws into. The export here encodes without GL (its overlay pass is told of each frame but lays
 * nothing over the encoded frames), so there are no pixels to take: the surface only keeps its
 * texture and size. Only the members the app calls.
 */
package org.libpag;

public class PAGSurface {
    final int textureID;
    final int width;
    final int height;
    boolean released;

    private PAGSurface(int textureID, int width, int height) {
        this.textureID = textureID;
        this.width = width;
        this.height = height;
    }

    public static PAGSurface FromTexture(int textureID, int width, int height) {
        return new PAGSurface(textureID, width, height);
    }

    public boolean clearAll() {
        return !released;
    }

    public void release() {
        released = true;
    }
}

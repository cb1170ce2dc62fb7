/*
 * Stand-in for libpag's PAGSurface (see PAGFile): a surface over a GL texture that a player draws
 * into. It keeps a bitmap of the texture's size; what the player draws on it, or the cleared bitmap,
 * is put into the texture with GLUtils, as far as the app's GL path goes (the export's overlay
 * renderer samples that texture over each frame). Only the members the app calls.
 */
package org.libpag;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class PAGSurface {
    final int textureID;
    final int width;
    final int height;
    final Bitmap bitmap;
    boolean released;

    private PAGSurface(int textureID, int width, int height) {
        this.textureID = textureID;
        this.width = width;
        this.height = height;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static PAGSurface FromTexture(int textureID, int width, int height) {
        return new PAGSurface(textureID, width, height);
    }

    /** Puts the bitmap into the texture. */
    void upload() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public boolean clearAll() {
        if (released) return false;
        bitmap.eraseColor(0);
        upload();
        return true;
    }

    public void release() {
        released = true;
    }
}

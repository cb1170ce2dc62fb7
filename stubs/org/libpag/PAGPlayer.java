/*
 * Stand-in for libpag's PAGPlayer (see PAGFile): it plays a composition on a surface. flush draws
 * the composition's layers that are live at the player's progress (its time over the composition's
 * duration), each under its matrix, on the surface, which puts them into its texture. Only the
 * members the app calls.
 */
package org.libpag;

import android.graphics.Canvas;

public class PAGPlayer {
    private PAGComposition composition;
    private PAGSurface surface;
    private double progress;

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public PAGSurface getSurface() {
        return surface;
    }

    public void setSurface(PAGSurface surface) {
        this.surface = surface;
    }

    public void prepare() {}

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
    }

    /** Draws the layers live at the progress on the surface; false with no composition or live surface. */
    public boolean flush() {
        if (composition == null || surface == null || surface.released) return false;
        surface.bitmap.eraseColor(0);
        Canvas canvas = new Canvas(surface.bitmap);
        composition.drawLayers(canvas, (long) (progress * duration()));
        surface.upload();
        return true;
    }

    public long duration() {
        return composition != null ? composition.duration() : 0;
    }

    public void release() {
        if (surface != null) surface.release();
        surface = null;
    }
}

/*
 * Stand-in for libpag's PAGPlayer (see PAGFile): a plain state holder. The export here encodes
 * without GL, so its PAGSurface takes no pixels: the player keeps its composition, surface and
 * progress and reports the composition's duration, which the export's overlay pass reads to know
 * when the text layers end. Only the members the app calls.
 */
package org.libpag;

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

    /** True when there is a composition and a live surface to draw it on. */
    public boolean flush() {
        return composition != null && surface != null && !surface.released;
    }

    public long duration() {
        return composition != null ? composition.duration() : 0;
    }

    public void release() {
        if (surface != null) surface.release();
        surface = null;
    }
}

package unnamed;

import android.view.Surface;

/**
 * Stand-in for rtplibrary's render target (an EGL surface): a window surface, or an off-screen target
 * of a given size, sharing the context of the one it is made on. Nothing is drawn on the JVM; it keeps
 * what it targets until released.
 */
public final class RendererList {
    public Surface surface;
    public final int width;
    public final int height;
    public final RendererList shared;
    public boolean released;

    public RendererList(Surface surface, RendererList shared) {
        this.surface = surface;
        this.width = 0;
        this.height = 0;
        this.shared = shared;
    }

    public RendererList(int width, int height, RendererList shared) {
        this.surface = null;
        this.width = width;
        this.height = height;
        this.shared = shared;
    }

    public void release() {
        surface = null;
        released = true;
    }
}

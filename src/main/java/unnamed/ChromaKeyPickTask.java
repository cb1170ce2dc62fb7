/*
 * Runnable that asks the native renderer to pick a chroma-key colour at a point in the target's
 * render session, then passes the resulting float array to the callback on whatever thread runs
 * it. The constructor always sets both refinement flags to false.
 */
package unnamed;

import com.rennovel.render.RenderNativeBridge;

import java.util.function.Function;

public final class ChromaKeyPickTask implements Runnable {
    public final float pickX;
    public final float pickY;
    public final boolean smoothing;
    public final boolean edgeRefine;
    public final Function callback;
    public final CompositionFilterRender target;

    public ChromaKeyPickTask(CompositionFilterRender target, float pickX, float pickY, CameraRenderCallback callback) {
        this.target = target;
        this.pickX = pickX;
        this.pickY = pickY;
        this.smoothing = false;
        this.edgeRefine = false;
        this.callback = callback;
    }

    @Override
    public final void run() {
        float pickX = this.pickX;
        float pickY = this.pickY;
        boolean smoothing = this.smoothing;
        boolean edgeRefine = this.edgeRefine;
        // The session handle must be a `RenderHandle`, or the cast throws `ClassCastException`.
        RenderHandle handle = (RenderHandle) target.renderSession.handle;
        // Throws `NullPointerException` here if the handle is null, before the native call is
        // made.
        handle.getClass();
        float[] fs = RenderNativeBridge.INSTANCE.nativePickChromaKeyManually(handle.nativeHandle, pickX, pickY, smoothing, edgeRefine);
        callback.apply(fs);
    }
}

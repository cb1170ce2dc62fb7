/*
 * Measures the time from an image request's submission to its final image being set. It stores the
 * milliseconds in an overlay drawable and asks that drawable to redraw.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public final class LoadTimingListener extends ControllerListenerBase {
    public long loadStartTime;
    public LoadTimeTarget target;

    @Override
    public final void onSubmit(Object requestId, String uri) {
        loadStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onFinalImageSet(String uri, LoadedImageInfo request, Animatable anim) {
        // If onSubmit never ran, loadStartTime is 0 and this yields the whole epoch time. target
        // must be a LoadTimeOverlayDrawable, or the cast fails.
        long loadTime = System.currentTimeMillis() - loadStartTime;
        if (target != null) {
            ((LoadTimeOverlayDrawable)target).loadTimeMs = loadTime;
            ((LoadTimeOverlayDrawable)target).invalidateSelf();
        }
    }
}

/*
 * Drives a platform magnifier window from a Compose modifier node and keeps it placed relative to
 * the node's layout position. onGloballyPositioned stores that position in centerState.
 * updateMagnifier combines the stored position with the source center and the optional current
 * center, then moves the window or dismisses it. recreateMagnifier builds a new window through the
 * style factory once view and density are set. Both paths then call updateSizeChanged, which
 * reports the size in dp only when it changes. Drawing launches an update coroutine, and detaching
 * dismisses the window and drops it.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class MagnifierOverlayNode extends AbstractCoroutine2 implements LocalsConsumerNode, PositionAwareNode, DrawingNode, SemanticsProviderNode, ReadObserverNode {

    public Function1 sourceCenter;
    public Function1 currentCenter;
    public Function1 onSizeChanged;
    public float cornerRadius;
    public boolean clippingEnabled;
    public long size;
    public float elevation;
    public float ambientElevation;
    public boolean platformSpotShadow;
    public MagnifierFactory style;
    public final StateFlowRef centerState;
    /**
     * Last computed center. It is Unspecified whenever either the stored position or the source
     * center is unspecified.
     */
    public long magnifierCenter;
    /**
     * Last reported size. It stays null until the first report, and that null forces the first
     * report to happen.
     */
    public TimeValue lastSize;
    public View view;
    public ColorPalette density;
    /**
     * The current window. It is null before recreateMagnifier creates one and after detach.
     */
    public MagnifierWindow magnifier;

    public MagnifierOverlayNode(Function1 sourceCenter, Function1 currentCenter, Function1 onSizeChanged, float cornerRadius, boolean clippingEnabled, long size, float elevation, float ambientElevation, boolean platformSpotShadow, MagnifierFactory style) {
        this.sourceCenter = sourceCenter;
        this.currentCenter = currentCenter;
        this.onSizeChanged = onSizeChanged;
        this.cornerRadius = cornerRadius;
        this.clippingEnabled = clippingEnabled;
        this.size = size;
        this.elevation = elevation;
        this.ambientElevation = ambientElevation;
        this.platformSpotShadow = platformSpotShadow;
        this.style = style;
        // Starts unspecified, so updateMagnifier dismisses the window rather than placing it until
        // a layout pass stores a position.
        this.centerState = ComposeStateUtils.createState(new PackedOffset(PackedOffset.Unspecified));
        this.magnifierCenter = PackedOffset.Unspecified;
    }

    @Override
    public final void onAttach() {
        this.updateMagnifierLater();
    }

    @Override
    public final void onDetach() {
        // The window is dismissed before the reference is dropped. Clearing the reference makes
        // later updates return early.
        MagnifierWindow magnifier = this.magnifier;
        if (magnifier != null) {
            ((MagnifierWindowImpl) magnifier).dismiss();
        }

        this.magnifier = null;
    }

    public final void recreateMagnifier() {
        // Any previous window is dismissed before a new one is created.
        MagnifierWindow magnifier = this.magnifier;
        if (magnifier != null) {
            ((MagnifierWindowImpl) magnifier).dismiss();
        }

        // Without a view or density, only the dismissal happens, and the old reference stays in
        // the field.
        if (this.view == null) {
            return;
        }

        if (this.density == null) {
            return;
        }

        View platformMagnifier = this.view;
        ColorPalette density = this.density;
        // The factory reads all current settings at this point.
        this.magnifier = this.style.create(platformMagnifier, this.clippingEnabled, this.size, this.elevation, this.ambientElevation, this.platformSpotShadow, density, this.cornerRadius);
        // Reports the new window's size right away.
        this.updateSizeChanged();
    }

    // Moves the magnifier to the source center, or dismisses it while that center is unspecified.
    public final void updateMagnifier() {
        MagnifierWindow magnifier = this.magnifier;
        if (magnifier == null) {
            return;
        }

        if (this.density == null) {
            return;
        }

        // The source center is recomputed from the density on every call.
        long sourceCenterValue = ((PackedOffset)this.sourceCenter.invoke(this.density)).packedValue;

        long center;
        // Both the stored position and the source center must be specified. Otherwise the center
        // becomes Unspecified and the window is dismissed below.
        if (ComposableLambdas.isSpecified(((PackedOffset) this.centerState.getValue()).packedValue) && ComposableLambdas.isSpecified(sourceCenterValue)) {
            center = PackedOffset.plus(((PackedOffset) this.centerState.getValue()).packedValue, sourceCenterValue);
        } else {
            center = PackedOffset.Unspecified;
        }

        this.magnifierCenter = center;

        if (ComposableLambdas.isSpecified(this.magnifierCenter)) {
            long magnifierCenterValue;
            // currentCenter is optional. A null lambda or an unspecified result passes Unspecified
            // to update.
            if (this.currentCenter != null) {
                magnifierCenterValue = ((PackedOffset)this.currentCenter.invoke(this.density)).packedValue;
                PackedOffset magnifierCenterOffset = new PackedOffset(magnifierCenterValue);
                if (!ComposableLambdas.isSpecified(magnifierCenterValue)) {
                    magnifierCenterOffset = null;
                }

                if (magnifierCenterOffset != null) {
                    magnifierCenterValue = PackedOffset.plus(((PackedOffset) this.centerState.getValue()).packedValue, magnifierCenterOffset.packedValue);
                } else {
                    magnifierCenterValue = PackedOffset.Unspecified;
                }
            } else {
                magnifierCenterValue = PackedOffset.Unspecified;
            }

            magnifier.update(this.cornerRadius, this.magnifierCenter, magnifierCenterValue);
            // The size is rechecked after every update.
            this.updateSizeChanged();
        } else {
            ((MagnifierWindowImpl) magnifier).dismiss();
        }
    }

    // Reports the magnifier size in dp whenever it differs from the last reported one.
    public final void updateSizeChanged() {
        MagnifierWindow magnifier = this.magnifier;

        if (magnifier == null) {
            return;
        }

        if (this.density == null) {
            return;
        }

        long magnifierSize = ((MagnifierWindowImpl) magnifier).getSize();

        // A null lastSize fails the instanceof test, so the first call always reports.
        if (!(this.lastSize instanceof TimeValue) || magnifierSize != this.lastSize.packedValue) {
            Function1 onSizeChanged = this.onSizeChanged;
            if (onSizeChanged != null) {
                ColorPalette density = this.density;
                magnifierSize = ((MagnifierWindowImpl) magnifier).getSize();
                long dpSize = density.toDpSize(SizeConversions.toSize(magnifierSize));
                DpSizeValue sizeInDp = new DpSizeValue(dpSize);
                onSizeChanged.invoke(sizeInDp);
            }

            // The size is stored even when no listener is set, so a listener added later hears
            // only about later changes.
            magnifierSize = ((MagnifierWindowImpl) magnifier).getSize();
            this.lastSize = new TimeValue(magnifierSize);
        }
    }

    @Override
    public final void onGloballyPositioned(NodeMeasurer coordinates) {
        // The position taken from the coordinates becomes the offset that updateMagnifier combines
        // with the centers.
        long position = androidx.compose.ui.layout.a.k(coordinates);
        PackedOffset positionOffset = new PackedOffset(position);
        this.centerState.setValue(positionOffset);
    }

    @Override
    public final void onDrawContent(ReleaseScope drawScope) {
        ((Releasable)drawScope).drawContent();
        // Launches a new MagnifierUpdateLoop coroutine on every draw, after the content has been
        // drawn.
        ComposeUiKt.launchCoroutine(this.getCoroutineScope(), null, null, new MagnifierUpdateLoop(this, null), 3);
    }

    @Override
    public final void updateMagnifierLater() {
        // Runs the update lambda under read observation.
        NodeIntrinsicHelper.observeReads(this, new ViewUpdateLambda(this, 1));
    }

    @Override
    public final void applySemantics(MutablePreferencesImpl semanticsPropertyReceiver) {
        // Publishes a lambda for this node under MagnifierSemantics.key.
        semanticsPropertyReceiver.set(MagnifierSemantics.key, new ViewUpdateLambda(this, 0));
    }
}

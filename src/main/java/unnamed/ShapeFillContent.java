/*
 * Fills the combined path of the path items that follow it with an animated color and opacity. The
 * constructor creates both animations, adds them to the layer and registers this as their
 * listener, so any value change invalidates the drawable. setContents collects the path items.
 * getBounds and draw each rebuild one shared path from those items under the given matrix.
 * addValueCallback routes callbacks to the color or opacity animation, or creates, replaces or
 * removes a color filter animation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeFillContent implements DrawableContent, AnimationUpdateListener, KeyPathTarget {
    public final PropertyAnimation colorAnimation;
    public final DrawingLayer layer;
    public CallbackAnimation colorFilterAnimation;
    public final boolean hidden;
    public final PropertyAnimation opacityAnimation;
    public final AnimatedDrawable drawable;
    public final String name;
    /**
     * A scratch path. getBounds and draw both reset and refill it on every call, so its content is
     * valid only within one call.
     */
    public final Path path = new Path();
    public final FillPaint fillPaint = new FillPaint(1);
    /**
     * Holds PathContentItem entries in the order setContents found them. Nothing here clears the
     * list, so the entries from every setContents call accumulate.
     */
    public final ArrayList pathContents = new ArrayList();

    public ShapeFillContent(AnimatedDrawable drawable, DrawingLayer layer, FillShape fill) {
        this.layer = layer;
        this.name = fill.name;
        this.hidden = fill.hidden;
        this.drawable = drawable;
        AnimatableProperty color = fill.color;

        // Animations are created only when both color and opacity are present. If either one is
        // missing, both animation fields stay null and the fill type is not set.
        if (color != null) {
            AnimatableProperty opacity = fill.opacity;
            if (opacity != null) {
                this.path.setFillType(fill.fillType);

                PropertyAnimation colorAnim = color.createAnimation();
                this.colorAnimation = colorAnim;
                colorAnim.addUpdateListener(this);
                layer.addAnimation(colorAnim);

                PropertyAnimation opacityAnim = opacity.createAnimation();
                this.opacityAnimation = opacityAnim;
                opacityAnim.addUpdateListener(this);
                layer.addAnimation(opacityAnim);
                return;
            }
        }
        this.colorAnimation = null;
        this.opacityAnimation = null;
    }

    @Override
    public final void onValueChanged() {
        this.drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List contentsBefore, List contentsAfter) {
        // Only contentsAfter is scanned. Items of any type other than PathContentItem are skipped.
        int i = 0;
        while (i < contentsAfter.size()) {
            ContentItem content = (ContentItem) contentsAfter.get(i);
            if (content instanceof PathContentItem) {
                this.pathContents.add((PathContentItem) content);
            }
            i++;
        }
    }

    @Override
    public final void addValueCallback(PropertyCallback callback, Object property) {
        // The property is matched by identity (==), so only the exact constant objects select a
        // branch.
        if (property == AnimatedProperties.COLOR) {
            this.colorAnimation.setValueCallback(callback);
            return;
        }
        if (property == AnimatedProperties.OPACITY) {
            this.opacityAnimation.setValueCallback(callback);
            return;
        }
        DrawingLayer baseLayer = this.layer;
        if (property != AnimatedProperties.COLOR_FILTER) {
            return;
        }
        // The old filter animation is removed from the layer first, so replacing or clearing it
        // never leaves a stale animation attached. A null callback only clears it.
        CallbackAnimation previousFilter = this.colorFilterAnimation;
        if (previousFilter != null) {
            baseLayer.removeAnimation(previousFilter);
        }
        if (callback == null) {
            this.colorFilterAnimation = null;
            return;
        }
        CallbackAnimation filterAnimation = new CallbackAnimation(callback, null);
        this.colorFilterAnimation = filterAnimation;
        filterAnimation.addUpdateListener(this);
        baseLayer.addAnimation(this.colorFilterAnimation);
    }

    @Override
    public final void resolveKeyPath(PropertyPath keyPath, int depth, ArrayList accumulator, PropertyPath currentPartialKeyPath) {
        AnimationMath.resolvePath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix matrix, boolean applyParents) {
        this.path.reset();
        for (int i = 0; i < this.pathContents.size(); i++) {
            this.path.addPath(((PathContentItem) this.pathContents.get(i)).getPath(), matrix);
        }
        this.path.computeBounds(outBounds, false);
        // Widens the computed bounds by 1 on every side. For example, (10, 10, 20, 20) becomes (9,
        // 9, 21, 21).
        outBounds.set(outBounds.left - 1.0f, outBounds.top - 1.0f, outBounds.right + 1.0f, outBounds.bottom + 1.0f);
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        // A hidden fill draws nothing, but getBounds still reports its area.
        if (this.hidden) {
            return;
        }
        ColorAnimation colorAnim = (ColorAnimation) this.colorAnimation;
        // The color is evaluated from the current keyframe at its current progress.
        int color = colorAnim.colorAt(colorAnim.currentKeyframe(), colorAnim.keyframeProgress());
        FillPaint paint = this.fillPaint;
        paint.setColor(color);
        int index = 0;
        // opacity is a percentage scaled against the parent alpha
        int alpha = (int) (parentAlpha / 255.0f * ((Integer) this.opacityAnimation.getValue()).intValue() / 100.0f * 255.0f);
        PointF point = AnimationMath.SHARED_POINT;
        // The clamp keeps the alpha within 0..255 when an opacity value outside 0..100 would push
        // it past either end.
        int clampedAlpha = Math.max(0, Math.min(255, alpha));
        paint.setAlpha(clampedAlpha);
        CallbackAnimation filterAnimation = this.colorFilterAnimation;
        // The paint's color filter is set only while a filter animation exists.
        if (filterAnimation != null) {
            paint.setColorFilter((ColorFilter) filterAnimation.getValue());
        }
        this.path.reset();

        while (true) {
            if (index >= this.pathContents.size()) {
                break;
            }
            // Each item's path is added under the given matrix, so all the items are filled
            // together in a single drawPath call.
            this.path.addPath(((PathContentItem) this.pathContents.get(index)).getPath(), matrix);
            index++;
        }
        canvas.drawPath(this.path, paint);
        SectionTracer.endSection();
    }

    @Override
    public final String getName() {
        return this.name;
    }
}

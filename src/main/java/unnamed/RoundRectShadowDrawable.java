/*
 * Static helpers for the padding a rounded-rectangle shadow needs at its corners.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class RoundRectShadowDrawable extends Drawable {
    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0d));

    public static float applyCornerOffset(float radius, float border, boolean addPaddingForCorners) {
        // For example, radius 10 and border 4 give 10 + (1 - 0.7071) * 4, which is about 11.17.
        return addPaddingForCorners ? (float) (((1.0d - COS_45_DEGREES) * border) + ((double) radius)) : radius;
    }

    public static float applyCornerOffsetScaled(float radius, float border, boolean addPaddingForCorners) {
        // The radius is first scaled by 1.5, so radius 10 and border 4 give 15 + 1.17, which is
        // about 16.17.
        return addPaddingForCorners ? (float) (((double) (radius * 1.5f)) + ((1.0d - COS_45_DEGREES) * border)) : radius * 1.5f;
    }
}

/*
 * Immutable bundle of display settings, built once from a DisplayOptionsBuilder. It covers size,
 * position, scale, animation duration and interpolator, state flags, colors, corner and stroke
 * values, gravity, layer, shape and style. equals and hashCode both read every field in the same
 * order.
 */
package unnamed;

import android.view.animation.Interpolator;
import androidx.compose.ui.graphics.Color;

public class DisplayOptions {
    public final int duration;
    public final Interpolator interpolator;
    public final int marginLeft, marginTop, marginRight, marginBottom;
    public final int x, y, width, height, scale, layer;
    public final boolean enabled, visible, clickable, focusable, pressed;

    public final int strokeWidth;

    public final int cornerCount,  sides;


    public final int gravity;
    public final Color tint;
    public final int radius;
    public final Color shadowColor;
    public final SetSource style;
    public final Color borderColor;
    public final ShapeSpec shape;
    public final Color fillColor;

    static {
        DisplayOptionsBuilder builder = new DisplayOptionsBuilder();
        new DisplayOptions(builder);
        KeyUtil.key(1);
        KeyUtil.key(2);
        KeyUtil.key(3);
        KeyUtil.key(4);
        Outlines.keys(5, 6, 7, 8, 9);
        Outlines.keys(10, 11, 12, 13, 14);
        Outlines.keys(15, 16, 17, 18, 19);
        Outlines.keys(20, 21, 22, 23, 24);
        Outlines.keys(25, 26, 27, 28, 29);
        KeyUtil.key(30);
        KeyUtil.key(31);
    }

    public DisplayOptions(DisplayOptionsBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.x = builder.x;
        this.y = builder.y;
        // margins are not taken from the builder
        this.marginLeft = 0;
        this.marginTop = 0;
        this.marginRight = 0;
        this.marginBottom = 0;
        this.scale = builder.scale;
        this.duration = builder.duration;
        this.enabled = builder.enabled;
        this.tint = builder.tint;
        this.radius = builder.radius;
        this.shadowColor = builder.shadowColor;
        this.strokeWidth = builder.strokeWidth;
        this.cornerCount = builder.cornerCount;
        this.sides = builder.sides;
        this.borderColor = builder.borderColor;
        this.interpolator = builder.interpolator;
        this.fillColor = builder.fillColor;
        this.gravity = builder.gravity;
        this.layer = builder.layer;
        this.visible = builder.visible;
        this.clickable = builder.clickable;
        this.focusable = builder.focusable;
        this.pressed = builder.pressed;
        // Shape and style pass through ShapeSpec.copyOf and SetSource.copyOf rather than being
        // assigned from the builder directly.
        this.shape = ShapeSpec.copyOf(builder.shape);
        this.style = SetSource.copyOf(builder.style);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the exact same runtime class can be equal, so a subclass instance never equals a
        // plain DisplayOptions.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DisplayOptions displayOptions = (DisplayOptions) obj;
        // The Color fields, interpolator and style are compared with equals, so each must be
        // non-null on this instance or a NullPointerException follows. Shape alone goes through
        // Equality.sameContents, and primitives and flags use ==.
        return this.width == displayOptions.width && this.height == displayOptions.height && this.x == displayOptions.x && this.y == displayOptions.y && this.marginLeft == displayOptions.marginLeft && this.marginTop == displayOptions.marginTop && this.marginRight == displayOptions.marginRight && this.marginBottom == displayOptions.marginBottom && this.enabled == displayOptions.enabled && this.scale == displayOptions.scale && this.duration == displayOptions.duration && this.tint.equals(displayOptions.tint) && this.radius == displayOptions.radius && this.shadowColor.equals(displayOptions.shadowColor) && this.strokeWidth == displayOptions.strokeWidth && this.cornerCount == displayOptions.cornerCount && this.sides == displayOptions.sides && this.borderColor.equals(displayOptions.borderColor) && this.interpolator.equals(displayOptions.interpolator) && this.fillColor.equals(displayOptions.fillColor) && this.gravity == displayOptions.gravity && this.layer == displayOptions.layer && this.visible == displayOptions.visible && this.clickable == displayOptions.clickable && this.focusable == displayOptions.focusable && this.pressed == displayOptions.pressed && Equality.sameContents(this.shape, displayOptions.shape) && this.style.equals(displayOptions.style);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain starting from width + 31, with each boolean adding 1 or 0. For
        // example, width 2 and height 3 begin as (2 + 31) * 31 + 3 = 1026. Int overflow simply
        // wraps.
        int result = (((((((((((this.width + 31) * 31 + this.height) * 31 + this.x) * 31 + this.y) * 31 + this.marginLeft) * 31
                + this.marginTop) * 31 + this.marginRight) * 31 + this.marginBottom) * 31 + (this.enabled ? 1 : 0)) * 31
                + this.scale) * 31 + this.duration) * 31;
        // Each object field adds its hashCode before the chain continues, so these fields must be
        // non-null here as well.
        result = ((this.tint.hashCode() + result) * 31 + this.radius) * 31;
        result = ((((this.shadowColor.hashCode() + result) * 31 + this.strokeWidth) * 31 + this.cornerCount) * 31 + this.sides) * 31;
        result = (this.borderColor.hashCode() + result) * 31;
        result = (this.interpolator.hashCode() + result) * 31;
        result = (((((((this.fillColor.hashCode() + result) * 31 + this.gravity) * 31 + this.layer) * 31 + (this.visible ? 1 : 0)) * 31
                + (this.clickable ? 1 : 0)) * 31 + (this.focusable ? 1 : 0)) * 31 + (this.pressed ? 1 : 0)) * 31;
        result = (this.shape.hashCode() + result) * 31;
        return this.style.hashCode() + result;
    }
}

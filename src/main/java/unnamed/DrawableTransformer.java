/*
 * Adapter that binds a DrawableManager to one fixed index, so both the tint step and the fallback
 * lookup go to the manager with that same index.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableTransformer implements DrawableTransform {
    public final DrawableManager manager;
    public final int index;

    public DrawableTransformer(DrawableManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public final Drawable transform(Drawable drawable) {
        return this.manager.applyTint(drawable, this.index);
    }

    @Override
    public final Drawable getFallback() {
        return this.manager.getDrawable(this.index);
    }
}

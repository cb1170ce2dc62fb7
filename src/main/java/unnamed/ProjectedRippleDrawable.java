/*
 * RippleDrawable whose projection flag is driven by getDirtyBounds. An unbounded ripple, created
 * without a mask, reports itself as projected only during the super call, and the flag is then
 * reset.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import androidx.compose.ui.graphics.Color;

public final class ProjectedRippleDrawable extends RippleDrawable {
    public Integer rippleColor;
    public Color rippleListener;
    public boolean projected;
    public final boolean bounded;

    @Override
    public final Rect getDirtyBounds() {
        // An unbounded ripple reports itself as projected while its dirty bounds are computed.
        if (!this.bounded) {
            this.projected = true;
        }
        Rect rect = super.getDirtyBounds();
        // Reset unconditionally, so isProjected answers false outside getDirtyBounds.
        this.projected = false;
        return rect;
    }

    @Override
    public final boolean isProjected() {
        return this.projected;
    }

    public ProjectedRippleDrawable(boolean bl) {
        // A bounded ripple gets a ColorDrawable mask, while an unbounded one has none; the color
        // state list starts from a fixed color.
        super(ColorStateList.valueOf(-16777216), null, bl ? new ColorDrawable(-1) : null);
        this.bounded = bl;
    }
}

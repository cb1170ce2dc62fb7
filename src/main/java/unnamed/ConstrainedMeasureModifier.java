/*
 * Layout node that measures its single child with the incoming constraints and can enlarge the
 * reported size to a minimum, then places the child through a PlacementBlock.
 */
package unnamed;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;

public final class ConstrainedMeasureModifier extends AbstractCoroutine2 implements LayoutModifier, ParentDataModifier {
    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long constraints) {
        boolean nodeEnabled = this.enabled;
        boolean enforceMinimum = false;
        // Minimum enforcement needs both the node's enabled field and the intrinsic flag read
        // through NodeIntrinsicHelper to be true.
        if (nodeEnabled && ((Boolean) NodeIntrinsicHelper.getFlag(this, ConstrainedKeys.INTRINSIC_FLAG)).booleanValue()) {
            enforceMinimum = true;
        }
        long minimumSize = ConstrainedKeys.UNBOUNDED;
        Placeable placeable = measurable.measure(constraints);
        // When enforcing, each side is the larger of the child's size and the minimum converted to
        // pixels; otherwise the child's own size is reported.
        int max = enforceMinimum ? Math.max(placeable.width, measureScope.toPx(DpSize.getWidth(minimumSize))) : placeable.width;
        int max2 = enforceMinimum ? Math.max(placeable.height, measureScope.toPx(DpSize.getHeight(minimumSize))) : placeable.height;
        return MeasureScope.layout(measureScope, max, max2, new PlacementBlock(max, placeable, max2));
    }
}

/*
 * Bundles the fixed inputs for measuring lazy list items and turns an item index into a
 * MeasuredItem. The constructor derives the child constraints once from the parent constraints.
 * measureItem then looks up the item's key and content type from owner and measures it with those
 * constraints through measurer. It packs the result with the layout settings, the layout direction
 * and the state's animator.
 */
package unnamed;

import java.util.List;
import androidx.compose.ui.unit.Constraints;
import kotlinx.coroutines.CoroutineScope;

public final class LazyItemLayoutParams {
    public final Bias alignment;
    public final int afterContentPadding;
    public final CoroutineScope arrangement;
    public final int beforeContentPadding;
    public final long constraints;
    public final boolean isVertical;
    public final int itemCount;
    public final ItemMeasureScope layoutScope;
    public final long layoutId;
    public final ItemMeasureScope measurer;
    public final ComposeOwner owner;
    public final boolean reverseLayout;
    public final LazyListStateHolder state;
    public final int spacing;

    public LazyItemLayoutParams(long parentConstraints, boolean reverseLayout, ComposeOwner owner, ItemMeasureScope layoutScope, int itemCount, int spacing, CoroutineScope arrangement, Bias alignment, boolean isVertical, int beforeContentPadding, int afterContentPadding, long layoutId, LazyListStateHolder state) {
        this.reverseLayout = reverseLayout;
        this.layoutScope = layoutScope;
        this.itemCount = itemCount;
        this.spacing = spacing;
        this.arrangement = arrangement;
        this.alignment = alignment;
        this.isVertical = isVertical;
        this.beforeContentPadding = beforeContentPadding;
        this.afterContentPadding = afterContentPadding;
        this.layoutId = layoutId;
        this.state = state;
        this.owner = owner;
        // measurer and layoutScope are the same object, and both are cast to ItemMeasureScopeImpl.
        this.measurer = layoutScope;
        // When reverseLayout is true, width is capped at the parent's maximum width and height is
        // unbounded (Integer.MAX_VALUE). When it is false, the caps swap.
        this.constraints = ComposeStateUtils.makeConstraints(reverseLayout ? Constraints.maxWidth(parentConstraints) : Integer.MAX_VALUE, !reverseLayout ? Constraints.maxHeight(parentConstraints) : Integer.MAX_VALUE, 5);
    }

    public final MeasuredItem measureItem(int i) {
        ComposeOwner composeOwner = this.owner;
        Object key = composeOwner.getKey(i);
        Object contentType = composeOwner.content.getContentType(i);
        List placeables = ((ItemMeasureScopeImpl) this.measurer).measure(i, this.constraints);
        int spacingAfter = 0;
        // Example: with itemCount 3, items 0 and 1 get spacing after them and item 2 gets 0.
        if (i != this.itemCount - 1) {
            spacingAfter = this.spacing;
        }
        return new MeasuredItem(i, placeables, this.reverseLayout, this.arrangement, this.alignment, ((ItemMeasureScopeImpl) this.layoutScope).subcomposeScope.getLayoutDirection(), this.isVertical, this.beforeContentPadding, this.afterContentPadding, spacingAfter, this.layoutId, key, contentType, this.state.animator);
    }
}

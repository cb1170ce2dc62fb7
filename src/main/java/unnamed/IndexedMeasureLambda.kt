/*
 * Lets pages be measured lazily by index: each call forwards the captured constraints, spacing,
 * alignments and sizes to PagerMeasuring.measurePage.
 */
package unnamed

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Single-argument lambda that measures the page at the given index with
 * [PagerMeasuring.measurePage], using the captured measuring parameters.
 */
class IndexedMeasureLambda(
    val scope: LazyLayoutScope,
    val constraints: Long,
    val measureSpec: PageItemProvider,
    val spacing: Long,
    val arrangement: LayoutOrientation,
    val horizontalAlignment: HorizontalAlign,
    val verticalAlignment: VerticalAlign,
    val reverseLayout: Boolean,
    val mainAxisSize: Int,
    val kind: Int,
) : Lambda<MeasuredPageItem>(1), Function1<Int, MeasuredPageItem> {

    /**
     * The layout direction is read from the scope on every call instead of being captured. scope
     * must therefore be a LazyLayoutScopeImpl, or the cast throws.
     */
    override fun invoke(index: Int): MeasuredPageItem =
        PagerMeasuring.measurePage(
            scope,
            index,
            constraints,
            measureSpec,
            spacing,
            arrangement,
            horizontalAlignment,
            verticalAlignment,
            (scope as LazyLayoutScopeImpl).subcomposeScope.layoutDirection,
            reverseLayout,
            mainAxisSize,
        )
}

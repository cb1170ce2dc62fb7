/*
 * Layout modifier that shrinks the child's constraints by the four inset sides, sizes itself to
 * the child plus padding, and places the child at the left and top insets. provideLocal reads the
 * value under insetsKey from the scope. It stores SizeDifference of that value and its own insets
 * for measuring, and MaxIntrinsicMeasure of them as value. Until provideLocal runs, both states
 * hold the constructor insets.
 */
package unnamed

class PaddingModifier(
    val insets: IntrinsicMeasurable,
) : LayoutModifier, ModifierLocalProvider, ModifierLocalConsumer {
    val insetsState = NativeLoaderSupport.stateOf(insets)
    val valueState = NativeLoaderSupport.stateOf(insets)
    override fun measure(
        measureScope: MeasureDensityImpl,
        measurable: Measurable,
        constraints: Long,
    ): MeasureResult {
        val measuredInsets = insetsState.value as IntrinsicMeasurable
        val left = measuredInsets.left(measureScope, measureScope.layoutDirection)
        val top = (insetsState.value as IntrinsicMeasurable).top(measureScope)
        val right = (insetsState.value as IntrinsicMeasurable).right(measureScope, measureScope.layoutDirection)
        val bottom = (insetsState.value as IntrinsicMeasurable).bottom(measureScope)
        val horizontalPadding = left + right
        val verticalPadding = top + bottom

        val placeable = measurable.measure(
            NativeLoaderSupport.offsetConstraints(-horizontalPadding, -verticalPadding, constraints)
        )
        // Example: insets of 8 left, 4 top, 8 right and 0 bottom with a 100 by 50 child give a 116
        // by 54 layout, clamped to the constraints.
        return measureScope.layout(
            NativeLoaderSupport.constrainWidth(placeable.width + horizontalPadding, constraints),
            NativeLoaderSupport.constrainHeight(placeable.height + verticalPadding, constraints),
        ) { scope ->
            PlacementScope.place(scope, placeable, left, top)
        }
    }
    /**
     * Equality and hashing use only the constructor insets, never the two states.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaddingModifier) return false
        return other.insets == this.insets
    }


    override val key = PaddingLocalKeys.insetsKey

    override val value: IntrinsicMeasurable
        get() = valueState.value as IntrinsicMeasurable
    override fun hashCode(): Int {
        return insets.hashCode()
    }
    override fun provideLocal(scope: ModifierLocalReadScope) {
        val currentValue = scope.current(PaddingLocalKeys.insetsKey) as IntrinsicMeasurable
        insetsState.value = SizeDifference(insets, currentValue)
        valueState.value = MaxIntrinsicMeasure(currentValue, insets)
    }
}

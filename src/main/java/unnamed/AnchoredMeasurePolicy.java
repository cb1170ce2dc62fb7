/*
 * Layout policy that measures one child with the incoming constraints and reports an animated size
 * in place of the child's own size. Intrinsic queries pass straight through to the child. During
 * measure, layoutSource.animate yields a state holding a packed size driven by two lambdas built
 * around owner. That size both positions the child through owner's alignment and becomes the
 * reported layout size, so the child can end up larger or smaller than the box it is placed in.
 */
package unnamed;

public final class AnchoredMeasurePolicy implements LayoutMeasurePolicy {

    public final ViewHolderOwner owner;
    public final ItemSpec layoutSource;
    public final ActionCoordinator measurePolicy;

    public AnchoredMeasurePolicy(ViewHolderOwner owner, ItemSpec layoutSource, MutableActionCoordinator measurePolicy) {
        this.owner = owner;
        this.layoutSource = layoutSource;
        this.measurePolicy = measurePolicy;
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicScope scope, IntrinsicMeasurableItem measurable, int i) {
        return measurable.maxIntrinsicWidth(i);
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicScope scope, IntrinsicMeasurableItem measurable, int i) {
        return measurable.maxIntrinsicHeight(i);
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicScope scope, IntrinsicMeasurableItem measurable, int i) {
        return measurable.minIntrinsicWidth(i);
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicScope scope, IntrinsicMeasurableItem measurable, int i) {
        return measurable.minIntrinsicHeight(i);
    }

    @Override
    public final LayoutResult measure(MeasuringScope measureScope, MeasurableItem measurable, long l) {
        final PlacedItem placeable = measurable.measure(l);
        ViewHolderOwner owner = this.owner;
        TransitionSpecLambda lambda = new TransitionSpecLambda(0, owner, this);
        TargetValueLambda targetValue = new TargetValueLambda(owner, 1);
        ValueHolder sizeState = this.layoutSource.animate(lambda, targetValue);
        ContentAlignment alignment = owner.alignment;
        long containerSize = ComposerSetters.packSize(placeable.width, placeable.height);
        long contentSize = ((TimeValue) sizeState.getValue()).value;
        // Position of the content inside the measured container, left to right
        long offset = ((BiasedAlignment) alignment).align(containerSize, contentSize, LayoutDir.Ltr);
        // Read again after alignment: the high 32 bits become i3 and the low 32 bits i4, so a
        // packed 0x0000006400000032 gives i3 = 100 and i4 = 50 as the two layout dimensions.
        long packedSize = ((TimeValue) sizeState.getValue()).value;
        final int i3 = (int) (packedSize >> 32);
        final int i4 = (int) (packedSize & 0xffffffffL);

        // The placement lambda receives the child's placeable and the computed offset, so the
        // child is drawn at that offset inside the reported size.
        return MeasuringScope.layout(measureScope, i3, i4, new DispatchLambda16(placeable, offset, 0));
    }
}

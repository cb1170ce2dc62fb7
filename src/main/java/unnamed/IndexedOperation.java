/*
 * Applier operation that removes a run of nodes: int slot 0 holds the start index and slot 1 the
 * count, as getName labels them.
 */
package unnamed;

public final class IndexedOperation extends ApplierOp {
    public static final IndexedOperation DEFAULT = new IndexedOperation(2, 0, 2);

    @Override
    public final void execute(OpContext opContext, NodeApplier applier, ReadOnlyArrayList aListPtr, RememberTracker rememberManager) {
        // Both ints are read from the context when the op executes, not when it is created.
        applier.remove(opContext.getInt(0), opContext.getInt(1));
    }

    @Override
    public final String getName(int index) {
        // Slots other than 0 and 1 fall back to the base class naming.
        return PainterResources.matches(index, 0) ? "removeIndex" : PainterResources.matches(index, 1) ? "count" : super.getName(index);
    }

    public IndexedOperation(int argCount, int objectIndex, int intIndex) {
        super(argCount, objectIndex, intIndex);
    }
}

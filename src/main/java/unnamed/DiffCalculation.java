/*
 * Holds the inputs of a list comparison and answers whether an old item and a new item match.
 */
package unnamed;

public final class DiffCalculation {

    public final DiffOwner owner;
    public AbstractCoroutine2 oldList;
    public int offset;
    public ObjectArrayList oldItems;
    public ObjectArrayList newItems;
    public boolean detectMoves;

    public DiffCalculation(DiffOwner owner, AbstractCoroutine2 oldList, int offset, ObjectArrayList oldItems, ObjectArrayList newItems, boolean detectMoves) {
        this.owner = owner;
        this.oldList = oldList;
        this.offset = offset;
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.detectMoves = detectMoves;
    }


    public final boolean areItemsEqual(int oldItemPosition, int newItemPosition) {
        // Both positions are shifted by the same offset. With offset 3, positions 0 and 2 read old
        // element 3 and new element 5.
        int oldOffset = this.offset + oldItemPosition;
        int newOffset = this.offset + newItemPosition;
        Object object = this.oldItems.elements[oldOffset];
        Object object2 = this.newItems.elements[newOffset];
        // Both elements must be RequestEvent instances, and a nonzero comparison result counts as
        // equal.
        return androidx.compose.ui.node.b.a((RequestEvent) object, (RequestEvent) object2) != 0;
    }

}

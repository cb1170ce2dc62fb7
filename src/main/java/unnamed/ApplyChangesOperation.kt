/*
 * Executes an applier step with one int argument and one object argument. The object is a slot
 * anchor that is resolved to a node, which is then inserted at the stored index. The argument
 * slots are also named for debug output.
 */
package unnamed

public class ApplyChangesOperation(intCount: Int, objectCount: Int) : ApplierOp(intCount, objectCount) {

    override fun execute(context: OpContext, applier: Applier<*>, slots: ReadOnlyArrayList, rememberManager: RememberManager) {
        // Object slot 0 holds the anchor and int slot 0 holds the index, matching the names
        // returned by the two overrides below.
        val anchor = context.getObject(0) as SlotAnchor
        val insertIndex = context.getInt(0)
        applier.e()
        @Suppress("UNCHECKED_CAST")
        (applier as Applier<Any?>).a(insertIndex, slots.nodeAt(slots.indexOf(anchor)))
    }

    override fun insertIndexName(index: Int): String {
        return if (PainterResources.isSameIndex(index, 0)) "insertIndex" else super.insertIndexName(index)
    }

    override fun groupAnchorName(index: Int): String {
        return if (ViewModelScopes.isSameIndex(index, 0)) "groupAnchor" else super.groupAnchorName(index)
    }

    public companion object {

        /**
         * The shared instance declares exactly the one int slot and one object slot that execute
         * reads.
         */
        @JvmField
        public val DEFAULT: ApplyChangesOperation = ApplyChangesOperation(1, 1)
    }
}

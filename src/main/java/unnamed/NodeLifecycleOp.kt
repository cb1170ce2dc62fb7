package unnamed

class NodeLifecycleOp(intCount: Int, objectCount: Int, flags: Int) : ApplierOp(intCount, objectCount, flags) {
    companion object {
        /**
         * Takes no arguments. The applier's current node must implement
         * ComposeNodeLifecycleCallback or the cast throws.
         */
        @JvmField
        val instance = NodeLifecycleOp(0, 0, 3)
    }

    // Notifies the applier's current node through its lifecycle callback.
    override fun execute(opContext: OpContext, applier: Applier<*>, arguments: ReadOnlyArrayList, rememberManager: lx1) {
        (applier.h() as ComposeNodeLifecycleCallback).i()
    }
}

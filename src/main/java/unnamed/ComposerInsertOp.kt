/*
 * Composition operation that builds a node from a factory and inserts it at an anchored slot, then
 * passes it to the applier. It reads one int and two object parameters, which matches the shared
 * instance's counts.
 */
package unnamed

class ComposerInsertOp(intCount: Int, objectCount: Int) : ApplierOp(intCount, objectCount) {
    override fun apply(args: OpContext, applier: g20<Any?>, slots: ReadOnlyArrayList, rememberManager: lx1) {
        // Object 0 is the factory, object 1 is the anchor and int 0 is the index passed to the
        // applier. The node is created before anything is inserted, so the slot table and the
        // applier both get the same object.
        val invoke = (args.paramAt(0) as Function0<*>).invoke()
        val anchor = args.paramAt(1) as GroupAnchor
        val intAt = args.intAt(0)
        slots.insertAt(slots.slotOf(anchor), invoke)
        applier.f(intAt, invoke)
        applier.b(invoke)
    }

    /**
     * These names are what the op reports for its int and object parameters.
     */
    override fun getParameterName(parameter: Int): String = if (PainterResources.isIndex(parameter, 0)) "insertIndex" else super.getParameterName(parameter)
    override fun getParameterNameAt(parameter: Int): String = if (ViewModelScopes.isIndex(parameter, 0)) "factory" else if (ViewModelScopes.isIndex(parameter, 1)) "groupAnchor" else super.getParameterNameAt(parameter)

    companion object {
        val Instance = ComposerInsertOp(1, 2)
    }
}

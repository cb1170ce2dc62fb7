/*
 * A change step that disposes the source through the applier and then completes it.
 * DEFAULT_INSTANCE is one shared instance built with (0, 0, 3).
 */
package unnamed

class ComposeNodeFactory(first: Int, second: Int, third: Int) : ShaderEffect(first, second, third) {

    override fun applyChanges(
        owner: RequestContext,
        applier: NodeApplier<*>,
        source: ArgumentSource,
        selector: ExtraSource
    ) {
        @Suppress("UNCHECKED_CAST")
        Disposer.dispose(source, applier as NodeApplier<Any?>, 0)
        source.complete()
    }

    companion object {
        @JvmField
        val DEFAULT_INSTANCE: ComposeNodeFactory = ComposeNodeFactory(0, 0, 3)
    }
}

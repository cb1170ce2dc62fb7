/*
 * Packs five behaviours into one function object, chosen by kind, over two captured values. Kind 0
 * treats its argument as an InputFrame, enriches the frame's item, and passes the model and the
 * enriched item to the captured two-argument function. Every other kind goes to transform, which
 * usually appends second to a list on first and returns a ChainStep tagged 0 to 3.
 */
package unnamed

class DispatchLambda14(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {
    /**
     * The context is cast but never read. Kind 3 changes nothing, and any kind outside 1 to 3
     * takes the extra-item branch.
     */
    fun transform(context: ActionContext): ActionResult {
        when (kind) {
            1 -> {
                val s = first as AnimationState
                val eff = second as AnimationEffect
                s.effects.add(eff)
                s.isAnimating = true
                return ChainStep(0, s, eff)
            }
            2 -> {
                val a = first as AnimatableNode
                val c = second as AnimatableNode
                a.children.add(c)
                return ChainStep(1, a, c)
            }
            3 -> {
                val n = first as AnimatableNode
                val p = second as PropertyList
                return ChainStep(2, n, p)
            }
            else -> {
                val n = first as AnimatableNode
                val item = second as ExtraItemSpec
                n.extraItems.add(item)
                return ChainStep(3, n, item)
            }
        }
    }
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val frame = p1 as InputFrame
                val merger = first as (Any?, Any?) -> Any?
                val enriched = second as ContextEnricher
                merger(frame.model, enriched.enrich(frame.item))
                return Unit
            }
            1 -> return transform(p1 as ActionContext)
            2 -> return transform(p1 as ActionContext)
            3 -> return transform(p1 as ActionContext)
            else -> return transform(p1 as ActionContext)
        }
    }
}

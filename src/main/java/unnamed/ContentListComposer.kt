/*
 * Builds one Compose layout node for each range in the list, inside a single restart group, and
 * lets each range's content lambda draw its own slice of the text. For each node it reuses the
 * existing one or creates it, sets the shared measure policy and the local map, updates the key
 * hash only when needed, and applies an empty modifier. When recomposition is possible, the
 * group's update block re-runs composeItems with the same text, list and change flags.
 */
package unnamed

import kotlin.jvm.functions.Function3

object ContentListComposer {
    @JvmField
    val EMPTY_LISTS_PAIR: Pair<List<Any?>, List<Any?>> = Pair(emptyList(), emptyList())

    // Emits one layout node per range and shows that slice of the text through the range's content lambda.
    @JvmStatic
    fun composeItems(text: AnnotatedStringData, list: List<Range2>, composer: ComposeContext, changed: Int) {
        val impl = composer as ComposeContextImpl
        impl.startRestartGroup(-1794596951)
        val size = list.size
        // An empty list emits no nodes, only the restart group.
        for (index in 0 until size) {
            val item = list[index]
            @Suppress("UNCHECKED_CAST")
            val content = item.item as Function3<Any?, Any?, Any?, Any?>
            val measurePolicy = ItemMeasurePolicy.INSTANCE
            impl.startReplaceableGroup(-1323940314)
            val modifier = ModifierChain.EMPTY
            val keyHash = impl.compoundKeyHash
            val localMap = impl.currentLocalMap()
            val factory = UiNodeOps.nodeFactory
            val materialized = androidx.compose.ui.layout.a.i(modifier)
            // If the composer's applier is not a NodeApplier, the error is reported through
            // ComposeErrors and composition stops with a NullPointerException.
            if (impl.applier !is NodeApplier) {
                ComposeErrors.invalidApplier()
                throw NullPointerException()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(impl, measurePolicy, UiNodeOps.setMeasurePolicy)
            NodeUpdater.set(impl, localMap, UiNodeOps.setLocalMap)
            val setKeyHash = UiNodeOps.setKeyHash
            // The key hash is written on first insertion, or when the remembered value differs
            // from it, so an unchanged node is not updated again.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                ComposeHelpers.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            ComposeHelpers.applyModifierUpdate(0, materialized, NodeUpdateScope(impl), impl, 2058660585)
            val sub = text.subSequence(item.start, item.end)
            // The content gets the text of the slice from start to end, using the range's own
            // bounds, along with the composer and 0 as its change flags.
            content.invoke(sub.text, impl, 0)
            // These three end calls close what this loop pass opened, so that each pass leaves the
            // composer's groups balanced.
            impl.end(false)
            impl.end(true)
            impl.end(false)
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ComposableRestarter(text, list, changed, 2)
        }
    }
}

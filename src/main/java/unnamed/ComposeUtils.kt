/*
 * Builds layout pieces directly on ComposerImpl. ComposeBox emits a layout node with
 * DEFAULT_LAYOUT and no content. drawAlignedPainter places one child by its own AlignmentData or
 * by a fallback alignment. rememberSpecState returns a BoxMeasurePolicy for an alignment and a
 * flag. Each start call on the composer is closed by a matching end in reverse order. The integer
 * group keys must stay the same between compositions.
 */
package unnamed

val DEFAULT_STATE: BoxMeasurePolicy = BoxMeasurePolicy(Listener.defaultAlignment, false)

val DEFAULT_LAYOUT: EmptyBoxPolicy = EmptyBoxPolicy.instance

fun ComposeBox(modifier: Modifier2, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-211209833)
    // With changed = 0 the modifier is compared: an equal modifier gives dirty 2, which allows
    // skipping, and a new modifier gives dirty 4, which goes on to update the node.
    val dirty = if ((changed and 0xe) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed
    // Skip when the modifier is unchanged and the group may be skipped
    if ((dirty and 0xb) == 2 && composerImpl.isSkipping()) {
        composerImpl.skipToGroupEnd()
    } else {
        composerImpl.startReplaceableGroup(544976794)
        val keyHash = composerImpl.compoundKeyHash
        val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
        val localMap = composerImpl.currentLocalMap()
        val nodeFactory = NodeSetters.nodeFactory
        composerImpl.startReplaceableGroup(1405779621)
        if (composerImpl.applier !is NodeApplier) {
            ComposeErrors.invalidApplier()
        }
        composerImpl.startReusableNode()
        // A new node is created on first composition; otherwise the existing node is reused.
        if (composerImpl.inserting) {
            composerImpl.createNode(NodeFactoryLambda(1, nodeFactory))
        } else {
            composerImpl.useNode()
        }
        ComposerSetters.set(composerImpl, DEFAULT_LAYOUT, NodeSetters.setMeasurePolicy)
        ComposerSetters.set(composerImpl, localMap, NodeSetters.setLocals)
        ComposerSetters.set(composerImpl, materialized, NodeSetters.setModifier)
        val setKeyHash = NodeSetters.setKeyHash
        // The key hash is written only on insertion or when it differs from the remembered value.
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            CompositeKeyHelper.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
        }
        composerImpl.end(true)
        composerImpl.end(false)
        composerImpl.end(false)
    }
    // The restart block runs ComposeBox again with the same modifier and changed flags when the
    // scope is recomposed.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = BoxRestartLambda(modifier, changed, 0)
    }
}

fun drawAlignedPainter(
    scope: PlacementScope,
    placeable: Placeable,
    measurable: Measurable,
    layoutDirection: LayoutDirection,
    parentWidth: Int,
    parentHeight: Int,
    alignment: ThemeHolder
) {
    val data = measurable.parentData()
    @Suppress("UNCHECKED_CAST")
    val localNode = data as? AlignmentData
    // The child's AlignmentData holder takes priority over the alignment argument.
    val align = localNode?.holder ?: alignment
    val childSize = ComposerSetters.pack(placeable.width, placeable.height)
    val parentSize = ComposerSetters.pack(parentWidth, parentHeight)
    val offset = (align as AlignmentImpl).align(childSize, parentSize, layoutDirection)
    scope.place(placeable, offset, 0f)
}

fun rememberSpecState(theme: ThemeHolder, enabled: Boolean, composer: Composer): MeasurePolicy {
    val composerImpl = composer as ComposerImpl
    composerImpl.startReplaceableGroup(56522820)
    val policy: MeasurePolicy
    if (theme == Listener.defaultAlignment && !enabled) {
        // The default combination shares one policy and stores nothing in the composer.
        policy = DEFAULT_STATE
    } else {
        val boxedEnabled: Any = enabled
        composerImpl.startReplaceableGroup(511388516)
        // Both values are always checked, theme before enabled, because `or` does not
        // short-circuit; this call order must stay the same between compositions.
        val themeChanged = composerImpl.changed(theme)
        val anyChanged = composerImpl.changed(boxedEnabled) or themeChanged
        var remembered = composerImpl.rememberedValue()
        if (anyChanged || remembered === RememberSentinel.EMPTY) {
            remembered = BoxMeasurePolicy(theme, enabled)
            composerImpl.updateRememberedValue(remembered)
        }
        composerImpl.end(false)
        policy = remembered as MeasurePolicy
    }
    composerImpl.end(false)
    return policy
}

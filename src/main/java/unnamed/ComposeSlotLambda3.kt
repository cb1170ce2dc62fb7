/*
 * Composable slot wrapper that runs a content lambda under one of several theme settings chosen by
 * variant. Variants 0, 2 and 5 and the default branch provide the body, caption, label or an
 * adjusted label text style from the current typography. Variants 1 and 3 provide accent or
 * secondary content colour around a nested instance of variant 0 or 2, so colour and text style
 * are layered. Variant 4 emits a layout node with a minimum size and composes content inside it,
 * and variant 6 hands content to ContentHost. invoke only forwards to render, which does the
 * switching.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.ui.unit.dp

class ComposeSlotLambda3(
    @JvmField val content: Function2<Any?, Any?, Any?>,
    @JvmField val variant: Int
) : Function2<UiComposer, Int, Unit> {

    /**
     * Every branch starts with the same early exit: when changed masked with 0xb equals 2 and the
     * composer reports it is skipping, the rest of the group is skipped and nothing is emitted
     * again; otherwise the branch composes in full.
     */
    fun render(composer: UiComposer, changed: Int) {
        val zero: Int = 0
        val variant = this.variant
        val content = this.content
        when (variant) {
            0 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The typography is read from the current composition local and cast to
                // AppTypography; any other provided type would throw ClassCastException here.
                val typographyLocal = TypographyLocals.localTypography
                TextStyleProvider.provide(
                    ((composer as UiComposerImpl).consume(typographyLocal) as AppTypography).bodyStyle,
                    content,
                    composer,
                    0
                )
                return
            }
            1 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Content is wrapped in a new ComposeSlotLambda3 of variant 0 keyed 770166432, so
                // the result is accent colour plus body text style; changing the inner variant
                // changes the inner layer.
                LocalProviders.provide(
                    ContentColorLocals.localContentColor.provides(ThemeColors.accentColor(composer)),
                    ComposableLambdas.create(composer, 770166432, ComposeSlotLambda3(content, 0)),
                    composer,
                    48
                )
                return
            }
            2 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val typographyLocal = TypographyLocals.localTypography
                TextStyleProvider.provide(
                    ((composer as UiComposerImpl).consume(typographyLocal) as AppTypography).captionStyle,
                    content,
                    composer,
                    0
                )
                return
            }
            3 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Same layering as variant 1, but secondary colour surrounds variant 2, so content
                // ends up in caption style.
                LocalProviders.provide(
                    ContentColorLocals.localContentColor.provides(ThemeColors.secondaryColor(composer)),
                    ComposableLambdas.create(composer, 2115920639, ComposeSlotLambda3(content, 2)),
                    composer,
                    48
                )
                return
            }
            4 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val base = ModifierCompanion.instance
                val size = SizeDefaults.defaultSize
                // SizeDefaults.defaultSize serves as both the minimum width and the minimum
                // height, in dp.
                val modifier = base.defaultMinSize(size.dp, size.dp)
                val alignment = Alignments.defaultAlignment
                val impl = composer as UiComposerImpl
                // The two replaceable groups, the reusable node and whatever startContent opens
                // are closed in reverse order by the four endGroup calls at the end of this
                // branch; adding a start without its matching end unbalances the composer.
                impl.startReplaceableGroup(733328855)
                val measurePolicy = BoxMeasurePolicies.remember(alignment, false, impl)
                impl.startReplaceableGroup(-1323940314)
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap()
                val factory = NodeSetters.nodeFactory
                val materialized = androidx.compose.ui.layout.materializerOf(modifier)
                // Layout nodes can only be emitted into a node applier.
                if (impl.applier !is NodeApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                // While the composer is inserting, a fresh node comes from the factory; otherwise
                // the existing node is reused.
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                NodeUpdater.set(impl, measurePolicy, NodeSetters.setMeasurePolicy)
                NodeUpdater.set(impl, localMap, NodeSetters.setLocalMap)
                val setKeyHash = NodeSetters.setCompositeKeyHash
                // The key hash is written only on first insertion or when the remembered value
                // differs, so an unchanged node skips the setter.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    SharedHelpers.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                }
                SharedHelpers.startContent(impl, materialized, impl, zero, 2058660585)
                // Content runs with changed flags of zero, inside the node's content group.
                content.invoke(impl, zero)
                impl.endGroup(false)
                // Passing true ends the node begun by startReusableNode; the other three calls
                // close ordinary groups.
                impl.endGroup(true)
                impl.endGroup(false)
                impl.endGroup(false)
                return
            }
            5 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val typographyLocal = TypographyLocals.localTypography
                // The label style surrounds a variant 4 instance, so content is laid out in the
                // minimum-size box under label text style.
                TextStyleProvider.provide(
                    ((composer as UiComposerImpl).consume(typographyLocal) as AppTypography).labelStyle,
                    ComposableLambdas.create(composer, -1567914264, ComposeSlotLambda3(content, 4)),
                    composer,
                    48
                )
                return
            }
            6 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                ContentHost.show(content, composer, 0)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as UiComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val typographyLocal = TypographyLocals.localTypography
                // The label style goes through copyStyle with fixed extra arguments before being
                // provided to content.
                TextStyleProvider.provide(
                    TextStyles.copyStyle(
                        3, 0, 16744447, 0L, 0L, 0L, 0L, null,
                        ((composer as UiComposerImpl).consume(typographyLocal) as AppTypography).labelStyle,
                        null, null, null
                    ),
                    content,
                    composer,
                    0
                )
                return
            }
        }
    }

    /**
     * Each branch calls render with the same arguments; the actual choice by variant happens
     * inside render.
     */
    override fun invoke(composer: UiComposer, changed: Int) {
        when (variant) {
            0 -> render(composer, changed)
            1 -> render(composer, changed)
            2 -> render(composer, changed)
            3 -> render(composer, changed)
            4 -> render(composer, changed)
            5 -> render(composer, changed)
            6 -> render(composer, changed)
            else -> render(composer, changed)
        }
    }
}

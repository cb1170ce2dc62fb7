/*
 * Hosts an Android View inside Compose through expanded composables. AndroidView fills in defaults
 * for the modifier and update callback, then delegates to AndroidViewInternal. AndroidViewInternal
 * gets a ViewHolderFactory from createViewHolder, emits a layout node through a UiNodeApplier, and
 * pushes modifier, density, layout direction, owners, composition locals and callbacks onto that
 * node via updateViewState and the setter tables. Both composables build a dirty mask, skip when
 * no argument changed, and leave a restart block that re-runs them with the same arguments.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.compose.ui.viewinterop.ViewFactoryHolder

/**
 * Used as the default release callback, and as the update callback when none is given.
 */
@JvmField
val DefaultOptions: ViewCallbackLambda = ViewCallbackLambda.DEFAULT_VIEW_LISTENER

// Expanded composable: [composer], [changed] and [defaults] follow the Compose calling convention.
fun AndroidView(
    factory: Function1<*, *>,
    modifier: UiModifier?,
    update: Function1<*, *>?,
    composer: UiComposer,
    changed: Int,
    defaults: Int,
) {
    val impl = composer as UiComposerImpl
    impl.startRestartGroup(-1783766393)
    var dirty: Int
    // Each parameter owns a 3-bit slot starting at bit 1. A slot holds 6 when the argument is
    // defaulted, 4 when the composer reports a new value, 2 when it does not, or the caller's bits
    // when the caller already set them.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (impl.changedInstance(factory)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    val modifierDefault = defaults and 2
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or if (impl.changed(modifier)) 32 else 16
    }
    val updateDefault = defaults and 4
    var currentUpdate = update
    if (updateDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or if (impl.changedInstance(update)) 256 else 128
    }
    // Skips only when bit 0 is clear and every slot reads 2 or 6. For example, factory 2, modifier
    // 0x30 and a changed update 0x100 give 0x132, which masks to 0x12 instead of 146 (0x92), so
    // the body runs.
    if ((dirty and 0x2db) == 146 && impl.skipping()) {
        impl.skipToGroupEnd()
    } else {
        if (modifierDefault != 0) {
            currentModifier = EmptyModifier.INSTANCE
        }
        val defaultCallback = DefaultOptions
        if (updateDefault != 0) {
            currentUpdate = defaultCallback
        }
        // reset goes in as null with defaults 4, so AndroidViewInternal takes its non-reusable
        // branch whenever it runs from here. release is marked 0xc00, its defaulted value, and
        // update's slot moves from bits 7–9 to bits 13–15.
        AndroidViewInternal(
            factory,
            currentModifier,
            null,
            defaultCallback,
            currentUpdate,
            impl,
            (dirty and 0xe) or 0xc00 or (dirty and 0x70) or ((dirty shl 6) and 0xe000),
            4,
        )
    }
    // The restart block captures the resolved arguments together with the original changed and
    // defaults, not the dirty mask.
    val scope = impl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = ComposableRestartLambda(factory, currentModifier, currentUpdate, changed, defaults, 5)
    }
}

/**
 * Uses the same slot scheme over five parameters (factory, modifier, reset, release and update),
 * whose defaults bits are 1, 2, 4, 8 and 0x10.
 */
fun AndroidViewInternal(
    factory: Function1<*, *>,
    modifier: UiModifier?,
    reset: Function1<*, *>?,
    release: Function1<*, *>?,
    update: Function1<*, *>?,
    composer: UiComposer,
    changed: Int,
    defaults: Int,
) {
    val impl = composer as UiComposerImpl
    impl.startRestartGroup(-180024211)
    var dirty: Int
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (impl.changedInstance(factory)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    val modifierDefault = defaults and 2
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or if (impl.changed(modifier)) 32 else 16
    }
    val resetDefault = defaults and 4
    var currentReset = reset
    if (resetDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or if (impl.changedInstance(reset)) 256 else 128
    }
    val releaseDefault = defaults and 8
    var currentRelease = release
    if (releaseDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or if (impl.changedInstance(release)) 2048 else 1024
    }
    val updateDefault = defaults and 0x10
    if (updateDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or if (impl.changedInstance(update)) 16384 else 8192
    }
    var currentUpdate: Function1<*, *>?
    if ((dirty and 0xb6db) == 9362 && impl.skipping()) {
        impl.skipToGroupEnd()
        currentUpdate = update
    } else {
        if (modifierDefault != 0) {
            currentModifier = EmptyModifier.INSTANCE
        }
        if (resetDefault != 0) {
            currentReset = null
        }
        // Set first so a defaulted release can share DefaultOptions, then replaced by the caller's
        // update unless update is defaulted.
        currentUpdate = DefaultOptions
        if (releaseDefault != 0) {
            currentRelease = currentUpdate
        }
        if (updateDefault == 0) {
            currentUpdate = update
        }
        val keyHash = impl.compoundKeyHash
        val materialized = ModifierMaterializer.materialize(impl, currentModifier)
        val density = impl.consume(CompositionLocalKeys.DENSITY) as Density?
        val layoutDirection = impl.consume(CompositionLocalKeys.LAYOUT_DIRECTION) as LayoutDirectionValue?
        val localMap = impl.currentCompositionLocalMap()
        val lifecycleOwner = impl.consume(AndroidLocalKeys.LIFECYCLE_OWNER) as LifecycleHolder?
        val savedStateOwner = impl.consume(AndroidLocalKeys.SAVED_STATE_OWNER) as SavedStateOwner?
        val applier = impl.applier
        if (currentReset != null) {
            // With a reset callback the holder is emitted as a reusable node.
            impl.startReplaceableGroup(-88753355)
            val holderFactory = createViewHolder(factory, impl)
            impl.startReplaceableGroup(1405779621)
            if (applier !is UiNodeApplier) {
                ComposablesSupport.invalidApplier()
            }
            impl.startReusableNode()
            // createNode runs the factory lambda only while inserting. On recomposition the
            // existing node is reused and holderFactory goes unused.
            if (impl.inserting) {
                impl.createNode(NodeFactoryLambda(7, holderFactory))
            } else {
                impl.useNode()
            }
            updateViewState(impl, materialized, keyHash, density, lifecycleOwner, savedStateOwner, layoutDirection, localMap)
            SharedHelpers.updateValue(impl, currentReset, ViewHolderSetters.RESET)
            SharedHelpers.updateValue(impl, currentUpdate, ViewHolderSetters.UPDATE)
            SharedHelpers.updateValue(impl, currentRelease, ViewHolderSetters.RELEASE)
            // end(true) closes the node, then the two replaceable groups opened above close in
            // reverse order.
            impl.end(true)
            impl.end(false)
            impl.end(false)
        } else {
            impl.startReplaceableGroup(-88752490)
            val holderFactory = createViewHolder(factory, impl)
            impl.startReplaceableGroup(1886828752)
            if (applier !is UiNodeApplier) {
                ComposablesSupport.invalidApplier()
            }
            impl.startGroup(125, null, null, 1)
            impl.nodeExpected = true
            if (impl.inserting) {
                impl.createNode(NodeFactoryLambda(6, holderFactory))
            } else {
                impl.useNode()
            }
            updateViewState(impl, materialized, keyHash, density, lifecycleOwner, savedStateOwner, layoutDirection, localMap)
            // Without reset, update and release go through the _NO_REUSE setters and no reset
            // setter is applied.
            SharedHelpers.updateValue(impl, currentUpdate, ViewHolderSetters.UPDATE_NO_REUSE)
            SharedHelpers.updateValue(impl, currentRelease, ViewHolderSetters.RELEASE_NO_REUSE)
            impl.end(true)
            impl.end(false)
            impl.end(false)
        }
    }
    val scope = impl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = AndroidViewRestartLambda(
            factory,
            currentModifier,
            currentReset,
            currentRelease,
            currentUpdate,
            changed,
            defaults,
        )
    }
}

/**
 * Throws IllegalStateException when node.j is null. The cast to ViewFactoryHolder<T> is unchecked.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> requireViewFactoryHolder(node: androidx.compose.ui.node.a): ViewFactoryHolder<T> =
    checkNotNull(node.j) as ViewFactoryHolder<T>

/**
 * Runs in its own replaceable group on every call. It captures the context, parent composition,
 * saveable registry, host view and the compound key hash at this position.
 */
fun createViewHolder(factory: Function1<*, *>, composer: UiComposer): ViewHolderFactory {
    val impl = composer as UiComposerImpl
    impl.startReplaceableGroup(2030558801)
    val keyHash = impl.compoundKeyHash
    val context = impl.consume(AndroidLocalKeys.CONTEXT) as Context?
    val parentComposition = ComposablesSupport.rememberParentComposition(impl)
    val registry = impl.consume(SaveableKeys.REGISTRY) as SaveableRegistry?
    val view = impl.consume(AndroidLocalKeys.VIEW) as View?
    val holderFactory = ViewHolderFactory(context, factory, parentComposition, registry, keyHash, view)
    impl.end(false)
    return holderFactory
}

/**
 * Called between the node's creation or reuse and end(true) in both branches. Each updateValue
 * receives the composer, a value and the setter for it.
 */
fun updateViewState(
    composer: UiComposer,
    modifier: UiModifier?,
    keyHash: Int,
    density: Density?,
    lifecycleOwner: LifecycleHolder?,
    savedStateOwner: SavedStateOwner?,
    layoutDirection: LayoutDirectionValue?,
    localMap: CompositionLocalValues?,
) {
    SharedHelpers.updateValue(composer, localMap, NodeSetters.SET_LOCAL_MAP)
    SharedHelpers.updateValue(composer, modifier, ViewHolderSetters.MODIFIER)
    SharedHelpers.updateValue(composer, density, ViewHolderSetters.DENSITY)
    SharedHelpers.updateValue(composer, lifecycleOwner, ViewHolderSetters.LIFECYCLE_OWNER)
    SharedHelpers.updateValue(composer, savedStateOwner, ViewHolderSetters.SAVED_STATE_OWNER)
    SharedHelpers.updateValue(composer, layoutDirection, ViewHolderSetters.LAYOUT_DIRECTION)
    val setKeyHash = NodeSetters.SET_KEY_HASH
    val impl = composer as UiComposerImpl
    // The key hash is reapplied when the node is new or the remembered hash differs, as when a
    // reused node lands where compoundKeyHash has changed.
    if (impl.inserting || impl.rememberedValue() != keyHash) {
        ComposeHashHelper.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
    }
}

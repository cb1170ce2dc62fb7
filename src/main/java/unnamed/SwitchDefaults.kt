/*
 * Draws a toggle switch. Switch resolves defaulted arguments and remembers an AnchoredSwitchState
 * whose two anchors are 0 and the thumb path in pixels. It launches effects that keep that state
 * in step with the checked argument, and lays out a draggable box that is also toggleable when a
 * callback is given. SwitchImpl then draws the track and a circular, elevated thumb inside that
 * box. Both methods pack per-argument change flags into three-bit slots of changed and dirty, and
 * skip their body when no slot reports a change. The companion constants supply the sizes,
 * elevations and drag velocity threshold that both methods read.
 */
package unnamed

import androidx.compose.material.MinimumInteractiveModifier
import androidx.compose.ui.graphics.Color

/**
 * Everything lives in the companion object, so Switch and SwitchImpl are called as static methods.
 */
abstract class SwitchDefaults {

    companion object {
        /**
         * Also the layout width, because switchWidth copies it; with a thumbDiameter of 20 this
         * gives thumbPathLength = 34 - 20 = 14.
         */
        @JvmField
        val trackWidth: Float = 34f

        @JvmField
        val trackStrokeWidth: Float = 14f

        /**
         * Sets the thumb's size in SwitchImpl and, through switchHeight, the switch's layout
         * height.
         */
        @JvmField
        val thumbDiameter: Float = 20f

        /**
         * Radius handed to rememberRipple for the thumb's press indication in SwitchImpl.
         */
        @JvmField
        val thumbRippleRadius: Float = 24f

        /**
         * Applied around the draggable modifier by androidx.compose.foundation.layout.a.p when
         * Switch builds its layout modifier.
         */
        @JvmField
        val switchPadding: Float = 2f

        /**
         * Together with switchHeight below, gives the final size of the Switch layout box: 34 by
         * 20.
         */
        @JvmField
        val switchWidth: Float = trackWidth

        @JvmField
        val switchHeight: Float = thumbDiameter

        // Distance the thumb travels between the unchecked and checked anchors
        @JvmField
        val thumbPathLength: Float = switchWidth - switchHeight

        /**
         * Passed unchanged into each AnchoredSwitchState that Switch creates.
         */
        @JvmField
        val animationSpec: TweenAnimationSpec = TweenAnimationSpec(100, null, 6)

        /**
         * Thumb elevation while SwitchImpl's InteractionList is empty; it drives the shadow and
         * adds to the absolute elevation used for the surface overlay.
         */
        @JvmField
        val thumbDefaultElevation: Float = 1f

        /**
         * Replaces the default of 1 while interactions are recorded, which raises the overlay's
         * absolute elevation by 5.
         */
        @JvmField
        val thumbPressedElevation: Float = 6f

        /**
         * Switch converts this to pixels and wraps it in SwitchVelocityThreshold; the pixel value
         * is also a remember key, so a density change rebuilds the anchored state.
         */
        @JvmField
        val velocityThreshold: Float = 125f

        /**
         * Composes the switch. A null onCheckedChange makes it neither toggleable nor draggable.
         * Bits of defaults mark arguments that take their default (4 modifier, 8 enabled, 0x10
         * interaction source, 0x20 colors; bits 1 and 2 cover checked and onCheckedChange).
         * changed holds the caller's change slots, three bits per argument starting at bit 1, and
         * the function completes them in dirty.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun Switch(
            checked: Boolean,
            onCheckedChange: ((Boolean) -> Unit)?,
            modifier: UiModifier?,
            enabled: Boolean,
            interactionSource: MutableInteractionStream?,
            colors: SwitchColorSet?,
            composer: ComposeContext,
            changed: Int,
            defaults: Int
        ) {
            // Opens the group that endRestartGroup closes at the end; the scope returned there
            // gets the lambda that calls Switch again.
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startRestartGroup(25866825)
            var dirty: Int
            // An argument's slot becomes 6 when its default bit is set. When the caller left it 0,
            // it becomes 4 or 2, depending on whether the composer reports the value changed or
            // equal. Otherwise it stays as given. Example: checked left as 0 and equal to last
            // time becomes 2.
            if ((defaults and 1) != 0) {
                dirty = changed or 6
            } else if ((changed and 0xe) == 0) {
                dirty = (if (composerImpl.changedBoolean(checked)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((defaults and 2) != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(onCheckedChange)) 32 else 16)
            }
            // The default bits are kept in locals because the defaults block below tests them
            // again.
            val modifierDefault = defaults and 4
            var currentModifier: UiModifier?
            if (modifierDefault != 0) {
                dirty = dirty or 0x180
                currentModifier = modifier
            } else if ((changed and 0x380) == 0) {
                currentModifier = modifier
                dirty = dirty or (if (composerImpl.changed(modifier)) 256 else 128)
            } else {
                currentModifier = modifier
            }
            val enabledDefault = defaults and 8
            if (enabledDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composerImpl.changedBoolean(enabled)) 2048 else 1024)
            }
            var currentEnabled = enabled
            val interactionDefault = defaults and 0x10
            var currentInteractionSource: MutableInteractionStream?
            if (interactionDefault != 0) {
                dirty = dirty or 0x6000
                currentInteractionSource = interactionSource
            } else if ((0xe000 and changed) == 0) {
                currentInteractionSource = interactionSource
                dirty = dirty or (if (composerImpl.changed(interactionSource)) 16384 else 8192)
            } else {
                currentInteractionSource = interactionSource
            }
            // A defaulted colors argument gets 65536, which is the value 2 (unchanged) in its
            // slot. The real default colors are fetched later, and the slot is cleared at that
            // point.
            var currentColors: SwitchColorSet?
            if ((changed and 0x70000) == 0) {
                val colorsDirty: Int
                if ((defaults and 0x20) == 0) {
                    currentColors = colors
                    colorsDirty = if (composerImpl.changed(colors)) 131072 else 65536
                } else {
                    currentColors = colors
                    colorsDirty = 65536
                }
                dirty = dirty or colorsDirty
            } else {
                currentColors = colors
            }
            // 0x5b6db keeps bit 0 plus the low and high bit of each slot. 74898 demands bit 0
            // clear and every slot reading 2 or 6. So a single changed argument (4), or a set bit
            // 0, forces the body to run even when the composer could skip.
            if ((0x5b6db and dirty) == 74898 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                // Defaults are resolved between startDefaults and endDefaults so the runtime can
                // skip this block on recomposition.
                composerImpl.startDefaults()
                val empty = ComposerConstants.EMPTY
                var companionModifier: UiModifier = UiModifierCompanion.INSTANCE
                // With bit 0 of changed set and the defaults still valid, the stored defaults
                // group is skipped and modifier is used as passed. A defaulted colors slot is
                // still cleared, as in the other branch.
                if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                    composerImpl.skipToGroupEnd()
                    dirty = if ((defaults and 0x20) != 0) dirty and 0x70000.inv() else dirty
                    currentModifier = modifier
                } else {
                    // A defaulted modifier becomes the empty companion modifier, and a defaulted
                    // enabled becomes true.
                    if (modifierDefault != 0) {
                        currentModifier = companionModifier
                    } else {
                        currentModifier = modifier
                    }
                    if (enabledDefault != 0) {
                        currentEnabled = true
                    }
                    if (interactionDefault != 0) {
                        // A defaulted interaction source is read from the slot table and created
                        // only while the slot still holds EMPTY.
                        composerImpl.startReplaceableGroup(-492369756)
                        val remembered = composerImpl.rememberedValue()
                        val source = if (remembered === empty) InteractionSources.createRemembered(composerImpl) else remembered
                        composerImpl.end(false)
                        currentInteractionSource = source as MutableInteractionStream
                    }
                    // Default colors are fetched only when none were passed. Their slot is zeroed
                    // so that SwitchImpl compares the resolved colors itself.
                    if ((defaults and 0x20) != 0) {
                        currentColors = SwitchColorDefaults.colors(0L, 0L, 0.0f, 0L, 0L, composerImpl, 1023)
                        dirty = dirty and 0x70000.inv()
                    }
                }
                composerImpl.endDefaults()
                val densityLocal = CompositionLocals.localDensity
                // Anchor distance in pixels: thumbPathLength (14) converted with the current
                // density.
                val thumbPathPx = (composerImpl.consume(densityLocal) as PixelDensity).dpToPx(thumbPathLength)
                composerImpl.startReplaceableGroup(-492369756)
                // A flag remembered once for this call site. SwitchStateCollector receives it, and
                // its value keys the sync effect below.
                var rememberedCheck = composerImpl.rememberedValue()
                if (rememberedCheck === empty) {
                    rememberedCheck = StateFactory.mutableStateOf(false)
                    composerImpl.updateRememberedValue(rememberedCheck)
                }
                composerImpl.end(false)
                val forceAnimationCheck = rememberedCheck as MutableValueState
                val velocityPx = (composerImpl.consume(densityLocal) as PixelDensity).dpToPx(velocityThreshold)
                composerImpl.startReplaceableGroup(511388516)
                // The anchored state is rebuilt whenever either pixel value changes, for example
                // after a density change; otherwise it is reused from the slot table.
                val keysChanged = composerImpl.changed(thumbPathPx) or composerImpl.changed(velocityPx)
                var rememberedState = composerImpl.rememberedValue()
                if (keysChanged || rememberedState === empty) {
                    val spec = animationSpec
                    // The builder is filled with the two positions 0 and thumbPathPx, then wrapped
                    // in a DraggableAnchorsMap.
                    val anchorsLambda = AnchorsConfigLambda(0.0f, thumbPathPx, 7)
                    val builder = AnchorsBuilder()
                    anchorsLambda.invoke(builder)
                    val anchorsMap = builder.anchors
                    val anchors = DraggableAnchorsMap(anchorsMap)
                    val newState = AnchoredSwitchState(
                        checked,
                        AnchoredDefaults.positionalThreshold,
                        SwitchVelocityThreshold(velocityPx),
                        spec,
                        AnchoredDefaults.confirmValueChange
                    )
                    rememberedState = newState
                    // The anchors go in before snapTo(checked), so the new state is set to the
                    // current checked value against the range it was just given.
                    newState.anchorsState.value = anchors
                    newState.snapTo(checked)
                    composerImpl.updateRememberedValue(rememberedState)
                }
                composerImpl.end(false)
                val switchState = rememberedState as AnchoredSwitchState
                val implDirty = dirty shr 3
                // Holding onCheckedChange and checked in updated states lets the collector read
                // the latest values without being rebuilt. The collector is remembered for as long
                // as these state objects and switchState stay the same.
                val currentOnCheckedChange = StateFactory.rememberUpdatedState(onCheckedChange, composerImpl)
                val currentChecked = StateFactory.rememberUpdatedState(checked, composerImpl)
                composerImpl.startReplaceableGroup(-1650294856)
                val collectorChanged = composerImpl.changed(switchState) or composerImpl.changed(currentChecked) or
                    composerImpl.changed(currentOnCheckedChange) or composerImpl.changed(forceAnimationCheck)
                var collector = composerImpl.rememberedValue()
                if (collectorChanged || collector === empty) {
                    collector = SwitchStateCollector(switchState, currentChecked, currentOnCheckedChange, forceAnimationCheck, null)
                    composerImpl.updateRememberedValue(collector)
                }
                val collectorBlock = collector as Function2<Any?, Any?, Any?>
                composerImpl.end(false)
                // The collector runs in an effect keyed only by switchState, so it restarts when
                // the state is rebuilt, not on every checked change.
                Effects.launchedEffectWithKey(switchState, collectorBlock, composerImpl)
                val forceKey = forceAnimationCheck.value as Boolean
                composerImpl.startReplaceableGroup(-1650294491)
                val syncChanged = composerImpl.changedBoolean(checked) or composerImpl.changed(switchState)
                var sync = composerImpl.rememberedValue()
                if (syncChanged || sync === empty) {
                    // The sync block is rebuilt when checked or switchState changes.
                    sync = SwitchCheckedEffect(checked, switchState, null)
                    composerImpl.updateRememberedValue(sync)
                }
                val syncBlock = sync as Function2<Any?, Any?, Any?>
                composerImpl.end(false)
                // Keyed by checked and by forceAnimationCheck's value, so the effect relaunches on
                // each new checked value and on each flip of that flag.
                Effects.launchedEffectWithKeys(checked, forceKey, syncBlock, composerImpl)
                // The layout direction read here reaches draggable as its isRtl argument.
                val isRtl = composerImpl.consume(CompositionLocals.localLayoutDirection) == LayoutDirectionType.Rtl
                val toggleModifier: UiModifier
                // Without onCheckedChange the switch gets neither toggleable nor
                // MinimumInteractiveModifier.b, only the plain companion modifier.
                if (onCheckedChange != null) {
                    toggleModifier = ComposeHelpers.toggleable(
                        companionModifier,
                        checked,
                        currentInteractionSource,
                        null,
                        currentEnabled,
                        SemanticsRole(2),
                        onCheckedChange
                    )
                } else {
                    toggleModifier = companionModifier
                }
                if (onCheckedChange != null) {
                    companionModifier = MinimumInteractiveModifier.b
                }
                // Order: the caller's modifier, then the minimum-interactive modifier or the
                // companion, then the toggle modifier.
                val combinedModifier = currentModifier!!.then(companionModifier).then(toggleModifier)
                val dragOrientation = DragOrientation.Horizontal
                // Dragging needs both enabled and a callback, while toggleable is attached
                // whenever there is a callback and receives enabled as an argument.
                val dragEnabled = currentEnabled && onCheckedChange != null
                // draggable drives switchState's draggableState horizontally. It shares the
                // interaction source with toggleable and passes DragStoppedHandler for the end of
                // a drag. The result is then wrapped with Alignments.centerStart, switchPadding
                // and a size of switchWidth by switchHeight (34 by 20).
                val layoutModifier = androidx.compose.foundation.layout.d.f(
                    androidx.compose.foundation.layout.a.p(
                        androidx.compose.foundation.layout.d.n(
                            DraggableModifiers.draggable(
                                combinedModifier,
                                switchState.draggableState,
                                dragOrientation,
                                dragEnabled,
                                currentInteractionSource,
                                false,
                                DragStoppedHandler(switchState, null),
                                isRtl,
                                32
                            ),
                            Alignments.centerStart
                        ),
                        switchPadding
                    ),
                    switchWidth,
                    switchHeight
                )
                // Emits a layout node measured by BoxLayout's policy with Alignments.topStart; the
                // groups opened here are closed together by endLayoutGroups.
                composerImpl.startReplaceableGroup(733328855)
                val measurePolicy = BoxLayout.rememberMeasurePolicy(Alignments.topStart, false, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentCompositionLocalMap()
                val nodeFactory = ComposeUiNodeCallbacks.constructor
                val skippableContent = androidx.compose.ui.layout.a.i(layoutModifier)
                // Layout nodes can only be emitted through a NodeApplier; any other applier
                // reports an error and the call throws.
                if (composerImpl.applier !is NodeApplier) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                // A new node is created on first composition, and later passes reuse the existing
                // one.
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdater.set(composerImpl, measurePolicy, ComposeUiNodeCallbacks.setMeasurePolicy)
                NodeUpdater.set(composerImpl, localMap, ComposeUiNodeCallbacks.setCompositionLocalMap)
                val setKeyHash = ComposeUiNodeCallbacks.setCompositeKeyHash
                // The composite key hash is written only on insert, or when the stored value
                // differs.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    LayoutHelpers.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }
                LayoutHelpers.applyMaterializer(0, skippableContent, NodeSkippableUpdater(composerImpl), composerImpl, 2058660585)
                val boxScope = androidx.compose.foundation.layout.b.a
                // SwitchImpl's colors follow the anchored state's current value rather than the
                // checked argument directly.
                val thumbChecked = switchState.currentValueState.value as Boolean
                composerImpl.startReplaceableGroup(-1650292938)
                val stateChanged = composerImpl.changed(switchState)
                var valueProvider = composerImpl.rememberedValue()
                if (stateChanged || valueProvider === empty) {
                    // The thumb value provider is rebuilt only when switchState changes, so
                    // SwitchImpl's instance comparison on it stays equal otherwise.
                    valueProvider = AnchoredStateLambda(switchState, 6)
                    composerImpl.updateRememberedValue(valueProvider)
                }
                val thumbValue = valueProvider as Function0<*>
                composerImpl.end(false)
                // The final flags argument is built as follows. 6 marks boxScope as static. The
                // enabled, colors and interaction source slots move from dirty (0x1c00 shifted
                // right 3, 0x70000 shifted right 6, 0xe000 shifted left 3) into SwitchImpl's
                // 0x380, 0x1c00 and 0x70000. The checked and thumbValue slots stay 0, so
                // SwitchImpl compares those itself.
                SwitchImpl(
                    boxScope,
                    thumbChecked,
                    currentEnabled,
                    currentColors!!,
                    thumbValue,
                    currentInteractionSource,
                    composerImpl,
                    (implDirty and 0x380) or 6 or ((dirty shr 6) and 0x1c00) or ((dirty shl 3) and 0x70000)
                )
                LayoutHelpers.endLayoutGroups(composerImpl, false, true, false, false)
            }
            // The restart scope gets a lambda that calls Switch again with the resolved modifier,
            // enabled, interaction source and colors, plus the original changed and defaults.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.block = RecomposeLambda(
                    checked,
                    onCheckedChange,
                    currentModifier,
                    currentEnabled,
                    currentInteractionSource,
                    currentColors,
                    changed,
                    defaults,
                    1
                )
            }
        }

        /**
         * Draws the track and thumb inside boxScope. Colors come from a four-way choice on enabled
         * and checked, the thumb is offset by thumbValue, and it is raised while interactions are
         * active. The change slots are boxScope 0xe, checked 0x70, enabled 0x380, colors 0x1c00,
         * thumbValue 0xe000 and interaction source 0x70000, filled the same way as in Switch.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun SwitchImpl(
            boxScope: BoxLayoutScope,
            checked: Boolean,
            enabled: Boolean,
            colors: SwitchColorSet,
            thumbValue: Function0<*>,
            interactionSource: InteractionStream?,
            composer: ComposeContext,
            changed: Int
        ) {
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startRestartGroup(70908914)
            var dirty: Int
            if ((changed and 0xe) == 0) {
                dirty = (if (composerImpl.changed(boxScope)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composerImpl.changedBoolean(checked)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composerImpl.changedBoolean(enabled)) 256 else 128)
            }
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composerImpl.changed(colors)) 2048 else 1024)
            }
            if ((0xe000 and changed) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(thumbValue)) 16384 else 8192)
            }
            val fullDirty = if ((0x70000 and changed) == 0) {
                dirty or (if (composerImpl.changed(interactionSource)) 131072 else 65536)
            } else {
                dirty
            }
            // Same skip rule as in Switch: every slot must read 2 or 6, and bit 0 must be clear.
            if ((fullDirty and 0x5b6db) == 74898 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                composerImpl.startReplaceableGroup(-492369756)
                var rememberedList = composerImpl.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (rememberedList === empty) {
                    // The interaction list is created once and kept for this call site.
                    rememberedList = InteractionList()
                    composerImpl.updateRememberedValue(rememberedList)
                }
                composerImpl.end(false)
                val interactions = rememberedList as InteractionList
                composerImpl.startReplaceableGroup(-1650291661)
                // The collector is rebuilt and relaunched when the interaction source changes; it
                // receives both the source and the remembered list.
                val collectChanged = composerImpl.changed(interactionSource) or composerImpl.changed(interactions)
                var collector = composerImpl.rememberedValue()
                if (collectChanged || collector === empty) {
                    collector = InteractionCollector(interactionSource, interactions, null)
                    composerImpl.updateRememberedValue(collector)
                }
                val collectorBlock = collector as Function2<Any?, Any?, Any?>
                composerImpl.end(false)
                Effects.launchedEffectWithKey(interactionSource, collectorBlock, composerImpl)
                // Raise the thumb while any interaction is active
                val elevation = if (!interactions.isEmpty()) thumbPressedElevation else thumbDefaultElevation
                composerImpl.startReplaceableGroup(-1176343362)
                // Example: disabled and checked picks disabledCheckedTrackColor, while enabled and
                // unchecked picks uncheckedTrackColor.
                val trackColor = if (enabled) {
                    if (checked) colors.checkedTrackColor else colors.uncheckedTrackColor
                } else {
                    if (checked) colors.disabledCheckedTrackColor else colors.disabledUncheckedTrackColor
                }
                // Held in an updated state so that the remembered DrawLambda, keyed on the state
                // object, reads new colors without being recreated.
                val trackColorState = StateFactory.rememberUpdatedState(Color(trackColor), composerImpl)
                composerImpl.end(false)
                val companionModifier = UiModifierCompanion.INSTANCE
                // The track is aligned to the start of the box and drawn by DrawLambda through
                // androidx.compose.foundation.a.b.
                val trackModifier = boxScope.align(companionModifier, Alignments.centerStart).then(androidx.compose.foundation.layout.d.c)
                composerImpl.startReplaceableGroup(-1650290721)
                val trackChanged = composerImpl.changed(trackColorState)
                var drawTrack = composerImpl.rememberedValue()
                if (trackChanged || drawTrack === empty) {
                    drawTrack = DrawLambda(trackColorState, 1)
                    composerImpl.updateRememberedValue(drawTrack)
                }
                val drawBlock = drawTrack as Function1<Any?, Any?>
                composerImpl.end(false)
                androidx.compose.foundation.a.b(trackModifier, drawBlock, composerImpl, 0)
                composerImpl.startReplaceableGroup(-66424183)
                val thumbColor = if (enabled) {
                    if (checked) colors.checkedThumbColor else colors.uncheckedThumbColor
                } else {
                    if (checked) colors.disabledCheckedThumbColor else colors.disabledUncheckedThumbColor
                }
                val thumbColorState = StateFactory.rememberUpdatedState(Color(thumbColor), composerImpl)
                composerImpl.end(false)
                val overlay = composerImpl.consume(ElevationLocals.localElevationOverlay) as ElevationOverlay?
                val absoluteElevation = (composerImpl.consume(ElevationLocals.localAbsoluteElevation) as ElevationValue).value + elevation
                composerImpl.startReplaceableGroup(-539243554)
                val resolvedThumbColor: Long
                // Surface-colored thumbs get the elevation overlay applied
                if ((thumbColorState.value as Color).color ==
                    (composerImpl.consume(PaletteLocals.localPalette) as ColorPalette).getSurface() && overlay != null
                ) {
                    val baseColor = (thumbColorState.value as Color).color
                    // The overlay is applied at absoluteElevation, so the enclosing elevation also
                    // affects the tint; the cast requires a DefaultElevationOverlay.
                    resolvedThumbColor = (overlay as DefaultElevationOverlay).apply(baseColor, absoluteElevation, composerImpl, 0)
                } else {
                    resolvedThumbColor = (thumbColorState.value as Color).color
                }
                composerImpl.end(false)
                // Thumb color changes between states are animated rather than set at once.
                val animatedThumbColor = ColorAnimations.animateColor(resolvedThumbColor, null, composerImpl, 0, 14)
                val thumbModifier = boxScope.align(companionModifier, Alignments.centerStart)
                composerImpl.startReplaceableGroup(-1650290103)
                // The offset lambda is keyed on the thumbValue instance, which Switch keeps the
                // same for as long as switchState stays the same.
                val offsetChanged = composerImpl.changedInstance(thumbValue)
                var offset = composerImpl.rememberedValue()
                if (offsetChanged || offset === empty) {
                    offset = OffsetLambda(1, thumbValue)
                    composerImpl.updateRememberedValue(offset)
                }
                val offsetBlock = offset as Function1<Any?, Any?>
                composerImpl.end(false)
                val offsetModifier = androidx.compose.foundation.layout.a.l(thumbModifier, offsetBlock)
                // rememberRipple receives false, the thumbRippleRadius of 24 and color 0L. It is
                // attached through composed together with the interaction source, and the thumb is
                // then sized to thumbDiameter (20).
                val ripple = Ripples.rememberRipple(false, thumbRippleRadius, 0L, composerImpl, 54, 4)
                val thumbSizeModifier = androidx.compose.foundation.layout.d.e(
                    ModifierComposer.composed(offsetModifier, InspectorInfos.noInspectorInfo, IndicationLambda(0, ripple, interactionSource)),
                    thumbDiameter
                )
                val circle = Shapes.circle
                // The thumb gets a shadow at the current elevation and a fill in the animated
                // color, both using the circle shape.
                androidx.compose.foundation.layout.a.d(
                    androidx.compose.foundation.a.e(
                        androidx.compose.ui.draw.a.i(thumbSizeModifier, elevation, circle),
                        (animatedThumbColor.value as Color).color,
                        circle
                    ),
                    composerImpl
                )
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // The restart lambda calls SwitchImpl again with the same arguments and the
                // original changed.
                scope.block = SwitchImplRestart(boxScope, checked, enabled, colors, thumbValue, interactionSource, changed)
            }
        }
    }
}

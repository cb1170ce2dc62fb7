/*
 * Implements a composable body that takes a composer and an int; `variant`, fixed by one of three
 * constructors, picks what runs. Each constructor packs its seven arguments into the six value
 * fields plus callback in its own order, and invoke casts them back by field, so a constructor and
 * its branch must change together. Variant 0 remembers a StateSyncAction built from all seven
 * values and hands it to ComposeEffects.sideEffect. Variant 1 emits a full-size Box whose modifier
 * carries a MultiAction and a DispatchAction. Any other variant emits a box holding an optional
 * icon button and a column of title, optional subtitle, primary button and optional outlined
 * button.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

// One lambda class for three composable bodies; `variant` picks the body.
class ComposeContentLambda9 private constructor(
    @JvmField val variant: Int,
    @JvmField val firstValue: Any?,
    @JvmField val secondValue: Any?,
    @JvmField val callback: Function<*>?,
    @JvmField val thirdValue: Any?,
    @JvmField val fourthValue: Any?,
    @JvmField val fifthValue: Any?,
    @JvmField val sixthValue: Any?,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Variant 0 stores its arguments out of parameter order: s→firstValue, h1→secondValue,
     * function→callback, w→thirdValue, h2→fourthValue, w1→fifthValue, h3→sixthValue, and the
     * variant 0 branch of invoke relies on exactly this placement.
     */
    constructor(
        h1: IntStateHolder?,
        h2: IntStateHolder?,
        h3: IntStateHolder?,
        w: MutableState3?,
        w1: MutableState3?,
        s: String?,
        function: Function1<*, *>?,
    ) : this(
        variant = 0,
        firstValue = s,
        secondValue = h1,
        callback = function,
        thirdValue = w,
        fourthValue = h2,
        fifthValue = w1,
        sixthValue = h3,
    )

    /**
     * Variant 1 stores e1→firstValue, e2→secondValue, function→callback, w→thirdValue,
     * w2→fourthValue, w1→fifthValue, w3→sixthValue, so w1 and w2 land in swapped positions
     * relative to the parameter list.
     */
    constructor(
        w: MutableState3?,
        w1: MutableState3?,
        w2: MutableState3?,
        w3: MutableState3?,
        e1: CaptionTemplate?,
        e2: CaptionTemplate?,
        function: Function1<*, *>?,
    ) : this(
        variant = 1,
        firstValue = e1,
        secondValue = e2,
        callback = function,
        thirdValue = w,
        fourthValue = w2,
        fifthValue = w1,
        sixthValue = w3,
    )

    /**
     * Variant 2 is served by invoke's else branch, which takes every variant other than 0 and 1:
     * s→firstValue, function→secondValue, function2→callback, s2→thirdValue, s1→fourthValue,
     * s3→fifthValue, function1→sixthValue.
     */
    constructor(
        function: Function0<*>?,
        s: String?,
        s1: String?,
        function1: Function0<*>?,
        function2: Function0<*>?,
        s2: String?,
        s3: String?,
    ) : this(
        variant = 2,
        firstValue = s,
        secondValue = function,
        callback = function2,
        thirdValue = s2,
        fourthValue = s1,
        fifthValue = s3,
        sixthValue = function1,
    )

    /**
     * Branch 0 and the else branch cast composer to ComposerImplementation unconditionally, so a
     * null composer fails there; branch 1 casts it only inside its skip check.
     */
    operator fun invoke(composer: Composer?, i: Int) {
        // Remembered values identical to this marker are treated as absent, so a fresh value is
        // built and stored.
        val emptyMarker = RememberDefaults.EMPTY
        val zero: Int = 0
        when (variant) {
            0 -> {
                // Skip when the inputs are unchanged and the composer allows skipping.
                if ((i and 0xb) == 2) {
                    // Skipping is only considered when i masked with 0xb is exactly 2: i = 2 or i
                    // = 6 qualify (6 and 0xb = 2), while i = 3 does not. Even then the body still
                    // runs unless isSkipping() is true.
                    val composerImpl = composer as ComposerImplementation
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // The composer is cast again here because the cast above only happens when the
                // mask test passes.
                val jv = composer as ComposerImplementation
                // This group brackets the changed() checks and the remember slot, and it is closed
                // with end(false) before the side effect is registered.
                jv.startReplaceableGroup(877407800)
                // Each changed() call uses a slot in a fixed order. The Boolean `or`, unlike `||`,
                // evaluates all seven even after one reports a change, which keeps that order the
                // same across compositions.
                val caption = firstValue as String?
                val firstChanged = jv.changed(caption)
                val audioMinutes = secondValue as IntStateHolder?
                val changed1 = firstChanged or jv.changed(audioMinutes)
                val setAudioMinutes = callback as Function1<*, *>?
                val changed2 = changed1 or jv.changed(setAudioMinutes)
                val audioSeconds = thirdValue as MutableState3?
                val changed3 = changed2 or jv.changed(audioSeconds)
                val videoMinutes = fourthValue as IntStateHolder?
                val changed4 = changed3 or jv.changed(videoMinutes)
                val setVideoMinutes = fifthValue as MutableState3?
                val changed5 = changed4 or jv.changed(setVideoMinutes)
                val setVideoSeconds = sixthValue as IntStateHolder?
                val anyChanged = changed5 or jv.changed(setVideoSeconds)
                var remembered = jv.rememberedValue()
                // The first composition sees the empty marker and builds the action. Later ones
                // reuse the stored StateSyncAction unless one of the seven captured values
                // changed; for example, a new caption string forces a rebuild.
                if (anyChanged || remembered === emptyMarker) {
                    // StateSyncAction receives the fields in the order secondValue, fourthValue,
                    // sixthValue, thirdValue, fifthValue, firstValue, callback, which matches
                    // neither the constructor nor the field order.
                    remembered = StateSyncAction(
                        audioMinutes,
                        videoMinutes,
                        setVideoSeconds,
                        audioSeconds,
                        setVideoMinutes,
                        caption,
                        setAudioMinutes
                    )
                    jv.updateRememberedValue(remembered)
                }
                // The stored value is cast back to a no-argument function, so anything else stored
                // in this slot would fail the cast.
                val syncAction = remembered as Function0<*>?
                jv.end(false)
                // The remembered instance is passed rather than a new one, so an unchanged
                // composition hands the same action to ComposeEffects.sideEffect.
                ComposeEffects.sideEffect(syncAction, jv, 0)
                return
            }

            1 -> {
                if ((i and 0xb) == 2) {
                    val composerImpl = composer as ComposerImplementation
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Nothing is remembered in this branch, so both actions below are rebuilt on every
                // run that is not skipped.
                val fillMaxSize = androidx.compose.ui.Modifier.fillMaxSize()
                // skuStateFlow (firstValue) feeds the MultiAction, the DispatchAction and the Box
                // content. MultiAction also takes thirdValue and fifthValue.
                val skuStateFlow = firstValue as CaptionTemplate?
                val selectedTextColor2 = thirdValue as MutableState3?
                val backgroundColor = fifthValue as MutableState3?
                val firstAction = MultiAction(15, skuStateFlow, selectedTextColor2, backgroundColor)
                // DispatchAction takes secondValue, callback, firstValue, fourthValue and
                // sixthValue, followed by 1.
                val captionStyle = secondValue as CaptionTemplate?
                val onPlanChanged = callback as Function1<*, *>?
                val unselectedTextColor2 = fourthValue as MutableState3?
                val padding = sixthValue as MutableState3?
                val secondAction = DispatchAction(
                    captionStyle,
                    onPlanChanged,
                    skuStateFlow,
                    unselectedTextColor2,
                    padding,
                    1
                )
                // The modifier chain is fillMaxSize, then ModifierConstants.base, then the result
                // of androidx.compose.foundation.c, which receives firstAction and secondAction in
                // its fourth and sixth positions plus true. The content is a composable lambda
                // keyed 779173527 that wraps IndexedContent(1, skuStateFlow) and is built from the
                // raw composer argument.
                Box(
                    ModifierChains.chain(
                        fillMaxSize,
                        ModifierConstants.base,
                        androidx.compose.foundation.c(null, null, null, firstAction, null, secondAction, true)
                    ),
                    content = ComposableLambdas.composableLambda(composer, 779173527, IndexedContent(1, skuStateFlow))
                )
                return
            }

            else -> {
                if ((i and 0xb) == 2) {
                    val composerImpl = composer as ComposerImplementation
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // These fields come from the variant 2 constructor: secondValue is its first
                // argument, sixthValue its fourth and callback its fifth, while its strings fill
                // firstValue, fourthValue, thirdValue and fifthValue.
                val onResumeRideClick = secondValue as Function0<*>?
                val farewellTextColor2 = firstValue as String?
                val farewellActionText2 = fourthValue as String?
                val onRateClick = sixthValue as Function0<*>?
                val feedbackDescriptionTextColor2 = callback as Function0<*>?
                val beamsActionText2 = thirdValue as String?
                val feedbackDescriptionText2 = fifthValue as String?
                val jv = composer as ComposerImplementation

                // Outer box layout node.
                jv.startReplaceableGroup(733328855)
                // The box has no modifier of its own. Its measure policy is remembered from
                // Alignments.boxAlignment with false.
                val emptyModifier = EmptyModifier.INSTANCE
                val boxPolicy = BoxPolicies.remember(Alignments.boxAlignment, false, jv)
                jv.startReplaceableGroup(-1323940314)
                // The key hash and composition locals are read before the node starts, so they can
                // be pushed into the node after it is created or reused.
                val boxKeyHash = jv.compoundKeyHash
                val boxLocals = jv.currentCompositionLocalMap()
                val nodeFactory = NodeFactories.create
                val boxContent = androidx.compose.ui.layout.materializerOf(emptyModifier)
                // The result is computed once and reused for the column node. If the applier is
                // not a NodeApplier, invalidApplier is called and a NullPointerException is thrown
                // whatever that call does.
                val hasNodeApplier = jv.applier is NodeApplier
                if (!hasNodeApplier) {
                    ApplierErrors.invalidApplier()
                    throw NullPointerException()
                }
                jv.startReusableNode()
                // While inserting, a new node is built through nodeFactory; on recomposition the
                // existing node is reused instead.
                if (jv.inserting) {
                    jv.createNode(nodeFactory)
                } else {
                    jv.useNode()
                }
                val setPolicy = NodeFactories.setMeasurePolicy
                // The measure policy and locals go through Updaters.set on every pass. The key
                // hash is written only when inserting or when the remembered value differs from
                // boxKeyHash.
                Updaters.set(jv, boxPolicy, setPolicy)
                val setLocals = NodeFactories.setLocals
                Updaters.set(jv, boxLocals, setLocals)
                val setKeyHash = NodeFactories.setCompositeKeyHash
                if (jv.inserting || jv.rememberedValue() != boxKeyHash) {
                    ComposeInlines.updateCompositeKeyHash(boxKeyHash, jv, boxKeyHash, setKeyHash)
                }
                ComposeInlines.materialize(jv, boxContent, jv, zero, 2058660585)
                val boxScope = BoxScopeInstance

                // Optional icon button in the box corner.
                jv.startReplaceableGroup(1866553808)
                // The enclosing group is opened and closed whether or not the icon shows, so the
                // slots after it line up the same way when onResumeRideClick is null.
                if (onResumeRideClick != null) {
                    jv.startReplaceableGroup(1866553901)
                    val iconChanged = jv.changed(onResumeRideClick)
                    val rememberedIconClick = jv.rememberedValue()
                    // The wrapper from ClickWrappers.wrap is remembered and rebuilt only when
                    // onResumeRideClick changes or the slot is empty. An unchanged callback
                    // therefore keeps the same wrapper instance.
                    val onIconClick = (
                        if (iconChanged || rememberedIconClick === emptyMarker)
                            ClickWrappers.wrap(21, onResumeRideClick, jv)
                        else
                            rememberedIconClick
                        ) as Function0<*>?
                    jv.end(false)
                    // The modifier passes emptyModifier through boxScope.a with
                    // Alignments.cornerAlignment, then adds a background of
                    // ColorConstants.iconBackground in ShapeConstants.iconShape. The icon comes
                    // from the shared SingletonContents.iconContent.
                    IconButtons.iconButton(
                        onIconClick,
                        boxScope.a(emptyModifier, Alignments.cornerAlignment).background(ColorConstants.iconBackground, ShapeConstants.iconShape),
                        false,
                        null,
                        SingletonContents.iconContent,
                        jv,
                        24576,
                        12
                    )
                }
                jv.end(false)

                // Column layout node with texts and buttons.
                val outerPadding = 24f
                // The column gets only 24dp of bottom padding; each child below supplies its own
                // horizontal spacing.
                val columnModifier =
                    emptyModifier.padding(bottom = outerPadding.dp)
                jv.startReplaceableGroup(-483455358)
                // The column node follows the same emit sequence as the box: remembered policy,
                // then key hash and locals, then create-or-reuse, then updates and materialize.
                val columnPolicy = ColumnPolicies.remember(Arrangements.top, Alignments.columnAlignment, jv)
                jv.startReplaceableGroup(-1323940314)
                val columnKeyHash = jv.compoundKeyHash
                val columnLocals = jv.currentCompositionLocalMap()
                val columnContent = androidx.compose.ui.layout.materializerOf(columnModifier)
                // This reuses the applier check result from the box instead of recomputing it.
                if (!hasNodeApplier) {
                    ApplierErrors.invalidApplier()
                    throw NullPointerException()
                }
                jv.startReusableNode()
                if (jv.inserting) {
                    jv.createNode(nodeFactory)
                } else {
                    jv.useNode()
                }
                Updaters.set(jv, columnPolicy, setPolicy)
                Updaters.set(jv, columnLocals, setLocals)
                if (jv.inserting || jv.rememberedValue() != columnKeyHash) {
                    ComposeInlines.updateCompositeKeyHash(columnKeyHash, jv, columnKeyHash, setKeyHash)
                }
                ComposeInlines.materialize(jv, columnContent, jv, zero, 2058660585)

                // fillWidth is the base for every child modifier below. cornerRadius (12) serves
                // both as the title's bottom padding and as the button corner radius.
                val fillWidth = androidx.compose.ui.Modifier.fillMaxWidth()
                val cornerRadius = 12f
                // The title spans the full width with 24dp start, top and end padding and 12dp
                // bottom padding.
                val titleModifier = fillWidth.padding(start = outerPadding.dp, top = outerPadding.dp, end = outerPadding.dp, bottom = cornerRadius.dp)
                val titleColor = AppTheme.colors(jv).primaryText()
                val titleStyle = AppTheme.typography(jv).title
                // The title text is firstValue. TextAlignValue(3) and the trailing integers are
                // passed through as given.
                Texts.text(
                    farewellTextColor2, titleModifier, titleColor, 0L, null, null, null, 0L, null,
                    TextAlignValue(3), 0L, 0, false, 0, 0, null, titleStyle, jv, 48, 0, 65016
                )

                // The subtitle from fourthValue shows only when it is non-null, and the
                // surrounding group stays in place either way. Its padding is 24dp on start, end
                // and bottom and 0 on top.
                jv.startReplaceableGroup(2131246437)
                if (farewellActionText2 != null) {
                    val subtitleModifier = fillWidth.padding(start = outerPadding.dp, top = 0.dp, end = outerPadding.dp, bottom = outerPadding.dp)
                    val subtitleColor = AppTheme.colors(jv).secondaryText()
                    val subtitleStyle = AppTheme.typography(jv).body
                    Texts.text(
                        farewellActionText2, subtitleModifier, subtitleColor, 0L, null, null, null, 0L, null,
                        TextAlignValue(3), 0L, 0, false, 0, 0, null, subtitleStyle, jv, 48, 0, 65016
                    )
                }
                jv.end(false)

                // Both buttons span the full width. The primary button gets 24dp of horizontal
                // padding and a 44dp height.
                val buttonRowModifier = fillWidth.padding(horizontal = outerPadding.dp)
                val buttonHeight = 44f
                val primaryButtonModifier = buttonRowModifier.height(buttonHeight.dp)
                val primaryShape = RoundedShapes.of(cornerRadius)
                val defaultPadding = ButtonStyles.defaultPadding
                // The primary colours start from the theme accent; the zero longs and 14 are
                // passed through as given.
                val primaryColors = ButtonStyles.colors(AppTheme.colors(jv).accent(), 0L, 0L, 0L, jv, 0, 14)
                jv.startReplaceableGroup(2131247205)
                // The primary click wrapper is built even when onRateClick is null. It is
                // remembered and rebuilt only when onRateClick changes.
                val primaryChanged = jv.changed(onRateClick)
                val rememberedPrimaryClick = jv.rememberedValue()
                val onPrimaryClick = (
                    if (primaryChanged || rememberedPrimaryClick === emptyMarker)
                        ClickWrappers.wrap(22, onRateClick, jv)
                    else
                        rememberedPrimaryClick
                    ) as Function0<*>?
                jv.end(false)
                // The label is a composable lambda keyed -24220337 that wraps TextContent of
                // thirdValue with 4.
                Buttons.button(
                    onPrimaryClick,
                    primaryButtonModifier,
                    false,
                    null,
                    null,
                    primaryShape,
                    null,
                    primaryColors,
                    null,
                    ComposableLambdas.composableLambda(jv, -24220337, TextContent(beamsActionText2, 4)),
                    jv,
                    805306416,
                    348
                )

                // The outlined button appears only when callback is non-null. It sits 10dp below
                // the primary button, is 44dp high, has a 1dp border in the theme outline colour,
                // and shows fifthValue through TextContent with 5.
                jv.startReplaceableGroup(1866556154)
                if (feedbackDescriptionTextColor2 != null) {
                    val secondaryButtonModifier = fillWidth.padding(start = outerPadding.dp, top = 10.dp, end = outerPadding.dp).height(buttonHeight.dp)
                    val secondaryShape = RoundedShapes.of(cornerRadius)
                    val border = BorderStroke(1.dp, AppTheme.colors(jv).outline())
                    jv.startReplaceableGroup(954186242)
                    val secondaryChanged = jv.changed(feedbackDescriptionTextColor2)
                    val rememberedSecondaryClick = jv.rememberedValue()
                    val onSecondaryClick = (
                        if (secondaryChanged || rememberedSecondaryClick === emptyMarker)
                            ClickWrappers.wrap(23, feedbackDescriptionTextColor2, jv)
                        else
                            rememberedSecondaryClick
                        ) as Function0<*>?
                    jv.end(false)
                    Buttons.outlinedButton(
                        onSecondaryClick,
                        secondaryButtonModifier,
                        secondaryShape,
                        border,
                        null,
                        ComposableLambdas.composableLambda(jv, -1191154757, TextContent(feedbackDescriptionText2, 5)),
                        jv,
                        805306416,
                        412
                    )
                }
                // Closes the column and the box nodes.
                ComposeInlines.endNodes(jv, false, false, true, false)
                // The second call closes the box node, the reverse of the order in which the two
                // nodes were started.
                ComposeInlines.endNodes(jv, false, false, true, false)
                // This closes the replaceable group opened before the box, so every group started
                // in this branch is balanced before returning.
                jv.end(false)
                return
            }
        }
    }

    /**
     * This is the bridge for Function2 callers. p2 must be a Number, so a null or non-number p2
     * fails the cast, and its value is truncated by toInt().
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invoke(p1 as Composer?, (p2 as Number).toInt())
    }
}

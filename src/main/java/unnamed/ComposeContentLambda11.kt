/*
 * Runs one of several Compose-related bodies chosen by caseIndex. Each body reads its fixed inputs
 * from payload and extra and its call arguments from the three invoke parameters. Cases 0 to 2
 * build a remembered Modifier (indication, press tracking, animated magnifier). Case 3 sets a
 * typeface span on a Spannable, and cases 4 and 5 host dialog content in the app theme. Case 6
 * draws an app bar, case 7 a text-color row with an optional swatch, and any other index a
 * bottom-aligned delete and cancel column inside a BoxScope. Each composable path opens and closes
 * its composer groups in matching order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Spannable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs

import kotlin.coroutines.EmptyCoroutineContext

/**
 * caseIndex fixes what payload and extra must hold; if the pair does not match the chosen branch,
 * a cast throws when the object is invoked.
 */
@Suppress("UNCHECKED_CAST")
class ComposeContentLambda11(
    val caseIndex: Int,
    val payload: Any?,
    val extra: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Returns the Modifier from content for cases 0 to 2 and Unit for every other case; cases 6
     * and 7 read only the composer and the change mask, not p1.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The value a composer returns for a slot that has never been written; each remember step
        // below compares against it by identity to detect first composition.
        val empty = ComposerConstants.EMPTY
        // The base modifier that the row and the app bar title chains extend.
        val modifier = ModifierCompanion.INSTANCE
        when (caseIndex) {
            // The third argument is converted to a number but these cases only need the modifier
            // and the composer to build their result.
            0, 1, 2 -> {
                val r = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                return content(r, composer)
            }
            3 -> {
                // Resolves a typeface from the span style and applies it to the given range
                val spanStyle = p1 as SpanStyle
                // start and end give the span range inside payload; Android's setSpan throws if
                // the range lies outside the text.
                val start = (p2 as Number).toInt()
                val end = (p3 as Number).toInt()
                val content = payload as Spannable
                val resolveTypeface = extra as Function4<Any?, Any?, Any?, Any?, Any?>
                val fontFamily = spanStyle.fontFamily
                val fontWeight = spanStyle.fontWeight
                // A missing weight falls back to FontWeight.NORMAL, and the next lines fall back
                // to 0 for style and 1 for synthesis, so the resolver is never called with null
                // values.
                val weight = fontWeight ?: FontWeight.NORMAL
                val fontStyle = spanStyle.fontStyle
                val style = FontStyle(if (fontStyle != null) fontStyle.value else 0)
                val fontSynthesis = spanStyle.fontSynthesis
                val synthesis = if (fontSynthesis != null) fontSynthesis.value else 1
                // extra is the resolver taking family, weight, style and synthesis; its result
                // must be a Typeface or this cast throws.
                val typeface = resolveTypeface.invoke(fontFamily, weight, style, FontSynthesis(synthesis)) as Typeface
                content.setSpan(TypefaceSpan(typeface), start, end, 33)
                return Unit
            }
            4, 5 -> {
                // The dialog arrives in p1 and is passed on unchanged to the themed dialog
                // content.
                val dialog = p1 as DialogInterface
                val composer = p2 as Composer
                (p3 as Number).toInt()
                showDialogContent(dialog, composer)
                return Unit
            }
            6 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skip check: with changed = 16 the masked value is 16, so a skipping composer
                // jumps to the group end and keeps its previous output; with changed = 17 it masks
                // to 17 and the bar is drawn again.
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // payload is the icon button's click handler; the icon drawn inside comes from
                    // AppBarSingletons.
                    AppBarIcons.iconButton(payload as Function0<*>, null, false, null, AppBarSingletons.iconContent, composer, 24576, 14)
                    // The title fills the remaining width, less 48 dp at its end edge.
                    val titleModifier = modifier.padding(end = 48.dp)
                        .then(androidx.compose.ui.Modifier.fillMaxWidth())
                    val titleStyle = ThemeValues.typography(composer).appBarTitle
                    val titleColor = ThemeValues.colors(composer).titleColor()
                    // extra is the title string, drawn with the theme's app bar title style and
                    // title color.
                    MaterialText.text(
                        extra as String, titleModifier, titleColor, 0L, null, null, null, 0L, null, TextAlign(3), 0L, 0,
                        false, 1, 0, null, titleStyle, composer, 48, 3072, 56824
                    )
                }
                return Unit
            }
            7 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val verticalAlignment = Alignments.centerVertically
                    // payload is the style state whose textColor decides whether the swatch
                    // appears; extra is the callback that a swatch click forwards to.
                    val style = payload as PagStyleState
                    val onStartClick = extra as Function1<*, *>
                    val rowComposer = composer as ComposerImpl
                    // Groups opened from here on must be closed in reverse order by the calls at
                    // the end of this branch; a start without its matching end leaves the
                    // composer's groups unbalanced.
                    rowComposer.startReplaceableGroup(693286680)
                    val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.start, verticalAlignment, rowComposer)
                    rowComposer.startReplaceableGroup(-1323940314)
                    val keyHash = rowComposer.compoundKeyHash
                    val localMap = rowComposer.currentCompositionLocalMap()
                    val factory = UiNodeSetters.constructor
                    val materializer = androidx.compose.ui.layout.materializerOf(modifier)
                    // Any applier other than the expected one goes to invalidApplier and then a
                    // thrown NullPointerException, so no layout node is created.
                    if (rowComposer.applier !is Applier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    rowComposer.startReusableNode()
                    // On first insertion a new layout node is built from factory; on recomposition
                    // the node already in this slot is reused.
                    if (rowComposer.inserting) {
                        rowComposer.createNode(factory)
                    } else {
                        rowComposer.useNode()
                    }
                    Updater.set(rowComposer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    Updater.set(rowComposer, localMap, UiNodeSetters.setCompositionLocals)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    // The composite key hash is written only on insertion or when the stored value
                    // differs, so an unchanged hash does not update the node again.
                    if (rowComposer.inserting || rowComposer.rememberedValue() != keyHash) {
                        ComposerOutlines.updateCompositeKeyHash(keyHash, rowComposer, keyHash, setKeyHash)
                    }
                    ComposerOutlines.materializeAndStartGroup(rowComposer, materializer, rowComposer, 0, 2058660585)
                    AppText.text(
                        ResourceStrings.stringResource(com.rennovel.blink.android.R.string.general_text_color, rowComposer),
                        null, 0, 0L, ThemeValues.typography(rowComposer).label, null, null, rowComposer, 0, 110
                    )
                    (@Composable { Spacer(RowScope.weight(modifier, 1.0f)) } as (Composer, Int) -> Unit)(rowComposer, 0)
                    // This group is opened whether or not the swatch is drawn, so the row's slot
                    // layout stays the same when the color becomes set or unset.
                    rowComposer.startReplaceableGroup(-1028064249)
                    // The color swatch is only shown once a color has been picked
                    if ((style.textColor.value as Color).value != Color.UNSPECIFIED) {
                        val color = (style.textColor.value as Color).value
                        rowComposer.startReplaceableGroup(371205382)
                        // The click lambda wrapping onStartClick is kept in the slot table and
                        // rebuilt only on first composition or when the callback object changes.
                        val callbackChanged = rowComposer.changed(onStartClick)
                        val remembered = rowComposer.rememberedValue()
                        val onClick = (if (callbackChanged || remembered === empty) {
                            ComposerOutlines.rememberLambda(17, onStartClick, rowComposer)
                        } else {
                            remembered
                        }) as Function0<*>
                        rowComposer.end(false)
                        ColorSwatches.swatch(color, false, onClick, rowComposer, 0, 2)
                    }
                    ComposerOutlines.endGroups(rowComposer, false, false, true, false)
                    rowComposer.end(false)
                }
                return Unit
            }
            else -> {
                // Fallback for every index above 7 and for negative ones: p1 must be a BoxScope
                // because the column is aligned inside it.
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When the caller has not reported whether scope changed, the composer decides.
                // With changed = 16 and the same scope, dirty = 16 or 2 = 18, which masks to 18
                // and allows skipping. If the scope changed, dirty = 20 masks to 16 and the column
                // is recomposed.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x5b) == 18 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val horizontalAlignment = Alignments.centerHorizontally
                    val edgePadding = 16f
                    // The column sits at the bottom center of the box, inset 16 dp on both sides
                    // and at the bottom.
                    val columnModifier = scope.align(
                        modifier.padding(horizontal = edgePadding.dp).padding(bottom = edgePadding.dp),
                        Alignments.bottomCenter
                    )
                    val spacing = 8f
                    // The buttons are stacked 8 apart, and the same 8 is reused below as their
                    // corner radius.
                    val arrangement = Arrangements.spacedBy(spacing)
                    val onDelete = payload as Function0<*>
                    val onCancel = extra as Function0<*>
                    val columnComposer = composer as ComposerImpl
                    columnComposer.startReplaceableGroup(-483455358)
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(arrangement, horizontalAlignment, columnComposer)
                    columnComposer.startReplaceableGroup(-1323940314)
                    val keyHash = columnComposer.compoundKeyHash
                    val localMap = columnComposer.currentCompositionLocalMap()
                    val factory = UiNodeSetters.constructor
                    val materializer = androidx.compose.ui.layout.materializerOf(columnModifier)
                    if (columnComposer.applier !is Applier) {
                        ComposeErrors.invalidApplier()
                        throw NullPointerException()
                    }
                    columnComposer.startReusableNode()
                    if (columnComposer.inserting) {
                        columnComposer.createNode(factory)
                    } else {
                        columnComposer.useNode()
                    }
                    Updater.set(columnComposer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    Updater.set(columnComposer, localMap, UiNodeSetters.setCompositionLocals)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (columnComposer.inserting || columnComposer.rememberedValue() != keyHash) {
                        ComposerOutlines.updateCompositeKeyHash(keyHash, columnComposer, keyHash, setKeyHash)
                    }
                    ComposerOutlines.materializeAndStartGroup(columnComposer, materializer, columnComposer, 0, 2058660585)
                    // Delete button chain: full width, rounded clip, clickable, button background,
                    // then 14 dp vertical padding. The clip comes before clickable, so the press
                    // indication is drawn inside the rounded shape.
                    val deleteText = ResourceStrings.stringResource(com.rennovel.blink.android.R.string.general_delete, columnComposer)
                    val deleteStyle = ThemeValues.typography(columnComposer).button
                    val deleteColor = (ThemeValues.colors(columnComposer).deleteColor.value as Color).value
                    val fillWidth = androidx.compose.ui.Modifier.fillMaxWidth()
                    val deleteClip = fillWidth.clip(CornerShapes.rounded(spacing))
                    columnComposer.startReplaceableGroup(-172431388)
                    val deleteChanged = columnComposer.changed(onDelete)
                    val rememberedDelete = columnComposer.rememberedValue()
                    // The wrapped delete callback is remembered and rebuilt only on first
                    // composition or when onDelete changes; the cancel button below follows the
                    // same pattern with onCancel.
                    val deleteClick = (if (deleteChanged || rememberedDelete === empty) {
                        CallbackOutlines.rememberCallback(6, onDelete, columnComposer)
                    } else {
                        rememberedDelete
                    }) as Function0<*>
                    columnComposer.end(false)
                    val deleteClickable = deleteClip.clickable(onClick = deleteClick)
                    val buttonBackground = ThemeValues.colors(columnComposer).buttonBackground()
                    val rectangle = RectangleShapes.RECTANGLE
                    val deleteBackground = deleteClickable.background(buttonBackground, rectangle)
                    val verticalPadding = 14f
                    // The delete label is tinted with the theme's delete color and centered in the
                    // full-width button.
                    AppText.text(
                        deleteText, deleteBackground.padding(vertical = verticalPadding.dp), 0,
                        deleteColor, deleteStyle, null, TextAlign(3), columnComposer, 0, 36
                    )
                    val cancelText = ResourceStrings.stringResource(com.rennovel.blink.android.R.string.general_cancel, columnComposer)
                    val cancelStyle = ThemeValues.typography(columnComposer).button
                    // Reuses fillWidth and the same corner radius, so cancel matches delete in
                    // width and shape.
                    val cancelClip = fillWidth.clip(CornerShapes.rounded(spacing))
                    columnComposer.startReplaceableGroup(-172430708)
                    val cancelChanged = columnComposer.changed(onCancel)
                    val rememberedCancel = columnComposer.rememberedValue()
                    val cancelClick = (if (cancelChanged || rememberedCancel === empty) {
                        CallbackOutlines.rememberCallback(7, onCancel, columnComposer)
                    } else {
                        rememberedCancel
                    }) as Function0<*>
                    columnComposer.end(false)
                    AppText.text(
                        cancelText,
                        cancelClip.clickable(onClick = cancelClick).background(ThemeValues.colors(columnComposer).buttonBackground(), rectangle).padding(vertical = verticalPadding.dp),
                        0, 0L, cancelStyle, null, TextAlign(3), columnComposer, 0, 44
                    )
                    ComposerOutlines.endGroups(columnComposer, false, true, false, false)
                }
                return Unit
            }
        }
    }

    /**
     * Builds the Modifier for cases 0 to 2 inside its own replaceable group, remembering each
     * object so recomposition returns the same instances until their keys change.
     */
    fun content(r: Modifier, p: Composer): Modifier {
        val empty = ComposerConstants.EMPTY
        when (caseIndex) {
            0 -> {
                // Draws the indication (or none) for the given interaction source
                val composer = p as ComposerImpl
                composer.startReplaceableGroup(-353972293)
                // A null payload falls back to NoIndication, so an interaction source without an
                // indication still yields a modifier.
                val indication = payload as Indication?
                val instance = (indication ?: NoIndication.INSTANCE).rememberUpdatedInstance(extra as InteractionSource, composer)
                composer.startReplaceableGroup(1157296644)
                // IndicationModifier is rebuilt only when the indication instance changes;
                // otherwise the stored modifier is returned.
                val changed = composer.changed(instance)
                var remembered = composer.rememberedValue()
                if (changed || remembered === empty) {
                    remembered = IndicationModifier(instance)
                    composer.updateRememberedValue(remembered)
                }
                composer.end(false)
                val indicationModifier = remembered as IndicationModifier
                composer.end(false)
                return indicationModifier
            }
            1 -> {
                // Tracks press interactions through a pointer input bound to the interaction source
                val composer = p as ComposerImpl
                composer.startReplaceableGroup(-102778667)
                composer.startReplaceableGroup(773894976)
                composer.startReplaceableGroup(-492369756)
                // The composition-bound coroutine scope is created only on first composition and
                // kept in the slot through its holder, so later recompositions reuse it.
                var scopeHolder = composer.rememberedValue()
                if (scopeHolder === empty) {
                    val compositionScope = Effects.createCompositionCoroutineScope(EmptyCoroutineContext, composer)
                    val canceller = CompositionScopedCoroutineScopeCanceller(compositionScope)
                    composer.updateRememberedValue(canceller)
                    scopeHolder = canceller
                }
                composer.end(false)
                val scope = (scopeHolder as CompositionScopedCoroutineScopeCanceller).coroutineScope
                var pressHolder = GroupOutlines.endThenStartRemembered(composer, false, -492369756)
                // The current press interaction starts as null and is created once; the effect and
                // the gesture below share this same state.
                if (pressHolder === empty) {
                    pressHolder = SnapshotStates.mutableStateOf(null)
                    composer.updateRememberedValue(pressHolder)
                }
                composer.end(false)
                val pressInteraction = pressHolder as MutableState
                // rememberUpdatedState lets the running gesture read the latest payload callback
                // without restarting the pointer input when the callback changes.
                val onPress = SnapshotStates.rememberUpdatedState(payload as Function1<*, *>, composer)
                val interactionSource = extra as MutableInteractionSource
                composer.startReplaceableGroup(922652220)
                // The effect body is rebuilt when either the press state or the interaction source
                // changes, while the disposable effect itself is keyed only on the source.
                val changed = composer.changed(pressInteraction) or composer.changed(interactionSource)
                var remembered = composer.rememberedValue()
                if (changed || remembered === empty) {
                    remembered = DisposableEffectBody(11, pressInteraction, interactionSource)
                    composer.updateRememberedValue(remembered)
                }
                val effect = remembered as Function1<*, *>
                composer.end(false)
                Effects.disposableEffect(interactionSource, effect, composer)
                // pointerInput is keyed on the interaction source, so switching to another source
                // restarts the press gesture with the shared scope and state.
                val gestureModifier = PointerInputs.pointerInput(
                    ModifierCompanion.INSTANCE, interactionSource,
                    PressInteractionGesture(scope, pressInteraction, interactionSource, onPress, null)
                )
                composer.end(false)
                return gestureModifier
            }
            else -> {
                // Animates the magnifier center towards the calculated target
                val composer = p as ComposerImpl
                // Fallback for case 2 and every other index: builds an animated magnifier
                // modifier.
                composer.startReplaceableGroup(759876635)
                val targetCalculation = payload as Function0<*>
                @Suppress("UNUSED_VARIABLE")
                val springSpec = SelectionMagnifier.springSpec
                // The target is a derived state over payload's calculation, created once, so it
                // updates whenever the states read inside that calculation change.
                var targetHolder = ComposerOutlines.startGroupsRemembered(composer, -1589795249, -492369756)
                if (targetHolder === empty) {
                    targetHolder = SnapshotStates.derivedStateOf(targetCalculation)
                    composer.updateRememberedValue(targetHolder)
                }
                composer.end(false)
                val target = targetHolder as State
                composer.startReplaceableGroup(-492369756)
                var animatableHolder = composer.rememberedValue()
                if (animatableHolder === empty) {
                    // The animatable is created once, starting at the target's current offset,
                    // with the magnifier converter and displacement threshold.
                    val packed = (target.value as Offset).packedValue
                    val initial = Offset(packed)
                    val converter = SelectionMagnifier.offsetConverter
                    val threshold = SelectionMagnifier.displacementThreshold
                    val visibility = Offset(threshold)
                    animatableHolder = Animatable(initial, converter, visibility, 8)
                    composer.updateRememberedValue(animatableHolder)
                }
                composer.end(false)
                val animatable = animatableHolder as Animatable
                // Keyed on Unit, the animation effect is launched once and is not restarted by
                // recomposition.
                Effects.launchedEffect(Unit, MagnifierAnimationEffect(target, animatable, null), composer)
                val animationState = animatable.internalState
                composer.end(false)
                val platformMagnifier = extra as Function1<Any?, Any?>
                composer.startReplaceableGroup(1227294510)
                val changed = composer.changed(animationState)
                var remembered = composer.rememberedValue()
                if (changed || remembered === empty) {
                    // The center lambda reads the animation state and is rebuilt only when that
                    // state object changes; extra then turns it into the magnifier modifier.
                    remembered = StateValueLambda(animationState, 4)
                    composer.updateRememberedValue(remembered)
                }
                val center = remembered as Function0<*>
                composer.end(false)
                val magnifier = platformMagnifier.invoke(center) as Modifier
                composer.end(false)
                return magnifier
            }
        }
    }

    /**
     * Wraps dialog content in the app theme and chooses the body by caseIndex. Case 4 builds it
     * from ShotConfigs and VideoClipActivity; any other index builds a DialogSubject body with
     * extra as its callback. Both bodies receive the dialog.
     */
    fun showDialogContent(dialog: DialogInterface, p: Composer) {
        when (caseIndex) {
            4 -> {
                AppTheme.themed(
                    true,
                    ComposableLambdas.composableLambda(
                        p, 1888979186,
                        ComposeBlockLambda2(7, payload as ShotConfigs, extra as VideoClipActivity, dialog)
                    ),
                    p, 54, 0
                )
            }
            else -> {
                AppTheme.themed(
                    true,
                    ComposableLambdas.composableLambda(
                        p, -1836940320,
                        DialogContentLambda(payload as DialogSubject, dialog, extra as Function1<*, *>, 1)
                    ),
                    p, 54, 0
                )
            }
        }
    }
}

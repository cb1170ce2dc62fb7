/*
 * A composable lambda whose caseIndex picks one of two bodies; both skip when the composer is
 * skipping and the masked flags equal 2. Cases 0 and 1 turn inset padding into fixed padding
 * values and pass them to the content lambda. Any other case remembers a transition spec, an exit
 * spec and a visibility modifier across recompositions, then hands them with a nested content
 * lambda to EnterExitLayout.render. The untyped fields are cast differently per case, so callers
 * must pass the types that case expects.
 */
package unnamed

import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.layout

class LayoutContentLambda(
    val state: Any?,
    val density: Any?,
    val items: Any?,
    val contents: Any?,
    val selectedIndex: Any?,
    val content: Function<*>,
    val caseIndex: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(block: Composer?, flags: Int) {
        when (caseIndex) {
            0, 1 -> {
                // The body is skipped only when the masked flags equal 2 and the composer reports
                // it is skipping.
                if ((flags and 0xb) == 2) {
                    val composer = block as SlotComposer
                    if (composer.isSkipping()) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                val intrinsicMeasurable = state as IntrinsicMeasurable
                val subcomposeMeasureScope = density as SubcomposeMeasureScope
                val insetsPaddingValues = InsetsPaddingValues(intrinsicMeasurable, subcomposeMeasureScope)
                // Top padding comes from the insets only when items is empty; otherwise it is
                // zero.
                val bottomPadding = if ((items as List<*>).isEmpty()) insetsPaddingValues.calculateTopPadding() else 0.0f
                // Uses the inset bottom unless contents is non-empty and selectedIndex is set;
                // then selectedIndex is converted from px to density units.
                val paddingValues = if ((contents as List<*>).isEmpty() || selectedIndex == null) {
                    insetsPaddingValues.calculateBottomPadding()
                } else {
                    (selectedIndex as Int) / subcomposeMeasureScope.toPx(1)
                }
                (content as Function3<Any?, Any?, Any?, Unit>).invoke(
                    FixedPaddingValues(
                        insetsPaddingValues.calculateStartPadding(subcomposeMeasureScope.layoutDirection),
                        bottomPadding,
                        insetsPaddingValues.calculateEndPadding(subcomposeMeasureScope.layoutDirection),
                        paddingValues
                    ),
                    block,
                    0
                )
            }

            else -> {
                if ((flags and 0xb) == 2) {
                    val composer = block as SlotComposer
                    if (composer.isSkipping()) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // In this case items is a factory that builds the transition spec from contents,
                // while selectedIndex and content go to the nested item lambda.
                val lazyItemsS3 = (items) as (ViewHolderOwner) -> TransitionSpec
                val lazyListItemProvider = contents as ViewHolderOwner
                val composer = block as SlotComposer
                composer.startReplaceableGroup(-492369756)
                var rememberedSpec = composer.rememberedValue()
                val empty = ComposerDefaults.empty
                // Built once, while the slot still holds the empty marker, then reused even if
                // contents later changes.
                if (rememberedSpec === empty) {
                    rememberedSpec = lazyItemsS3(lazyListItemProvider)
                    composer.updateRememberedValue(rememberedSpec)
                }
                composer.end(false)
                val r = rememberedSpec as TransitionSpec
                val lazyItemIntervalContent = state as DispatchOwner
                val isTarget = lazyItemIntervalContent.currentSegment().targetState() == density
                composer.startReplaceableGroup(1157296644)
                // Keyed on whether the current segment targets density, so the exit spec is
                // rebuilt when that flips: none while targeting, otherwise the factory's exit,
                // which calls the factory again.
                val targetChanged = composer.changed(isTarget)
                var rememberedExit = composer.rememberedValue()
                if (targetChanged || rememberedExit === empty) {
                    rememberedExit = if (lazyItemIntervalContent.currentSegment().targetState() == density) {
                        ExitSpec.none
                    } else {
                        lazyItemsS3(lazyListItemProvider).exit
                    }
                    composer.updateRememberedValue(rememberedExit)
                }
                composer.end(false)
                val ms3 = rememberedExit as ExitSpec
                composer.startReplaceableGroup(-492369756)
                var rememberedFlag = composer.rememberedValue()
                val targetStateHolder = lazyItemIntervalContent.targetStateHolder
                // Created once, but isTarget is overwritten below on each run, so it follows the
                // holder's current value.
                if (rememberedFlag === empty) {
                    val areEqual = density == targetStateHolder.value
                    val flag = VisibilityModifier()
                    rememberedFlag = flag
                    flag.isTarget = areEqual
                    composer.updateRememberedValue(rememberedFlag)
                }
                composer.end(false)
                val t = rememberedFlag as VisibilityModifier
                val enter = r.enter
                val layoutModifier = EmptyModifier.instance.layout(LayoutMeasureLambda(r, 0))
                t.isTarget = density == targetStateHolder.value
                val modifier = layoutModifier.then(t)
                val targetKey = TargetKeyLambda(density, 0)
                composer.startReplaceableGroup(664245165)
                val exitChanged = composer.changed(ms3)
                var lipHit = composer.rememberedValue()
                // The wrapper around the exit spec is rebuilt only when that spec changes.
                if (exitChanged || lipHit === empty) {
                    lipHit = ComposeLambda3(ms3, 0)
                    composer.updateRememberedValue(lipHit)
                }
                val ls3 = lipHit as Function2<*, *, *>
                composer.end(false)
                // Renders with the transition's enter spec, the remembered exit spec, the modifier
                // chain and a nested lambda carrying the provider, density, selectedIndex and
                // content.
                EnterExitLayout.render(
                    lazyItemIntervalContent, targetKey, modifier, enter, ms3,
                    ls3,
                    ComposableLambdas.create(
                        composer, -616195562,
                        CaptionStyleLambda(
                            0, lazyListItemProvider, density,
                            selectedIndex as ContentStateList,
                            content as Function4<*, *, *, *, *>
                        )
                    ),
                    composer, 12582912, 64
                )
            }
        }
    }
}

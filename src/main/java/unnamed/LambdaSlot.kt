/*
 * Holds one deferred call, chosen by kind, with three untyped arguments f0 to f2. Each argument is
 * cast to that target's parameter types when the call is invoked. There are fifteen branches:
 * kinds 0 to 13, with every other kind going to textRow. A mismatch between kind and argument
 * types throws ClassCastException only at invoke time, not at construction.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.navigation.NavBackStackEntry

// Restart lambda for composable calls: re-invokes the target with the stored changed flags.
class LambdaSlot(
    val changed: Int,
    val kind: Int,
    val f0: Any?,
    val f1: Any?,
    val f2: Any?
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * The Int argument p2 is ignored; the flags passed on come only from changed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            // Bit 0 is set before ChangedFlags.update. For example, changed 6 becomes 7 before the
            // update.
            0 -> ItemViews.itemView(f0 as ItemModel, f1 as ItemState, f2 as ItemStyle, p1, ChangedFlags.update(changed or 1))
            1 -> (f0 as MapSource).provideContent(f1, f2 as Function2<Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            2 -> ComposableLambdas.styledContent(f0 as Modifier2, f1 as ContentStyle, f2 as Function2<Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            3 -> StringResolver.provideStrings(f0 as StringSource, f1 as StringConfig, f2 as Function2<Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            4 -> SlotLayouts.twoSlotLayout(f0 as LayoutWeights, f1 as Function2<Composer, Int, Unit>, f2 as Function2<Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            // Unlike the other branches, here 1 is ORed into the result of ChangedFlags.update,
            // not into changed before it. f1 and f2 are passed on uncast.
            5 -> (f0 as ComposableLambda).invoke(f1, f2, p1, ChangedFlags.update(changed) or 1)
            6 -> (f0 as ContentHost).provideContent(f1, f2 as Function2<Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            7 -> CompositionLocals.provideOwner(f0 as OwnerView, f1 as OwnerConfig, f2 as Function2<Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            8 -> EditorHelpers.sessionContent(f0 as NavBackStackEntry, f1 as SessionState, f2 as Function2<Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            9 -> SettingsPanels.settingsPanel(f0 as Modifier2, f1 as Function2<Composer, Int, Unit>, f2 as Function3<LazyItemScope, Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            10 -> DisplayUtils.actionRow(f0 as Modifier2, f1 as ActionItem, f2 as Function0<Unit>, p1, ChangedFlags.update(changed or 1))
            11 -> ZoomFteUiKt.zoomFte(f0 as EasingMode, f1 as Function1<Composer, Unit>, f2 as Function0<Unit>, p1, ChangedFlags.update(changed or 1))
            12 -> MediaUtils.mediaContent(f0 as MediaSource, f1 as Function1<String, Unit>, f2 as Function2<Composer, Int, Unit>, p1, ChangedFlags.update(changed or 1))
            13 -> CaptionSettingsComposablesKt.captionSettings(f0 as Modifier2, f1 as SnackbarState, f2 as Function1<Composer, Unit>, p1, ChangedFlags.update(changed or 1))
            else -> DisplayUtils.textRow(f0 as Modifier2, f1 as String, f2 as Function1<String, Unit>, p1, ChangedFlags.update(changed or 1))
        }
    }
}

/*
 * Stores the arguments of one composable call in three untyped slots (subject, target, callback)
 * and two Int fields, then replays that call when invoked with a composer handle and an Int. Each
 * secondary constructor fixes the kind and decides which of its parameters goes into which slot.
 * renderContent switches on kind, casts the slots back and derives the flags it forwards. What
 * changedBits and defaultBits hold depends on kind, so a constructor and its branch must be
 * changed together.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Transform
import kotlin.jvm.internal.Lambda

// 合并的 lambda 类：根据 kind 把捕获的参数送进对应的 Composable 调用。

class ComposableDispatcher private constructor(
    val kind: Int,
    val subject: Any?,
    val target: Any?,
    val callback: Any?,
    val changedBits: Int,
    val defaultBits: Int,
) : Lambda<Unit>(2), Function2<ComposerHandle?, Int, Unit> {

    /**
     * Kind 0 stores index in changedBits and the changed flags in defaultBits, and its branch
     * reads them back in that order, so the field names do not describe their contents for this
     * kind.
     */
    constructor(provider: LazyItemProvider, key: Any?, index: Int, content: Any?, changed: Int) :
            this(0, provider, key, content, index, changed)

    /**
     * Kind 12 uses the same layout as kind 0: index goes in changedBits and the flags in
     * defaultBits. onChange becomes target and onCommit becomes callback.
     */
    constructor(segment: Segment, index: Int, onChange: Function1<*, *>, onCommit: Function1<*, *>, changed: Int) :
            this(12, segment, onChange, onCommit, index, changed)

    /**
     * Kind 1 stores items as subject and key as target. Its branch puts the key first again and
     * takes index from changedBits.
     */
    constructor(key: Any?, index: Int, items: LazyItemList, content: Function2<*, *, *>, changed: Int) :
            this(1, items, key, content, index, changed)

    /**
     * Kind comes last here, and changed and defaultMask are stored unchanged. This matches the
     * branches that forward changedBits as flags and defaultBits as the default mask.
     */
    constructor(first: Any?, second: Any?, third: Any?, changed: Int, defaultMask: Int, kind: Int) :
            this(kind, first, second, third, changed, defaultMask)

    /**
     * The flags handed on always come from the captured fields, not from the changed argument. Any
     * kind outside 0 to 15 takes the last branch. A slot whose value does not match its kind's
     * cast fails with ClassCastException.
     */
    fun renderContent(composer: ComposerHandle?, changed: Int) {
        // Each branch sets bit 0 of the flags it forwards: stored flags 4 become 5, and odd values
        // stay the same. Kinds 0, 1 and 12 take those flags from defaultBits, and all the others
        // take them from changedBits.
        when (kind) {
            0 -> AppConfig.render(
                subject as LazyItemProvider, target, changedBits, callback, composer,
                ChangedFlagsUtil.updateChangedFlags(defaultBits or 1)
            )
            1 -> PainterResources.render(
                target, changedBits, subject as LazyItemList, callback as Function2<*, *, *>, composer,
                ChangedFlagsUtil.updateChangedFlags(defaultBits or 1)
            )
            2 -> {
                // The subject goes only to Checks.consume; the content call receives just target
                // and callback.
                Checks.consume(subject)
                ContainerComposable.content(
                    target as Modifier2, callback as Function3<Any?, Any?, Any?, Unit>, composer,
                    ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
                )
            }
            3 -> ContainerComposable.scopedContent(
                subject as ContainerScopeState, target as Modifier2, callback as Function3<Any?, Any?, Any?, Unit>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            4 -> StateContainer.content(
                subject as ContainerUiState, target as Modifier2, callback as Function2<Any?, Any?, Unit>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            5 -> AndroidViewSupport.AndroidView(
                subject as Function1<Any?, Unit>, target as Modifier2, callback as Function1<Any?, Unit>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            6 -> DrawableResolver.resolve(
                subject as Function0<Unit>, target as DrawableSource, callback as Function2<Any?, Any?, Unit>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            // Kind 7 passes changedBits or 1 as it is, without updateChangedFlags, unlike every
            // other branch.
            7 -> ColorPickers.ColorSaturationPicker(
                subject as Modifier2, target as HsvColor, callback as Function2<Any?, Any?, Unit>, composer,
                changedBits or 1, defaultBits
            )
            8 -> PainterDrawing.drawPainterWithBrush(
                subject as ComposeSlot, target as BrushFill, callback as Modifier2, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            9 -> ChromaKeyComposables.ChromaKeyPicker(
                subject as Modifier2, target as Function1<Any?, Unit>, callback as Function0<Unit>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            10 -> CaptionComposables.CaptionDebugInfo(
                subject as Modifier2, target as Caption, callback as Transform, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            11 -> LanguageComposables.LanguageSelector(
                subject as LanguageListState, target as RecognitionLanguage, callback as Set<*>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            12 -> SharedComposables.EditableBlock(
                subject as Segment, changedBits, target as Function1<Any?, Unit>, callback as Function1<Any?, Unit>,
                composer, ChangedFlagsUtil.updateChangedFlags(defaultBits or 1)
            )
            13 -> AudioCategoryComposables.AudioCategoryItem(
                subject as Modifier2, target as AudioCategory, callback as Function0<Unit>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            14 -> TemplateComposables.TemplateTabs(
                subject as String, target as List<*>, callback as Function1<Any?, Unit>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            15 -> SharedComposables.ExportProgressContent(
                subject as Modifier2, target as ButtonStyle, callback as ToggleStyle, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
            else -> BackgroundComposables.BackgroundBlurSettings(
                subject as Modifier2, target as VirtualBackgroundViewModel, callback as Function0<Unit>, composer,
                ChangedFlagsUtil.updateChangedFlags(changedBits or 1), defaultBits
            )
        }
    }

    override fun invoke(p1: ComposerHandle?, p2: Int) {
        renderContent(p1, p2)
    }
}

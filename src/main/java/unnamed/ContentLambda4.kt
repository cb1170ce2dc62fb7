/*
 * Builds one two-argument composable content lambda for two different screens and stores their
 * arguments in shared slots. Which screen it is comes from kind, which each secondary constructor
 * sets: 0 for the PagStyledTextClip editor and 1 for the BodyDomainModel background settings.
 * invoke passes the composer to renderContent, which casts the slots back and calls the matching
 * composable with the captured flags.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Composable content lambda shared by two call sites; [kind] selects which composable is
 * re-composed with the captured values.
 */
class ContentLambda4 private constructor(
    @JvmField val kind: Int, // 1 = BodyDomainModel, 0 = PagStyledTextClip
    @JvmField val captured0: Any?,
    @JvmField val captured1: Boolean,
    @JvmField val captured2: Function1<*, *>?,
    @JvmField val captured3: Function1<*, *>?,
    @JvmField val captured4: Function1<*, *>?,
    @JvmField val captured5: Function<*>?,
    @JvmField val captured6: Int
) : Lambda<Unit>(2), Function2<UiComposer?, Int, Unit> {

    /**
     * Constructor for the BodyDomainModel call site.
     */
    constructor(
        bodyDomainModel: BodyDomainModel?,
        isSelected: Boolean,
        onBodyClick: Function1<*, *>?,
        onTrackClick: Function1<*, *>?,
        onScaleChanged: Function2<*, *, *>?,
        onShadowChanged: Function1<*, *>?,
        changedFlags: Int
    ) : this(
        1,
        bodyDomainModel,
        isSelected,
        onBodyClick,
        onTrackClick,
        onShadowChanged,
        onScaleChanged,
        changedFlags
    )

    /**
     * Constructor for the PagStyledTextClip call site.
     */
    constructor(
        pagStyledTextClip: PagStyledTextClip?,
        isVisible: Boolean,
        onTextChange: Function1<*, *>?,
        onColorChange: Function1<*, *>?,
        onSizeChange: Function1<*, *>?,
        onDismiss: Function0<*>?,
        changedFlags: Int
    ) : this(
        0,
        pagStyledTextClip,
        isVisible,
        onTextChange,
        onColorChange,
        onSizeChange,
        onDismiss,
        changedFlags
    )

    /**
     * Re-composes the captured composable with the captured arguments.
     */
    fun renderContent(composer: UiComposer?, compositionLocalMap: Int) {
        // The slots are passed in the order they were stored, with the dismiss callback cast back
        // to Function0.
        if (kind == 0) {
            CaptionDialogs.PagTextEditor(
                captured0 as PagStyledTextClip?,
                captured1,
                captured2,
                captured3,
                captured4,
                captured5 as Function0<*>?,
                composer,
                ChangedFlagsUtil.updateChangedFlags(captured6 or 0x1)
            )
        } else {
            // The BodyDomainModel constructor stores onShadowChanged in captured4 and
            // onScaleChanged in captured5, so the swapped order here hands BackgroundSettings the
            // scale callback before the shadow callback. The flags passed on are the captured ones
            // with bit 0x1 set, run through updateChangedFlags.
            SettingsComposables.BackgroundSettings(
                captured0 as BodyDomainModel?,
                captured1,
                captured2,
                captured3,
                captured5 as Function2<*, *, *>?,
                captured4,
                composer,
                ChangedFlagsUtil.updateChangedFlags(captured6 or 0x1)
            )
        }
    }

    /**
     * Function2.invoke implementation - delegates to renderContent
     */
    override fun invoke(composer: UiComposer?, changedFlags: Int) {
        // The changedFlags argument reaches renderContent, but only the captured flags are used
        // there.
        renderContent(composer, changedFlags)
    }
}

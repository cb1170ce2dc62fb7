/*
 * Restart lambda that stores the arguments of one composable call in seven generic slots and, when
 * invoked with a composer, calls the composable chosen by kind again. Each secondary constructor
 * maps its typed parameters into the slots, so a constructor and the branch for its kind must
 * agree on slot order, or the casts in renderContent throw ClassCastException.
 */
package unnamed

/**
 * Slot roles shift with kind: for kind 3 the boolean is the disabled flag and text is the select
 * key, while elsewhere text holds the changed flags and minLines the default flags.
 */
class ComposableRestarter private constructor(
    private val kind: Int,
    private val content: Any?,
    private val onValueChange: Boolean,
    private val content1: Any?,
    private val content2: Any?,
    private val text: Int,
    private val minLines: Int
) : (UiComposer, Int) -> Unit {

    /**
     * Always kind 4: the modifier goes in content, the style id in content1 and the handler in
     * content2.
     */
    constructor(
        modifier: Modifier2,
        styleId: StyleId,
        onSelect: StyleSelectHandler,
        isLandscape: Boolean,
        changed: Int,
        defaultFlags: Int
    ) : this(4, modifier, isLandscape, styleId, onSelect, changed, defaultFlags)

    /**
     * The value goes to content1 and the function to content2; the kind passed by the caller must
     * name a branch that casts them to those types.
     */
    constructor(
        modifier: Modifier2,
        value: Any?,
        flag: Boolean,
        function: Function<*>,
        changed: Int,
        defaultFlags: Int,
        kind: Int
    ) : this(kind, modifier, flag, value, function, changed, defaultFlags)

    /**
     * Puts the three-argument function in content2 and the click in content1, matching the casts
     * of kind 5 and of the fallback branch.
     */
    constructor(
        value: Any?,
        flag: Boolean,
        function: Function3<*, *, *, *>,
        onClick: Function0<*>,
        changed: Int,
        defaultFlags: Int,
        kind: Int
    ) : this(kind, value, flag, onClick, function, changed, defaultFlags)

    /**
     * Always kind 3, with the select key in text and the changed flags in minLines.
     */
    constructor(
        disabled: Boolean,
        selectedSpeed: SpeedOption,
        onSelect: Function1<*, *>,
        selectKey: Int,
        onValueChange: Function1<*, *>,
        changed: Int
    ) : this(3, selectedSpeed, disabled, onSelect, onValueChange, selectKey, changed)

    fun renderContent(composer: UiComposer, changed: Int) {
        val text2 = text
        val minLines2 = minLines
        when (kind) {
            // All branches except kind 3 set bit 0 on text and pass minLines as the default flags;
            // a stored text of 6 becomes updateChangedFlags(7).
            0 -> androidx.compose.foundation.layout.a.a(
                content as Modifier2,
                content1 as PaddingSpec,
                onValueChange,
                content2 as Function3<*, *, *, *>,
                composer,
                ChangedFlagsUtil.updateChangedFlags(text2 or 1),
                minLines2
            )

            // Kind 1 passes the flags with bit 0 set through updateChangedFlags.
            1 -> MediaClassifier.ItemRow(
                content as Modifier2,
                content1 as MediaItem,
                onValueChange,
                content2 as Function1<*, *>,
                composer,
                ChangedFlagsUtil.updateChangedFlags(text2 or 1),
                minLines2
            )

            2 -> ComposeWidgets2.LoadingButton(
                content as Modifier2,
                content1 as ButtonText,
                onValueChange,
                content2 as Function0<*>,
                composer,
                ChangedFlagsUtil.updateChangedFlags(text2 or 1),
                minLines2
            )

            // Only this branch ORs bit 0 into minLines, because its constructor stored the changed
            // flags there; a stored 4 becomes updateChangedFlags(5).
            3 -> SpeedControls.SpeedSlider(
                onValueChange,
                content as SpeedOption,
                content1 as Function1<*, *>,
                text2,
                content2 as Function1<*, *>,
                composer,
                ChangedFlagsUtil.updateChangedFlags(minLines2 or 1)
            )

            4 -> StylePicker.StyleList(
                content as Modifier2,
                content1 as StyleId,
                content2 as StyleSelectHandler,
                onValueChange,
                composer,
                ChangedFlagsUtil.updateChangedFlags(text2 or 1),
                minLines2
            )

            5 -> TimelineViews.TimelineBlocks(
                content as ScrollSpeed,
                onValueChange,
                content2 as Function3<*, *, *, *>,
                content1 as Function0<*>,
                composer,
                ChangedFlagsUtil.updateChangedFlags(text2 or 1),
                minLines2
            )

            6 -> SettingsRows.SwitchRow(
                content as Modifier2,
                content1 as String,
                onValueChange,
                content2 as Function1<*, *>,
                composer,
                ChangedFlagsUtil.updateChangedFlags(text2 or 1),
                minLines2
            )

            else -> ComposeWidgets2.ToggleButton(
                content as Modifier2,
                onValueChange,
                content2 as Function3<*, *, *, *>,
                content1 as Function0<*>,
                composer,
                ChangedFlagsUtil.updateChangedFlags(text2 or 1),
                minLines2
            )
        }
    }

    override fun invoke(p1: UiComposer, p2: Int) {
        renderContent(p1, p2)
    }
}

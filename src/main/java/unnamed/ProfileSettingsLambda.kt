/*
 * Callable that forwards its captured settings-row arguments, the composer it receives and its
 * flag values to InteractionStateCollector.render.
 */
package unnamed

class ProfileSettingsLambda(
    val item: SettingsItem,
    val section: SettingsSection,
    val style: SettingsStyle,
    val padding: SettingsPadding,
    val enabled: Boolean,
    val selected: Boolean,
    val icon: SettingsIcon,
    val expanded: Boolean,
    val textSpec: TextSpec,
    val colorSpec: ColorSpec,
    val onChange: Function1<*, *>,
    val changed: Int,
    val changedMask: Int,
    val defaultsBits: Int
) : (UiComposer, Int) -> Unit {

    override fun invoke(p1: UiComposer, p2: Int) {
        // changed has its lowest bit forced on before ChangedFlags.update, and changedMask goes
        // through update as is. The int argument p2 is ignored, and defaultsBits is passed
        // unchanged.
        InteractionStateCollector.render(
            item,
            section,
            style,
            padding,
            enabled,
            selected,
            icon,
            expanded,
            textSpec,
            colorSpec,
            onChange,
            p1,
            ChangedFlags.update(changed or 1),
            ChangedFlags.update(changedMask),
            defaultsBits
        )
    }
}

/*
 * Composable block that holds every argument for MediaClassifier.sectionContent. Invoking it calls
 * that function with the stored view model, controller, modifier, theme and four callbacks.
 * changedFlags is passed through ChangedFlags.update with bit 1 set, while defaultFlags goes
 * through unchanged.
 */
package unnamed

class ThemedSectionRenderer(
    @JvmField val viewModel: AsrController,
    @JvmField val controller: SectionController,
    @JvmField val config: Modifier2,
    @JvmField val theme: ThemeHolder,
    @JvmField val onClick: (Any?) -> Any?,
    @JvmField val onDismiss: (Any?) -> Any?,
    @JvmField val onSelect: (Any?) -> Any?,
    @JvmField val onChange: (Any?) -> Any?,
    @JvmField val changedFlags: Int,
    @JvmField val defaultFlags: Int,
    @JvmField val variant: Int,
) : (UiComposer, Int) -> Unit {
    fun renderSection(composer: UiComposer, changed: Int) {
        MediaClassifier.sectionContent(
            viewModel,
            controller,
            config,
            theme,
            onClick,
            onDismiss,
            onSelect,
            onChange,
            composer,
            ChangedFlags.update(changedFlags or 1),
            defaultFlags,
        )
    }

    override fun invoke(composer: UiComposer, changed: Int) {
        renderSection(composer, changed)
    }
}

/*
 * Calls a header composable again with its captured arguments, choosing SectionHeader for classId
 * 0 and AppBarTitle for any other value.
 */
package unnamed

class ButtonContentLambda2(
    val modifier: Modifier2,
    val clockText: String,
    val onClick: () -> Unit,
    val changedFlags: Int,
    val defaultMask: Int,
    val classId: Int,
) : (UiComposer?, Int) -> Unit {
    override fun invoke(composer: UiComposer?, force: Int) {
        // Both branches set bit 0 of changedFlags before ChangedFlagsUtil.update and pass
        // defaultMask through unchanged.
        when (classId) {
            0 -> TranslationUiHelpers.SectionHeader(
                modifier,
                clockText,
                onClick,
                composer,
                ChangedFlagsUtil.update(changedFlags or 1),
                defaultMask,
            )

            else -> AudioPanelKt.AppBarTitle(
                modifier,
                clockText,
                onClick,
                composer,
                ChangedFlagsUtil.update(changedFlags or 1),
                defaultMask,
            )
        }
    }
}

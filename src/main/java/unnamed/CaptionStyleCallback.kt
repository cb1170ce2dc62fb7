/*
 * Writes edited caption settings into the store's current template and then reports the change
 * flag. [kind] chooses which state object is read, and in both branches beginEdit runs before
 * currentTemplate is fetched.
 */
package unnamed

/**
 * Copies an edited caption setting into the current mutable caption template and then
 * passes the flag on to [onChange]. Kind 0 applies a format state, any other kind a style state.
 */
class CaptionStyleCallback(
    val kind: Int,
    val holder: ColorStateHolder,
    val state: Any,
    val onChange: (Boolean) -> Unit,
) : (Boolean) -> Unit {

    /**
     * If kind and state do not match, the state cast throws ClassCastException before the store is
     * touched.
     */
    override fun invoke(changed: Boolean) {
        when (kind) {
            0 -> {
                val captionState = state as SnackbarState
                val holderCast = holder as ColorSettingsStore
                holderCast.beginEdit()
                val template = holderCast.currentTemplate() as MutableCaptionTemplate
                val strategySetting = captionState.strategy
                template.wrapStrategy = strategySetting.value as SnackbarDescriptor
                template.strokeWidth = captionState.strokeInput.currentWidth()
                // onChange runs last, so a listener that reads the template already sees the new
                // values.
                onChange(changed)
            }
            else -> {
                val settingsState = state as AudioMixSettings
                val holderCast = holder as ColorSettingsStore
                holderCast.beginEdit()
                val template = holderCast.currentTemplate() as MutableCaptionTemplate
                val contentGeneration = settingsState.contentGeneration
                val previewBothHighlight = settingsState.previewBothHighlight
                // toInt truncates toward zero, so a value of 2.7 gives 2 lines.
                template.maxLines = (contentGeneration.value as Number).toInt()
                template.capitalization = previewBothHighlight.value as settings_sizeVar
                template.alignment = settingsState.alignment.value as sizeVar
                // A null value is stored as null rather than turned into false.
                template.underlined = settingsState.localValue.value as Boolean?
                onChange(changed)
            }
        }
    }
}

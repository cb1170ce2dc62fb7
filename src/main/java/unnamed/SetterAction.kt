/*
 * No-argument action that writes one enum choice into a settings state, picked by kind, and then
 * calls the callback. Kinds 0 and 1 set capitalization or alignment on a ColorSettingsState and
 * pass false. Kind 2 sets the wrap strategy on a SnackbarState, and any other kind stores a
 * NumberedOption's number; both of these pass true.
 */
package unnamed

class SetterAction(
    private val target: Any,
    private val value: Enum<*>,
    private val callback: (Boolean) -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val state = target as ColorSettingsState
                val capitalization = value as CaptionCapitalization
                state.capitalization.value = capitalization
                callback(false)
            }

            1 -> {
                val state = target as ColorSettingsState
                val alignment = value as TextAlignment
                state.alignment.value = alignment
                callback(false)
            }

            2 -> {
                val snackbar = target as SnackbarState
                val strategy = value as CaptionWrapStrategy
                snackbar.wrapStrategy.value = strategy
                callback(true)
            }

            else -> {
                val snackbar = target as SnackbarState
                val number = (value as NumberedOption).getNumber()
                snackbar.selectedNumber.setIntValue(number)
                callback(true)
            }
        }
    }
}

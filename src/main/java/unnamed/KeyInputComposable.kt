/*
 * Composed modifier factory that builds a key-event modifier for a text field. It remembers two
 * per-call-site state objects in composition slots and combines them with the field's state,
 * options and haptic handler into a KeyInputHandler. That handler is then wrapped in a
 * KeyEventCallback.
 */
package unnamed

class KeyInputComposable(
    private val state: TextFieldState,
    private val textFieldManager: TextFieldManager,
    private val filter: BackgroundThemeFilter,
    private val readOnly: Boolean,
    private val enabled: Boolean,
    private val srcState: ClipboardState,
    private val focusRequester: BoundedHistory?,
    haptic: HapticHandler,
    private val flags: Int
) : (Modifier2, UiComposer, Int) -> Modifier2 {
    private val haptic: Function1<*, *> = haptic

    override fun invoke(modifier: Modifier2, composer: UiComposer, changed: Int): Modifier2 {
        val composerImpl = composer as UiComposerImpl
        val empty = SlotMarkers.empty
        // Both states are kept in composition slots and created only on first use
        var debouncerSlot: Any? = ComposerGroups.startAndReadSlot(composerImpl, 2057323757, -492369756)
        // Comparing by identity with the shared empty marker tells an unwritten slot apart from
        // any stored value.
        if (debouncerSlot === empty) {
            debouncerSlot = ComposingState()
            composerImpl.updateSlot(debouncerSlot)
        }
        composerImpl.endGroup(false)
        val debouncer = debouncerSlot as ComposingState
        // Uses the same group key as the first read, so the two remembered objects keep their slot
        // order on every composition.
        composerImpl.startGroup(-492369756)
        var updaterSlot: Any? = composerImpl.nextSlot()
        if (updaterSlot === empty) {
            updaterSlot = DeadKeyState()
            composerImpl.updateSlot(updaterSlot)
        }
        composerImpl.endGroup(false)
        val imeStateUpdater = updaterSlot as DeadKeyState
        val handler = KeyInputHandler(
            state, textFieldManager, filter, readOnly, enabled, debouncer, srcState, focusRequester, imeStateUpdater, haptic, flags
        )
        val result = androidx.compose.ui.input.key.a.c(KeyEventCallback(handler))
        composerImpl.endGroup(false)
        return result
    }
}

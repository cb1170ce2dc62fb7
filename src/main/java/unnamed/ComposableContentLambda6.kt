/*
 * Composable content lambda that, when called with a composer, passes its captured arguments to
 * one of two composable functions picked by kind. It casts the two untyped arguments to the types
 * that function expects.
 */
package unnamed

class ComposableContentLambda6(
    private val owner: Modifier2,
    private val firstArg: Any?,
    private val flags: Int,
    private val secondArg: Any?,
    private val content: (Any?) -> Any?,
    private val changed: Int,
    private val defaults: Int,
    private val kind: Int,
) : Function2<UiComposer?, Int, Unit> {

    fun renderContent(composer: UiComposer?, changedFlags: Int) {
        when (kind) {
            // Kind 0 calls valueInput with a TextInputValue and a Function3, and every other kind
            // calls optionPicker with a String and a List. Both receive changed with bit 0 set,
            // run through updateChangedFlags.
            0 -> CommonUtils.valueInput(
                owner,
                firstArg as TextInputValue?,
                flags,
                secondArg as Function3<*, *, *, *>?,
                content,
                composer,
                RecomposeFlags.updateChangedFlags(changed or 1),
                defaults,
            )

            else -> SettingsPanels.optionPicker(
                owner,
                firstArg as String?,
                flags,
                secondArg as List<*>?,
                content,
                composer,
                RecomposeFlags.updateChangedFlags(changed or 1),
                defaults,
            )
        }
    }

    override fun invoke(p1: UiComposer?, p2: Int) {
        renderContent(p1, p2)
    }
}

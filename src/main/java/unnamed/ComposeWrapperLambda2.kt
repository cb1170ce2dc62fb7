/*
 * Captures six arguments at construction and passes them, in the same order, to ColorPicker each
 * time the composable invoke runs.
 */
package unnamed

import androidx.compose.runtime.Composable

class ComposeWrapperLambda2(
    private val modifier: Modifier2,
    private val enabled: Boolean,
    private val checked: Boolean,
    private val onChange: kotlin.jvm.functions.Function0<kotlin.Unit>,
    private val option: Long,
    private val onClick: Function1<Any?, Unit>
) {
    @Composable
    fun invoke() {
        ColorPicker(modifier, enabled, checked, onChange, option, onClick)
    }
}

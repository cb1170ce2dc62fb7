/*
 * Serves as a one-argument callback whose behaviour depends on kind: with 0 it writes a name and
 * an action into preferences, otherwise it stores a measurable pair in a slot state. owner and
 * callback are cast per kind, so they must have the types that branch expects.
 */
package unnamed

import androidx.compose.ui.layout.IntrinsicMeasurable

class DispatchLambda6(
    val kind: Int,
    val owner: Any,
    val callback: Any
) : kotlin.jvm.functions.Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        when (kind) {
            0 -> {
                val mutablePreferences = p1 as MutablePreferences
                val name = owner as String
                val fallbackLang = callback as kotlin.jvm.functions.Function0<*>
                PreferenceWriter.putName(mutablePreferences, name)
                (mutablePreferences as PreferenceStore).put(
                    PreferenceKey.action,
                    PreferenceAction(null, DispatchLambda5(fallbackLang, 0))
                )
            }
            else -> {
                val requestPaddingValues = p1 as IntrinsicMeasurable
                val state = owner as SlotState
                val current = callback as IntrinsicMeasurable
                // The measurable given to the constructor goes first, the argument second.
                state.content.value = SizeDifference(
                    current,
                    requestPaddingValues
                )
            }
        }
        return Unit
    }
}

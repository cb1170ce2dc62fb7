/*
 * A zero-argument function whose behavior is chosen by kind, with target and state cast to the
 * types that kind expects; a wrong type throws ClassCastException. Kind 0 returns true and every
 * other kind returns Unit after applyAction.
 */
package unnamed

import android.content.Context

import com.rennovel.blink.android.R
import com.rennovel.teleprompter.model.TeleprompterMode
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.savedstate.SavedStateRegistryOwner
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextInputSession
import androidx.navigation.NavBackStackEntry

class UiActionLambda(
    private val target: Any?,
    private val state: Any?,
    private val enabled: Boolean,
    private val kind: Int,
) : () -> Any? {
    /**
     * Same object, with enabled given first.
     */
    constructor(enabled: Boolean, target: Any?, state: Any?, kind: Int) : this(target, state, enabled, kind)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val focusState = target as tsa
                val focusRequester = state as FocusRequester

                val focus = !enabled
                // When b() reports false the requester's a() is called; otherwise, only with
                // enabled false, a live TextInputSession leads to a ShowKeyboard request.
                when {
                    !focusState.b() -> {
                        focusRequester.a()

                    }

                    focus -> {
                        val inputConnection = focusState.c
                        if (inputConnection != null) {
                            val inputService = (inputConnection as pw2).a
                            if ((inputService.b.get() as TextInputSession?) != null) {
                                (inputService.a as nta).a(kta.ShowKeyboard)
                            }
                        }
                    }

                    else -> {}
                }
                return true
            }
        }
        applyAction()
        return Unit
    }

    private fun applyAction() {
        when (kind) {
            1 -> {
                // Kinds 1 and 2 do nothing when enabled is false; kind 3 runs regardless.
                if (!enabled) return
                val closable = target as o93
                // The coroutine is launched in state's scope only when the check on Closed returns
                // true.
                if (closable.a.d.invoke(p93.Closed) as Boolean) {
                    (state as CoroutineScope).launch(block = z83(closable, null))
                }
            }

            2 -> {
                if (!enabled) return
                val savedStateRegistryOwner = target as SavedStateRegistryOwner
                val key = state as String
                savedStateRegistryOwner.a.h(key)
            }

            3 -> {
                (target as AsrSessionHandler).handleSession(state as NavBackStackEntry)
            }

            4 -> {
                // The loading flag takes enabled, and the mode follows it: true dispatches
                // MODE_AI, false MODE_NON_AI.
                val showLoadingDialog = state as MutableState<Any?>
                showLoadingDialog.value = enabled
                val dispatchModeChange = target as Function1<TeleprompterModified, Unit>
                dispatchModeChange(
                    TeleprompterModified(
                        ModeChange(if (showLoadingDialog.value as Boolean) TeleprompterMode.MODE_AI else TeleprompterMode.MODE_NON_AI)
                    )
                )
            }

            else -> if (enabled) {
                // Any other kind flips a Boolean state when enabled, e.g. false to true, and
                // otherwise shows the unsupported voice-translate toast using target as the
                // Context.
                val state2 = state as MutableState<Any?>
                state2.value = !(state2.value as Boolean)
            } else {
                CommonUtils.showDefaultMessageRes(target as Context, R.string.toast_unsupported_voice_translate)
            }
        }
    }
}

/*
 * Zero-argument action whose behaviour is fixed by the constructor that built it, recorded in
 * mode. The first constructor stores what is needed to build a ViewFactoryHolder, and invoke
 * returns that holder's layoutNode. The second stores a phrase with its index, listeners and
 * selection state, and invoke flips the selection and notifies them. The untyped fields are shared
 * by both modes, so invoke casts each one back according to mode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.view.View
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import androidx.compose.runtime.MutableState

class SlotActionLambda : Function0<Any?> {
    // 0 builds a view holder node, 1 toggles a phrase selection.
    val mode: Int
    val source: Any?
    val callback: Function1<*, *>
    val firstArg: Any?
    val secondArg: Any?
    val number: Int
    val target: Any?

    constructor(
        context: Context,
        factory: Function1<Context, View>,
        updater: ParentCompositionHandle,
        onReleased: StateRegistry?,
        dispatcherFactory: Int,
        nestedOwner: View?
    ) {
        mode = 0
        source = context
        callback = factory
        firstArg = updater
        secondArg = onReleased
        number = dispatcherFactory
        target = nestedOwner
    }

    /**
     * Field roles differ from the first constructor: callback holds the index listener, firstArg
     * the toggle listener, and target the selection state.
     */
    constructor(
        phrase: Phrase,
        onIndexChanged: Function1<Int, Unit>,
        index: Int,
        onPhraseToggled: Function1<Phrase, Unit>,
        onSelected: Function0<Unit>,
        selectedState: MutableState<Boolean>
    ) {
        mode = 1
        source = phrase
        callback = onIndexChanged
        number = index
        firstArg = onPhraseToggled
        secondArg = onSelected
        target = selectedState
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        when (mode) {
            0 -> {
                // target must be a non-null Owner here, or the cast throws.
                return ViewFactoryHolder(
                    source as Context,
                    callback as Function1<Context, View>,
                    firstArg as ParentComposition,
                    secondArg as StateRegistry?,
                    number,
                    target as Owner
                ).layoutNode
            }
            else -> {
                val phrase = source as Phrase
                // The state is updated before any listener runs, so listeners see the new value.
                phrase.selected = !phrase.selected
                (target as MutableState<Boolean>).value = phrase.selected
                (callback as Function1<Int, Unit>).invoke(number)
                (firstArg as Function1<Phrase, Unit>).invoke(phrase)
                // onSelected runs only when the phrase has just become selected. A false-to-true
                // toggle calls all three listeners; true-to-false skips this one.
                if (phrase.selected) {
                    (secondArg as Function0<Unit>).invoke()
                }
                return Unit
            }
        }
    }
}

/*
 * Captures the arguments of one composable call so it can be replayed later as a (Composer, Int)
 * function. Each of the two constructors sets kind and fills the same generic fields, but in a
 * different order. invoke reads kind, casts the fields back and calls either lkd.b or
 * AppDialogs.TextDialog. The field order in each constructor must match the casts in its invoke
 * branch.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.runtime.updateChangedFlags

// Re-invokes one of two composables with the captured arguments on recomposition.
class ComposableWrapperLambda : Function2<Composer, Int, Unit> {
    /**
     * Is 0 from the first constructor and 1 from the second; invoke sends every value other than 0
     * to the dialog branch.
     */
    private val kind: Int
    private val firstArg: Any?
    private val secondArg: Any?
    private val thirdArg: Any?
    private val fourthArg: Any?
    private val text: String?
    private val firstCallback: Function<*>?
    private val lastCallback: Function<*>?
    private val changed: Int
    /**
     * changed and defaults are stored once, so each replay passes the same defaults and the same
     * changed bits, before the lowest bit is set.
     */
    private val defaults: Int

    constructor(
        targetState: Any?,
        modifier: Modifier?,
        transitionSpec: Function1<*, *>?,
        contentAlignment: ag?,
        label: String?,
        contentKey: Function1<*, *>?,
        content: Function4<*, *, *, *, *>?,
        changed: Int,
        defaults: Int
    ) {
        // Fields follow lkd.b's argument order: targetState in firstArg, modifier in secondArg,
        // transitionSpec in thirdArg, contentAlignment in fourthArg, label in text, contentKey in
        // firstCallback and content in lastCallback.
        kind = 0
        firstArg = targetState
        secondArg = modifier
        thirdArg = transitionSpec
        fourthArg = contentAlignment
        text = label
        firstCallback = contentKey
        lastCallback = content
        this.changed = changed
        this.defaults = defaults
    }

    constructor(
        title: String?,
        message: String?,
        confirmText: String?,
        cancelText: String?,
        onConfirm: Function0<*>?,
        onCancel: Function0<*>?,
        onDismiss: Function0<*>?,
        changed: Int,
        defaults: Int
    ) {
        // The mapping differs here: title goes to text, and onCancel sits in fourthArg between the
        // other two callbacks. The dialog branch must therefore cast fourthArg to Function0.
        kind = 1
        text = title
        firstArg = message
        secondArg = confirmText
        thirdArg = cancelText
        firstCallback = onConfirm
        fourthArg = onCancel
        lastCallback = onDismiss
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * The captured changed value always has its lowest bit set before updateChangedFlags, and defaults is
     * passed through unchanged.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            // The casts are not checked against the constructor used. A field of the wrong type
            // fails with ClassCastException only when the call is replayed.
            0 -> lkd.b(
                firstArg,
                secondArg as Modifier?,
                thirdArg as Function1<*, *>?,
                fourthArg as ag?,
                text,
                firstCallback as Function1<*, *>?,
                lastCallback as Function4<*, *, *, *, *>?,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
            else -> AppDialogs.TextDialog(
                text,
                firstArg as String?,
                secondArg as String?,
                thirdArg as String?,
                firstCallback as Function0<*>?,
                fourthArg as Function0<*>?,
                lastCallback as Function0<*>?,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
        }
    }
}

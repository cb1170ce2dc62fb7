/*
 * Holds a host's keyboard actions, which must be set before the first read, and an optional
 * controller.
 */
package unnamed

class KeyboardActionsHolder(val host: KeyboardHost) : KeyboardActionsProvider {
    lateinit var keyboardActions: CallbackSet
    var keyboardController: KeyboardControllerHandle? = null
}

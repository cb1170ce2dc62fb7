package unnamed

/**
 * The selected element's controller buttons: close and replace.
 */
interface ElementListener {
    fun onCloseRequested()

    fun onReplaceConfirmation()
}

package unnamed

/** Stand-in for the GIPHY UI SDK's picker session state (the SDK is not served): the callback an earlier picker left, which the editor clears. */
object GifPickerSession {
    @JvmStatic
    var callback: Any? = null
}

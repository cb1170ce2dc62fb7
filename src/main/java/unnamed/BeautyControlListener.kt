package unnamed

/**
 * Hears the beauty panel's own buttons: close and reset.
 */
interface BeautyControlListener {
    fun onBeautyControlClose()
    fun onBeautyReset()
}

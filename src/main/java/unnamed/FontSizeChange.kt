package unnamed

/** The script's font size, in sp. */
class FontSizeChange(val fontSize: Int) : ModificationValue {
    /** The settings panel's name for [fontSize]. */
    val value get() = fontSize
}

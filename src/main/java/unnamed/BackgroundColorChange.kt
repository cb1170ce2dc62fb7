package unnamed

/** The script panel's background colour, as an ARGB int. */
class BackgroundColorChange(val color: Int) : FontSettingsProvider {
    /** The settings panel's name for [color]. */
    val value get() = color
}

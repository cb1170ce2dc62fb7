package unnamed

/** The script panel's background opacity, a percentage from 0 to 100. */
class BackgroundAlphaChange(val alpha: Int) : FontSettingsProvider {
    /** The settings panel's name for [alpha]. */
    val value get() = alpha
}

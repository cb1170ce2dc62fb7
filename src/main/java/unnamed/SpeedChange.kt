package unnamed

/** The auto-scrolling script's speed. */
class SpeedChange(val speed: Int) : ModificationValue {
    /** The settings panel's name for [speed]. */
    val value get() = speed
}

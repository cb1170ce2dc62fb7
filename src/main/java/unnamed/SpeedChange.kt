package unnamed

/** The auto-scrolling script's speed. */
class SpeedChange(val speed: Int) : ModificationValue

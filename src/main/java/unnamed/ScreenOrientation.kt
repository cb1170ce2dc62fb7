package unnamed

/**
 * Which way the device is held, as the floating teleprompter turns with it: the rotation its
 * content needs, in degrees (-90 when the device is turned clockwise, 90 the other way).
 */
enum class ScreenOrientation(val degree: Int) {
    Portrait(0),
    LandscapeLeft(-90),
    LandscapeRight(90);

    companion object {
        /** From a simple rotation (0, -90, 180 or 90); upside down counts as Portrait. */
        fun fromRotation(rotation: Int): ScreenOrientation =
            entries.firstOrNull { it.degree == rotation } ?: Portrait

        /** From a sensor reading in degrees (0..359): 60..119 and 240..299 are the landscape sides. */
        fun fromDegree(degree: Int): ScreenOrientation = when (degree) {
            in 60..119 -> LandscapeLeft
            in 240..299 -> LandscapeRight
            else -> Portrait
        }
    }
}

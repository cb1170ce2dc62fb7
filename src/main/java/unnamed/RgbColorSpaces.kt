package unnamed

/**
 * Registers the RGB color model and derives the matrix for its primaries.
 */
abstract class RgbColorSpaces : ColorSpaceSpec {
    companion object {
        const val colorModelId = 0

        /**
         * Runs once, when the companion is first loaded. It registers RGB and builds and inverts
         * the primaries matrix against D65 white.
         */
        init {
            ColorModelRegistry.register("RGB")
            val whitePoint = Illuminants.D65
            ChromaticAdaptation.BRADFORD
            val primaries = PrimaryMatrices.create(
                whitePoint,
                XyYColor(0.708, 0.292),
                XyYColor(0.17, 0.797),
                XyYColor(0.131, 0.046),
            )
            MatrixMath.invert(primaries)
        }
    }
}

/*
 * Stores the name, white point, transfer functions and three primaries of an RGB color space, and
 * derives its RGB-to-XYZ matrix once in the constructor. Equality and hashing use all six
 * constructor inputs, while toString shows only the name.
 */
package unnamed

/**
 * RGB color space defined by a white point, transfer functions and red, green and blue primaries.
 */
class RgbColorSpace : ColorSpaceModel {

    val name: String
    val whitePoint: Illuminant
    val transferFunctions: TransferFunction
    val red: XyYColor
    val green: XyYColor
    val blue: XyYColor

    constructor(
        name: String,
        whitePoint: Illuminant,
        transferFunctions: TransferFunction,
        r: XyYColor,
        g: XyYColor,
        b: XyYColor,
    ) {
        this.name = name
        this.whitePoint = whitePoint
        this.transferFunctions = transferFunctions
        this.red = r
        this.green = g
        this.blue = b

        // Now that all values have been initialized, compute the transform matrices
        ColorSpaceNames.ofModel("RGB")
        // The matrix is computed from the white point and the primaries only; the transfer
        // functions do not enter it.
        this.rgbToXyzMatrix = ColorMatrix.rgbToXyz(whitePoint, r, g, b)
        MiscUtils.fromRowMajor(this.rgbToXyzMatrix)
    }

    val rgbToXyzMatrix: FloatArray

    /**
     * Returns the stored array itself, not a copy, so a caller writing into it changes this
     * space's matrix.
     */
    override fun rgbToXyz(): FloatArray = rgbToXyzMatrix

    override fun whitePoint(): Illuminant = whitePoint

    override fun transferFunctions(): TransferFunction {
        return transferFunctions
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RgbColorSpace) return false
        // Because the name is compared, two spaces with the same white point, transfer functions
        // and primaries but different names are unequal.
        if (this.name != other.name) return false
        if (this.whitePoint != other.whitePoint) return false
        if (this.transferFunctions != other.transferFunctions) return false
        if (this.red != other.red) return false
        if (this.green != other.green) return false
        if (this.blue != other.blue) return false

        return true
    }

    /**
     * Folds in the same six fields that equals compares, in the same order, so equal spaces hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + whitePoint.hashCode()
        result = 31 * result + transferFunctions.hashCode()
        result = 31 * result + red.hashCode()
        result = 31 * result + green.hashCode()
        result = 31 * result + blue.hashCode()
        return result
    }

    override fun toString(): String = this.name
}

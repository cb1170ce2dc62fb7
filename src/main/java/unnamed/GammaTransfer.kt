/*
 * Transfer function applying a fixed gamma exponent through signedPow, computed as Double and
 * narrowed to Float.
 */
package unnamed

data class GammaTransfer(val gamma: Double) : TransferFunction {
    override fun toString(): String {
        return "GammaTransferFunctions(gamma=$gamma)"
    }

    override fun applyGamma(floatValue: Float): Float {
        return signedPow(floatValue.toDouble(), gamma).toFloat()
    }
}

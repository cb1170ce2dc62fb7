package unnamed

/** A cloud denoise that stopped, with its [errorCode]. */
class DenoiseException(message: String) : Exception(message) {
    var errorCode: DenoiseErrorCode? = null

    constructor(errorCode: DenoiseErrorCode) : this(errorCode.message) {
        this.errorCode = errorCode
    }
}

package unnamed

class ErrorResultException : Exception {
    constructor(result: ResultHolder) : this(result.code, result.message)
    /**
     * Both constructors end here, so errorCode is fixed at construction.
     */
    constructor(code: Int, message: String?) : super(message) {
        errorCode = code
    }

    val errorCode: Int
}

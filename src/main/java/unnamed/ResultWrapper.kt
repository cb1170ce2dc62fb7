package unnamed

/**
 * The outcome of a purchase, as the payment plugin replies it to Dart.
 */
data class ResultWrapper(val code: ResultCode?)

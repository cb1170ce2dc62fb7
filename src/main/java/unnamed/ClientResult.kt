package unnamed

/** The outcome of a client-side task: [ExportSuccess], or an [ErrorResult] with its message. */
abstract class ClientResult<out T>

/*
 * Flags the holder's request state cancelled, if present, then reports success to callback.
 */
package unnamed

suspend fun deliverResult(
    holder: RequestHolder,
    callback: Function1<Result<Unit>, Unit>,
) {
    holder.requestState?.cancelled = true
    callback(Result.success(Unit))
}

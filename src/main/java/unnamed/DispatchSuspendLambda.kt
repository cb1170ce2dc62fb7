/*
 * Posts a ConsumerRunnable for ctx onto the buffer of its app component.
 */
package unnamed

internal suspend fun dispatchSuspendLambda(ctx: SuspendOwner) {
    val buffer = ((ctx as RemoteRoot).appComponent as ComponentHolder).buffer
    EventBuffer.post(buffer, ConsumerRunnable(ctx, 1))
}

package unnamed

/**
 * Runs as a coroutine body; the scope argument is never read.
 */
class ZeroEmitLambda(val owner: TeleprompterViewModel) : suspend (LaunchScope) -> Unit {
    // Resets the fallback index to zero.
    override suspend fun invoke(scope: LaunchScope) {
        owner.fallbackIndexState.setState(0)
    }
}

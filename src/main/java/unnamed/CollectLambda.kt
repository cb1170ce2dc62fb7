package unnamed

/**
 * Keeps the provider and callback so each invoke builds a fresh launch block for its scope.
 */
class CollectLambda(private val provider: AppRequest, private val callback: ResultCallback) {

    // Runs the scoped launch block for the given scope
    suspend operator fun invoke(scope: EmitterScope) {
        ScopeUtils.runScoped(ScopeLaunchLambda(scope, provider, callback, null))
    }
}

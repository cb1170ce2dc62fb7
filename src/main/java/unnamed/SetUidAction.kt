package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Once the session is synced (UserStatusLambda), reports the signed-in user's id to analytics and
 * the diagnostics logger again. The arguments are the lambda's arity and completion, as it is built.
 */
class SetUidAction(arity: Int, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uid = UserSessionManager.currentUser?.uid ?: return
        IntelligenceAnalytics.userId = uid
        DiagnosticsLogger.grantedPermissions.uid = uid
    }
}

/*
 * One-argument function chosen by caseIndex, with one shared instance per case in the companion.
 * Case 0 reacts to user status changes. It logs each status, records the current user's uid for
 * analytics and diagnostics on Initialized, logs a logout and launches SetUidAction on Synced.
 * Cases 1 to 5 only cast the argument to Result and return Unit.
 */
package unnamed

import com.rennovel.foundation.log.Log.Tag
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class UserStatusLambda(private val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            // A null status matches no branch and falls through to the else case.
            val userStatus = p1 as UserState?
            val logTag = IntelligenceAnalytics.LOG_TAG
            Logger.logf(logTag, "userStatus updated %s", userStatus)

            when (userStatus) {

                UserState.Initialized -> {
                    var uid: String? = null
                    val userSession = UserSessionManager.currentUser
                    if (userSession != null) {
                        uid = userSession.uid
                    }
                    if (uid == null) {
                        Logger.warn(logTag, "Exception: user is null, on user created or initialized")
                    }
                    // A missing uid becomes empty and is never stored. For example, no session
                    // gives a warning and no update, while a session with an empty uid gives
                    // neither.
                    if (uid == null) {
                        uid = ""
                    }
                    if (uid.length != 0) {
                        Logger.logf(Tag.Intelligence, "Report user Id:%s", uid)
                        IntelligenceAnalytics.userId = uid
                        DiagnosticsLogger.grantedPermissions.uid = uid
                    }
                }

                UserState.Logout -> {
                    Logger.log(Tag.Intelligence, "Report user logged out")
                }

                UserState.Synced -> {
                    // The uid is set again asynchronously on AppScope.scope instead of inline.
                    AppScope.scope.launch(block = SetUidAction(2, null))
                }

                else -> {

                }
            }
            run { Unit }
        }
        1 -> {
            @Suppress("UNCHECKED_CAST")
            p1 as Result<*>
            run { Unit }
        }
        2 -> {
            @Suppress("UNCHECKED_CAST")
            p1 as Result<*>
            run { Unit }
        }
        3 -> {
            @Suppress("UNCHECKED_CAST")
            p1 as Result<*>
            run { Unit }
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            p1 as Result<*>
            run { Unit }
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            p1 as Result<*>
            run { Unit }
        }
    }

    @Suppress("UNCHECKED_CAST")
    companion object {
        val userStatusObserver = UserStatusLambda(0)
        val case1 = UserStatusLambda(1)
        /**
         * These casts are unchecked: each object is still a UserStatusLambda, typed here as a
         * Result consumer.
         */
        val popPageCallback = UserStatusLambda(2) as (Result<Any?>) -> Unit
        val saveEventCallback = UserStatusLambda(3) as (Result<Any?>) -> Unit
        val pushPageCallback = UserStatusLambda(4) as (Result<Any?>) -> Unit
        val case5 = UserStatusLambda(5)
    }
}

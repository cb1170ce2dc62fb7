package unnamed

/**
 * The user session's state, as UserSessionManager posts it.
 */
enum class UserState {
    Initialized,
    Synced,
    Logout,
}

package unnamed

/**
 * The user-session host the Flutter user-manager plugin is given; UserSessionManager is the one
 * the program has.
 */
interface UserManagerHostApi

package unnamed

/**
 * Lets a t04 instance be passed where a ContextFirebaseEntity is expected.
 */
class FirebaseAppHolder(val firebaseApp: t04) : ContextFirebaseEntity

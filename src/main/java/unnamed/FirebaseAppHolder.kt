package unnamed

import com.google.firebase.FirebaseApp

/**
 * Lets a FirebaseApp instance be passed where a ContextFirebaseEntity is expected.
 */
class FirebaseAppHolder(val firebaseApp: FirebaseApp) : ContextFirebaseEntity

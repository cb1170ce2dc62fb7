/*
 * Holds a fixed set of three permission names and a class-name tag.
 */
package unnamed

object LoginPermissions {
    @JvmField
    val PERMISSIONS: Set<String> = setOf("ads_management", "create_event", "rsvp_event")

    private val TAG: String = LoginPermissions::class.java.toString()
}

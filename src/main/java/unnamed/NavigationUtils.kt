/*
 * Navigation helpers: a resource name with a numeric fallback, a deep-link URI under a fixed
 * scheme and host, and a walk from a destination up through its parents.
 */
package unnamed

import android.content.Context
import android.content.res.Resources

object NavigationUtils {

    fun getResourceDisplayName(context: Context, id: Int): String {
        // IDs up to 0xFFFFFF are returned as plain numbers
        if (id <= 0xFFFFFF) return id.toString()

        return try {
            context.resources.getResourceName(id)
        } catch (e: Resources.NotFoundException) {
            id.toString()
        }
    }

    fun deepLinkUri(uriPattern: String?): String {
        return uriPattern?.let { "$DEEP_LINK_SCHEME_AND_HOST/$it" }.orEmpty()
    }

    const val DEEP_LINK_SCHEME_AND_HOST = "android-app://androidx.navigation"

    fun destinationHierarchy(destination: NavDestination): Sequence<NavDestination> {
        // The sequence starts with the destination itself and stops after the first destination
        // whose parent is null.
        return generateSequence(destination) { it.parent }
    }
}

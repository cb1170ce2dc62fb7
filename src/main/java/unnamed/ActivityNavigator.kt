package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Navigator for destinations that are backed by activities.
 */
@NavigatorName(ActivityNavigator.NAME)
open class ActivityNavigator(context: Context) : Navigator<ActivityDestination>() {
    /**
     * The first [Activity] found by unwrapping the given context, or null if there is none.
     */
    val activity = generateSequence(context) {
        // Unwraps ContextWrapper layers through baseContext; the sequence ends at the first
        // non-wrapper.
        if (it is ContextWrapper) {
            it.baseContext
        } else {
            null
        }
    }.find {
        return@find it is Activity
    } as Activity?

    override fun createDestination(): ActivityDestination {
        return ActivityDestination(this)
    }

    override fun resolveDestination(destination: ActivityDestination): NavDestination {
        // Always throws, so any destination reaching here fails.
        throw IllegalStateException("Destination ${destination.route} does not have an Intent set.")
    }

    /**
     * Finishes the found activity and reports true; with no Activity in the context chain nothing
     * is finished and false is returned.
     */
    override fun isPopEnabled(): Boolean {
        val activity = activity
        return if (activity != null) {
            activity.finish()
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * Name this navigator is registered under.
         */
        const val NAME = "activity"
    }
}

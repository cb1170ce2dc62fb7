/*
 * Holds a reflectively created transition implementation, a no-op fallback, and a helper that sets
 * visibility on views.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentTransitionImpl

object FragmentTransitions {

    val noopImpl = NoopTransitionImpl()

    /**
     * If the no-argument constructor or the cast throws any Exception, the result is null instead
     * of a crash.
     */
    val transitionImpl: FragmentTransitionImpl? = try {
        FragmentTransitionImplClass::class.java.getDeclaredConstructor().newInstance() as FragmentTransitionImpl
    } catch (e: Exception) {
        null
    }

    fun setViewsVisibility(visibility: Int, views: ArrayList<View>) {
        for (view in views) {
            view.visibility = visibility
        }
    }
}

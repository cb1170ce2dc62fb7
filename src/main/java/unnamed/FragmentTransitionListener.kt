/*
 * Finishes a fragment animator: when it ends, endViewTransition is called for the view, a pop also
 * applies the operation's final state to it, then completion.a() runs and a verbose
 * FragmentManager log is written.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View

class FragmentTransitionListener(
    val fragment: androidx.fragment.app.e,
    val view: View?,
    val isPop: Boolean,
    val operation: EffectOperation,
    val completion: androidx.fragment.app.c,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(anim: Animator) {
        fragment.a.endViewTransition(view)
        if (isPop) {
            // On a pop the view must be non-null, or the !! throws before completion runs.
            operation.finalState.applyState(view!!)
        }
        completion.a()
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation $operation has ended.")
        }
    }
}

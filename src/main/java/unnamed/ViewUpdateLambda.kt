/*
 * A no-argument lambda bound to a MagnifierNode, where caseId picks the work: case 0 returns the
 * node's current center as an Offset; any other case rereads the view and density from composition
 * locals, rebuilds the magnifier when none exists or either value changed, and then updates it.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density

class ViewUpdateLambda(val owner: MagnifierNode, val caseId: Int):
    Lambda<Any>(0), Function0<Any> {
        override fun invoke(): Any

            {
                when (caseId) {
                    0 -> {
                        val center = owner.currentCenter
                        return Offset(center)
                    }
                    else -> {
                        // The old view and density are saved before the new ones are stored, so
                        // the check below can compare them.
                        val prevView = owner.view
                        val view = (NodeIntrinsicHelper.currentValueOf(owner, CompositionLocals.localView)) as View?
                        owner.view = view
                        val prevDensity = owner.density
                        val density =
                            (NodeIntrinsicHelper.currentValueOf(owner, DensityLocals.localDensity)) as Density?
                        owner.density = density
                        // Uses equals, so a new but equal density does not force a rebuild; a
                        // missing magnifier always does.
                        if (owner.magnifier == null || view != prevView || density != prevDensity
                        ) {
                            owner.recreateMagnifier()
                        }
                        // The update runs every time, whether or not a rebuild happened.
                        owner.updateMagnifier()
                        return Unit
                    }
                }
            }
}

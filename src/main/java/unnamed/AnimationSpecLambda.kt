/*
 * Builds the Compose content transform used when content changes. The incoming content fades in
 * and scales up from 92% over 220 ms, after a 90 ms delay. The outgoing content fades out over 90
 * ms with no delay. The input argument is ignored.
 */
package unnamed

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn

public class AnimationSpecLambda : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        return ContentTransform(
            fadeIn(tween(220, 90))
                .plus(scaleIn(tween(220, 90), 0.92f)),
            fadeOut(tween(90, 0)),
        )
    }

    public companion object {

        public val SPEC_INSTANCE: AnimationSpecLambda =
            AnimationSpecLambda()
    }
}

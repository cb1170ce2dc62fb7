/*
 * Waits 500 ms; if the indicator is then still visible, calls a with it and the color, then starts
 * its color animation.
 */
package unnamed

import com.giphy.sdk.ui.views.VideoBufferingIndicator

class BufferingIndicatorLambda(
    val im: VideoBufferingIndicator,
    val color: Int
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.delay(500L);
        if (im.visible) {
            VideoBufferingIndicator.a(im, color);
            im.colorAnimation.start();
        }
    }
}

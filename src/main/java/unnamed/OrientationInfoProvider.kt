/*
 * Turns a ScrollerPosition into a saveable list holding its float offset and then a flag that is
 * true only when the orientation is Vertical.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.saveable.SaverScope

object OrientationInfoProvider : (SaverScope, ScrollerPosition) -> List<Any> {
    override fun invoke(scope: SaverScope, position: ScrollerPosition): List<Any> {
        val saverList = listOf(
            position.offsetState.floatValue,
            position.orientationState.value === Orientation.Vertical
        )
        return saverList
    }
}

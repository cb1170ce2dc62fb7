/*
 * Base for ripple indications. During composition it resolves the ripple color and alpha from
 * LocalRippleTheme and finds the nearest ViewGroup at or above the composing view. It then
 * remembers either an EditModeRipple, when that ViewGroup is in edit mode, or a RippleNode drawn
 * against that view. A LaunchedEffect feeds the interaction source into the chosen node and
 * restarts if either one changes. Equality uses enabled, radius and the color State object, so an
 * equal replacement instance keeps the node already remembered.
 */
package unnamed

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import android.view.View
import android.view.ViewGroup

abstract class RippleIndication(
    val enabled: Boolean,
    val radius: Dp,
    val color: State<Color>
) : IndicationFactory {
    @Composable
    final override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationNode {
        val theme = LocalRippleTheme.current
        // An unspecified color falls back to the theme default. rememberUpdatedState keeps one
        // State object across recompositions, so a remembered node sees new colors without being
        // rebuilt.
        val rippleColorState = rememberUpdatedState(
            if (color.value != Color.Unspecified) {
                color.value
            } else {
                theme.defaultColor()
            }
        )
        val alpha = theme.rippleAlpha()
        val alphaState = rememberUpdatedState(alpha)
        // Walk up from the local view to the nearest ViewGroup
        var view: View = LocalView.current
        // Climbs parents until it reaches a ViewGroup, and throws IllegalArgumentException if a
        // parent in the chain is not a View.
        while (view !is ViewGroup) {
            val parent = view.parent
            require(parent is View) {
                "Couldn't find a valid parent for $view. Are you overriding LocalView and providing a View that is not attached to the view hierarchy?"
            }
            view = parent
        }
        val viewGroup = view as ViewGroup
        val indication = if (viewGroup.isInEditMode) {
            remember(interactionSource, this) {
                EditModeRipple(
                    bounded = enabled,
                    radius = radius,
                    rippleColor = rippleColorState,
                    rippleAlpha = alphaState,
                )
            }
        } else {
            // viewGroup is part of the key, so a different host view creates a fresh RippleNode.
            remember(interactionSource, this, viewGroup) {
                RippleNode(
                    bounded = enabled,
                    radius = radius.value,
                    colorState = rippleColorState,
                    alphaState = alphaState,
                    parentView = viewGroup,
                )
            }
        }
        LaunchedEffect(indication, interactionSource) {
            indication.observeInteractions(interactionSource)
        }
        return indication
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RippleIndication) return false

        if (enabled != other.enabled) return false
        if (radius != other.radius) return false
        // Compares the State objects themselves, not their current colors, so two separate states
        // that hold the same color are unequal.
        if (color != other.color) return false

        return true
    }

    final override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }
}

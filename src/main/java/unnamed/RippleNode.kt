/*
 * Draws a Compose ripple through Android views: on a press it finds or adds a RippleContainer
 * among parentView's children and borrows a RippleHostView from it, and on every draw it copies
 * that host into the node's canvas. The container's hostByRipple and rippleByHost maps record
 * which node holds which host, and addRipple and releaseHost keep them as mirror images.
 */
package unnamed

import android.view.ViewGroup

import androidx.compose.material.ripple.RippleContainer
import androidx.compose.material.ripple.RippleHostView

import kotlin.math.roundToInt
import androidx.compose.ui.graphics.Color

/**
 * A NaN radius asks for a default radius worked out from the drawn size; any other radius is
 * converted to whole pixels.
 */
class RippleNode(
    val bounded: Boolean,
    val radius: Float,
    colorState: MutableState3<Color>,
    alphaState: MutableState3<AlphaValues>,
    val parentView: ViewGroup
) : RippleBase(bounded, alphaState), RememberCallbacks {
    /**
     * Null until the first addRipple, which stores the container found or created there;
     * releaseHost does nothing while it is null.
     */
    var container: RippleContainer? = null
    val colorState: MutableFlag<Color> = colorState
    val alphaState: MutableFlag<AlphaValues> = alphaState
    val currentHost: InterceptJsHolder<RippleHostView?>
    val visible: InterceptJsHolder<Boolean>
    /**
     * size and radiusPx come from the last drawRipples and are handed to the host in addRipple;
     * before any draw they are SizeValues.ZERO and -1.
     */
    var size: Long
    var radiusPx: Int
    val onInvalidated: OffsetLambda
    init {
        size = SizeValues.ZERO
        radiusPx = -1
        onInvalidated = OffsetLambda(this, 14)
        currentHost = StateFactory.create(null)
        visible = StateFactory.create(true)
    }

    /**
     * Clears currentHost, removes this node's entry from both maps and adds its view to c so a
     * later addRipple can reuse it; with no host mapped, only currentHost is cleared.
     */
    fun releaseHost() {
        val rippleContainer = container
        if (rippleContainer != null) {
            currentHost.value = null
            val hostMap = rippleContainer.d
            @Suppress("UNCHECKED_CAST")
            val hostByRipple = hostMap.hostByRipple as MutableMap<RippleNode, RippleHostView>
            @Suppress("UNCHECKED_CAST")
            val rippleByHost = hostMap.rippleByHost as MutableMap<RippleHostView, RippleNode>
            val hostView = hostByRipple[this]
            if (hostView != null) {
                hostView.c()
                val mappedHost = hostByRipple[this]
                if (mappedHost != null) {
                    rippleByHost.remove(mappedHost)
                }
                hostByRipple.remove(this)
                // Return the host view to the pool of unused views
                rippleContainer.c.add(hostView)
            }
        }
    }

    /**
     * The host is claimed only by addRipple, so remembering needs no work, while both forget and
     * abandon release it.
     */
    override fun onAbandon() {
        releaseHost()
    }

    override fun onForget() {
        releaseHost()
    }

    override fun onRemember() {
        // Nothing to do
    }

    /**
     * Records the size and derives radiusPx, draws content and state layer first, then updates the
     * host with alpha, radius, size and color and draws it onto the native canvas.
     */
    override fun drawRipples(scope: x32) {
        val node = scope as Releasable
        size = node.canvasScope.currentSize()
        val radius = radius
        // For example, a default radius of 23.6 rounds to 24; drawStateLayer still gets the raw
        // radius, NaN included.
        radiusPx = if (radius.isNaN()) {
            val currentSize = node.canvasScope.currentSize()
            RippleMath.defaultRadius(scope, bounded, currentSize).roundToInt()
        } else {
            node.canvasScope.roundToPx(radius)
        }
        val colorValue = colorState.value.argb
        val alpha = alphaState.value.pressed
        node.drawContent()
        drawStateLayer(scope, radius, colorValue)
        val canvas = node.canvasScope.context.canvas()
        // Read so that a change of this state redraws the node
        visible.value
        currentHost.value?.let { rippleHostView ->
            rippleHostView.e(alpha, radiusPx, node.canvasScope.currentSize(), colorValue)
            rippleHostView.draw(CanvasUtils.toNative(canvas))
        }
    }

    /**
     * Picks a host in order: the one already mapped to this node, else one from c, else a new view
     * while e is past the end of b, else b[e] taken from its previous node; it then passes the
     * press and drawing values to it.
     */
    override fun addRipple(interaction: PressEvent, scope: g82) {
        var rippleContainer = container
        if (rippleContainer == null) {
            val childCount = parentView.childCount
            // Reusing an existing container lets ripple nodes under the same parentView share one
            // container.
            for (index in 0 until childCount) {
                val child = parentView.getChildAt(index)
                if (child is RippleContainer) {
                    // Found an existing container, so cache it and use that
                    container = child
                    break
                }
            }
            if (container == null) {
                // Need to create a container first, and add it to the parent
                val created = RippleContainer(parentView.context)
                parentView.addView(created)
                container = created
            }
            rippleContainer = container!!
        }
        val hostMap = rippleContainer.d
        @Suppress("UNCHECKED_CAST")
        val hostByRipple = hostMap.hostByRipple as MutableMap<RippleNode, RippleHostView>
        @Suppress("UNCHECKED_CAST")
        val rippleByHost = hostMap.rippleByHost as MutableMap<RippleHostView, RippleNode>
        var hostView = hostByRipple[this]
        if (hostView == null) {
            hostView = rippleContainer.c.removeFirstOrNull()
            if (hostView == null) {
                val nextIndex = rippleContainer.e
                val hosts = rippleContainer.b
                if (nextIndex > hosts.lastIndex) {
                    hostView = RippleHostView(rippleContainer.context)
                    rippleContainer.addView(hostView)
                    hosts.add(hostView)
                } else {
                    // Reuse the next host view, taking it away from the ripple that holds it
                    hostView = hosts[rippleContainer.e] as RippleHostView
                    // The previous owner's currentHost is cleared and its map entries removed
                    // first, so the view ends up mapped to this node alone.
                    val previousRipple = rippleByHost[hostView]
                    if (previousRipple != null) {
                        previousRipple.currentHost.value = null
                        val previousHost = hostByRipple[previousRipple]
                        if (previousHost != null) {
                            rippleByHost.remove(previousHost)
                        }
                        hostByRipple.remove(previousRipple)
                        hostView.c()
                    }
                }
                // e advances and wraps to 0 once it reaches a - 1; with a = 3 it runs 0, 1, 2, 0.
                if (rippleContainer.e < rippleContainer.a - 1) {
                    rippleContainer.e++
                } else {
                    rippleContainer.e = 0
                }
            }
            // Both maps are written together because releaseHost and the takeover above look up
            // through each of them.
            hostByRipple[this] = hostView
            rippleByHost[hostView] = this
        }

        hostView.b(
            interaction,
            bounded,
            size,
            radiusPx,
            colorState.value.argb,
            alphaState.value.pressed,
            onInvalidated
        )
        currentHost.value = hostView
    }

    override fun removeRipple(interaction: PressEvent) {
        currentHost.value?.d()
    }
}

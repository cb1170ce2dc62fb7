/*
 * Keeps keyframes in insertion order and resolves the track's value at a timestamp.
 */
package unnamed

class KeyframeTrack {
    val keyframes = ArrayList<Keyframe<*>>()

    fun addAnimators(animators: List<Keyframe<*>>) {
        keyframes.addAll(animators)
    }

    fun valueAt(tsUs: Long, useLeft: Boolean): Any? {
        if (useLeft) {
            val last = keyframes.lastOrNull()
            return last?.end
        }

        // For non-negative times, the first keyframe with duration >= tsUs interpolates. If none
        // matches, the last end is used. Negative times get the first start.
        if (tsUs >= 0L) {
            val hit = keyframes.find { tsUs <= it.duration }
            val interpolate = hit?.getValueAt(tsUs)
            return interpolate ?: keyframes.lastOrNull()?.end
        }

        val first = keyframes.firstOrNull()

        return first?.start
    }
}

/*
 * Adapts an untyped single-argument call to a typed callback, with kind choosing how the argument
 * is cast or converted before it is passed on. Kinds 0 to 12 return Unit. Any other kind treats
 * the argument as a Throwable and returns a filtered result.
 */
package unnamed

import com.rennovel.base.bi.ButtonClick
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import kotlin.math.roundToInt

internal class ValueDispatchLambda(val kind: Int, val callback: (Any) -> Any) : (Any?) -> Any? {

    /**
     * Kind 2 passes the float unchanged, and kind 6 divides by 100, so 50f becomes 0.5f. Any other
     * kind sends a rounded Int, so 2.6f becomes 3.
     */
    fun dispatchFloat(value: Float) {
        when (kind) {
            2 -> callback(value)
            6 -> callback(value / 100)
            else -> callback(value.roundToInt())
        }
    }

    override fun invoke(p1: Any?): Any? {
        var result: Any
        when (kind) {
            0, 1 -> {
                var list = p1 as List<*>
                callback(list)
                result = Unit
            }
            2 -> {
                dispatchFloat((p1 as Number).toFloat())
                result = Unit
            }
            3, 7 -> {
                var num = p1 as Number
                // toLong truncates, so 3.9 is passed as 3.
                callback(num.toLong())
                result = Unit
            }
            5 -> {
                result = p1 as VideoNoiseReductionLevel
                callback(result)
                result = Unit
            }
            6 -> {
                dispatchFloat((p1 as Number).toFloat())
                result = Unit
            }
            9 ->{
                result = p1 as String
                callback(result)
                result = Unit
            }
            8 -> {
                result = p1 as Number
                callback(result.toInt())
                result = Unit
            }
            12 -> {
                var virtualBackgroundAsset = p1 as VirtualBackgroundAsset
                callback(virtualBackgroundAsset)
                result = Unit
            }
            11 -> {
                dispatchFloat((p1 as Number).toFloat())
                result = Unit
            }
            10 -> {
                var captionStyle = p1 as CaptionStyle
                callback(captionStyle)
                result = Unit
            }
            4 -> {
                result = p1 as ExportPreviewInfo
                // The analytics event is posted before the callback runs.
                IntelligenceAnalytics.postEvent(ButtonClick("/export_preview/continue_export"), ButtonClick::class.java)
                callback(result)
                result = Unit
            }
            else -> {
                // The callback's result is kept only when its message matches the original message
                // or equals the original's toString. A failed cast or a throw inside the callback
                // yields null.
                var throwable = p1 as Throwable
                var outcome: Result<Throwable?> = runCatching {
                    var returned = callback(throwable) as Throwable
                    if  ((throwable.message == returned.message) || (returned.message == throwable.toString())) {
                        returned
                    } else {
                        null
                    }
                }
                return outcome.getOrNull()
            }
        }
        return result
    }
}

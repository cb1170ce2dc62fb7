/*
 * Turns change notifications into a stream of animator duration scale values. The observer is
 * registered first, each element received from the channel triggers a fresh read and emit, and the
 * observer is removed however the loop ends.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听系统动画时长缩放因子变化的 Flow。
 * 注册 ContentObserver，通道每收到一次通知就读取当前缩放值并发出，结束时注销。
 */
class AnimatorDurationScaleFlow(
    val resolver: ContentResolver,
    val uri: Uri,
    val observer: AnimatorScaleObserver,
    val channel: Channel<Unit>,
    val context: Context,
) : suspend (FlowCollector<Float>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Float>) {
        resolver.registerContentObserver(uri, false, observer)
        try {
            for (unit in channel) {
                // The value is read again on every element, with 1.0 when the setting is absent,
                // so a burst of notifications emits the same value several times.
                val scale =
                        Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f)
                collector.emit(scale)
            }
        } finally {
            // This runs whether the channel closes, emit throws or collection is cancelled.
            resolver.unregisterContentObserver(observer)
        }
    }
}

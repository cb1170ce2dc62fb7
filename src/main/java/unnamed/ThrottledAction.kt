/*
 * Wraps an action so it runs at most once per interval; the shared LongRef lets several wrappers
 * share one last-run time.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ThrottledAction(
    val lastTime: Ref.LongRef, // 需要引用传递的时间变量
    val intervalMillis: Long, // 防抖间隔
    val action: () -> Unit // 原始操作
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With lastTime 1000 and an interval of 500, a call at 1400 is dropped and one at 1500
        // runs and records 1500; a starting value of 0 lets the first call through.
        if (currentTime - lastTime.element >= intervalMillis) {
            lastTime.element = currentTime // 更新最后执行时间
            action()
        }
    }
}

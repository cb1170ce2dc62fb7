/*
 * Applies drag deltas to a floating window, with mode choosing the effect. Mode 0 moves the
 * window, 1 reports its bounds, 2 resizes it, and any other value ends the drag and reports the
 * bounds. Moves and resizes clamp the deltas against the screen and the minimum size, edit the
 * owner's layoutParams in place, then push them with updateViewLayout. In the two rotated dock
 * positions, the inner content view is resized with its axes swapped.
 */
package unnamed

import android.graphics.Rect
import android.view.ViewGroup

/** 窗口拖拽监听器，处理不同模式下的坐标调整与布局更新 */
class WindowDragListener(
    val owner: HoverTeleprompterWindow,
    val mode: Int,
) : (Float, Float) -> Unit {

    override fun invoke(dx: Float, dy: Float) {
        when (mode) {
            0 -> {
                // 移动窗口
                val p = owner.layoutParams

                // 边界检查
                val coercedX = dx.coerceIn(-p.x.toFloat(), owner.screenWidth - p.x.toFloat() - p.width)
                // With x 800, width 200 and screenWidth 1080, dx is limited to -800..80, which
                // keeps the window on screen.
                val coercedY = dy.coerceIn(-p.y.toFloat(), owner.screenHeight - p.y.toFloat() - p.height)

                // toInt truncates toward zero, so a 0.7 px delta moves nothing.
                p.x += coercedX.toInt()
                p.y += coercedY.toInt()

                val v = owner.binding.root
                owner.windowManager.updateViewLayout(v, p)
            }
            1 -> {
                // 报告当前窗口区域
                val p = owner.layoutParams
                // Rect takes left, top, right and bottom, so right and bottom are position plus
                // size.
                val rect = Rect(p.x, p.y, p.x + p.width, p.y + p.height)
                owner.onResized(rect)
            }
            2 -> {
                // 调整窗口大小
                val p = owner.layoutParams

                // 按停靠方向决定拉伸哪一侧的边，并限制在最小尺寸与屏幕范围内
                var clampedDx = when (owner.dockPosition) {
                    // Portrait and LandscapeLeft move the right edge, so dx ranges from shrinking
                    // to minWidth (width 300, minWidth 100 gives -200) up to the screen edge. The
                    // other case moves the left edge, bounded by x and by how far the width can
                    // shrink.
                    ScreenOrientation.Portrait, ScreenOrientation.LandscapeLeft -> {
                        val w = p.width.toFloat()
                        dx.coerceIn(-(w - owner.minWidth), owner.screenWidth - w - p.x)
                    }
                    else -> dx.coerceIn(-p.x.toFloat(), p.width.toFloat() - owner.minWidth)
                }
                // Portrait and LandscapeRight move the bottom edge. The other case moves the top
                // edge, bounded by y and the minimum height.
                var clampedDy = when (owner.dockPosition) {
                    ScreenOrientation.Portrait, ScreenOrientation.LandscapeRight -> {
                        val h = p.height.toFloat()
                        dy.coerceIn(-(h - owner.minHeight), owner.screenHeight - h - p.y)
                    }
                    else -> dy.coerceIn(-p.y.toFloat(), p.height.toFloat() - owner.minHeight)
                }

                // 边缘停靠模式特殊处理
                if (owner.dockPosition != ScreenOrientation.Portrait) {
                    val isLeft = owner.dockPosition == ScreenOrientation.LandscapeLeft

                    // LandscapeLeft moves the top and right edges. The other rotated position
                    // moves the bottom and left edges.
                    if (isLeft) {
                        p.y += clampedDy.toInt()
                        p.height -= clampedDy.toInt()
                        p.width += clampedDx.toInt()
                    } else {
                        p.height += clampedDy.toInt()
                        p.x += clampedDx.toInt()
                        p.width -= clampedDx.toInt()
                    }

                    // 内容视图的宽高与窗口对调，同步调整其平移和尺寸
                    val v = owner.binding.layoutContent
                    // After these sign flips, clampedDx is the window's width change and clampedDy its height
                    // change.
                    if (!isLeft) {
                        clampedDx = -clampedDx
                    }
                    if (isLeft) {
                        clampedDy = -clampedDy
                    }
                    // The content view is shifted by half the difference of the two changes. For
                    // example, a width change of 20 and a height change of -10 give translationY
                    // -15 and translationX +15.
                    v.translationY = v.translationY + ((clampedDy - clampedDx) / 2f).toInt()
                    v.translationX = v.translationX + ((clampedDx - clampedDy) / 2f).toInt()
                    val lp = v.layoutParams as ViewGroup.LayoutParams
                    // The content width follows the window height change and the content height
                    // the window width change.
                    lp.width += clampedDy.toInt()
                    lp.height += clampedDx.toInt()
                    v.layoutParams = lp
                    v.invalidate()

                    owner.windowManager.updateViewLayout(owner.binding.root, p)
                } else {
                    // In Portrait, x and y stay fixed, so only the right and bottom edges move.
                    p.width += clampedDx.toInt()
                    p.height += clampedDy.toInt()

                    owner.windowManager.updateViewLayout(owner.binding.root, p)
                }
            }
            else -> {
                // 结束拖拽并报告窗口区域
                owner.isDragging = false
                val p = owner.layoutParams
                val rect = Rect(p.x, p.y, p.x + p.width, p.y + p.height)
                owner.onResized(rect)
            }
        }
    }
}

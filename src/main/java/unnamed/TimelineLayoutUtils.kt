/*
 * Holds two timeline layout helpers. buildSizedUrl inserts a size path segment before the
 * extension of a URL's last segment. computeBlockOffset maps a time range onto the pixel span it
 * covers in a scrolled list where each visible item stands for one timeline block. It finds the
 * blocks holding both ends of the range, clamps them to the visible window and interpolates inside
 * the end items by elapsed time.
 */
package unnamed

object TimelineLayoutUtils {
    @JvmStatic
    fun buildSizedUrl(baseUrl: String?, size: ImageSize): String? {
        // A null or empty URL yields null.
        if (baseUrl.isNullOrEmpty()) {
            return null
        }
        // The dot search starts after the last slash, so dots in earlier path parts are ignored;
        // for example, "base/img.v2.png" with size.size 200 becomes "base/img/200.v2.png".
        val extensionIndex = baseUrl.indexOf(".", baseUrl.lastIndexOf("/") + 1)
        val extension = if (
            extensionIndex >= 0
        ) {
            baseUrl.substring(extensionIndex)
        } else ""
        return StringBuilder(
            baseUrl.substring(
                startIndex = 0,
                endIndex = if (extensionIndex >= 0) extensionIndex else baseUrl.length
            )
        ).append("/")
            .append(size.size)
            .append(extension)
            .toString()
    }

    /**
     * 计算 duration 时间范围在当前可见列表中对应的起始偏移与宽度
     *
     * @param blocks      block 列表
     * @param firstIndex  可见列表第一项对应的 block 索引
     * @param layoutInfo  列表布局信息
     * @param duration    时间范围
     * @param padding     起始偏移相对视口起点的最小值
     * @return 没有可见项或范围不重叠时返回 [SpanBounds.EMPTY]
     */
    @JvmStatic
    fun computeBlockOffset(
        blocks: ReadOnlyList<*>,
        firstIndex: Int,
        layoutInfo: ScrollLayoutInfo,
        duration: LongRange,
        padding: Int
    ): SpanBounds {
        val state = layoutInfo as ScrollLayoutResult
        // 情况 1: 没有可见的 item 可供查找
        if (state.visibleItems.isEmpty()) {
            return SpanBounds.EMPTY
        }

        // A. 在 blocks 中找到最后一个起点不晚于 duration.first 的 block 的索引
        var minBlockIdx = -1
        // With blocks ordered by start, the backward scan hits the block containing
        // duration.first; nextIndex() right after previous() is that element's index, and -1
        // remains if every block starts later.
        val it1 = blocks.listIterator(blocks.size)
        while (it1.hasPrevious()) {
            if ((it1.previous() as TimelineBlock).start <= duration.first) {
                minBlockIdx = it1.nextIndex()
                break
            }
        }

        // B. 在 blocks 中找到最后一个起点不晚于 duration.last 的 block 的索引
        var maxBlockIdx = -1
        val it2 = blocks.listIterator(blocks.size)
        while (it2.hasPrevious()) {
            if ((it2.previous() as TimelineBlock).start <= duration.last) {
                maxBlockIdx = it2.nextIndex()
                break
            }
        }

        // C. 检查请求的块范围 [minBlockIdx, maxBlockIdx] 是否与可见范围 [firstIndex, lastIndex + firstIndex] 重叠
        if (minBlockIdx > state.visibleItems.lastIndex + firstIndex ||
            maxBlockIdx < firstIndex
        ) {
            return SpanBounds.EMPTY
        }

        // D. 确定实际可用的 item 索引范围
        val startItemIdx = Math.max(firstIndex, minBlockIdx)
        val endItemIdx = Math.min(state.visibleItems.lastIndex + firstIndex, maxBlockIdx)
        // Visible item i stands for block firstIndex + i, so subtracting firstIndex turns a block
        // index into a visibleItems position.
        val item1 = (state.visibleItems)[startItemIdx - firstIndex] as ScrollItem
        val item2 = (state.visibleItems)[endItemIdx - firstIndex] as ScrollItem

        // 预计算比例
        val ratio: Number
        // Example: a block starting at 1000 with duration 2000 and a range starting at 1500 gives
        // 0.25, which times an 80 px item is 20 px; a range starting before the visible blocks
        // uses padding instead.
        if (minBlockIdx < firstIndex) {
            ratio = padding
        } else {
            val block = blocks[minBlockIdx] as TimelineBlock
            val ratioStart = (duration.first - block.start).toFloat() / block.duration
            ratio = ratioStart.coerceIn(0f, 1f) * item1.size
        }
        val ratioRightBoundary: Number
        // If the range end lies past the last visible item, the span runs to that item's full
        // size.
        if ((state.visibleItems.lastIndex + firstIndex) < maxBlockIdx) {
            ratioRightBoundary = item2.size
        } else {
            val block = blocks[maxBlockIdx] as TimelineBlock
            val ratioEnd = (duration.last - block.start).toFloat() / block.duration
            ratioRightBoundary = ratioEnd.coerceIn(0f, 1f) * item2.size
        }

        // 左边界 startOffset
        val startOffset = Math.max(
            item1.offset + ratio.toInt(),
            state.viewportStart + padding
        )
        // 宽度 width
        val width = (item2.offset + ratioRightBoundary.toInt()) - startOffset

        // Example: item1 offset 100 plus 20, viewportStart 0 and padding 16 gives start 120; item2
        // offset 300 plus 40 gives width 220.
        return SpanBounds(startOffset - state.viewportStart, width)
    }
}

/*
 * One callable object works either as a placement block or as an interval visitor, depending on
 * which constructor created it; the five fields are reinterpreted for each kind. As a visitor, it
 * maps a requested index range onto one loaded interval. For each item it writes the key into a
 * key-to-index table and into a window array. As a placement block, it positions placeables either
 * by packing sizes through a time-range resolver or at two fixed vertical offsets.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.unit.LayoutDirection

// kind 0 aligns every segment, kind 1 records the keys of an interval, any other kind places two items at fixed offsets.
internal class PageRangeLambda private constructor(
    private val kind: Int,
    private val startIndex: Int,
    private val endIndex: Int,
    private val first: Any?,
    private val second: Any?,
) : Lambda<Unit>(1), (Any?) -> Unit {

    constructor(startIndex: Int, endIndex: Int, first: SwissHashTable, second: PageWindow) :
        this(1, startIndex, endIndex, first, second)

    constructor(first: Placeable?, startIndex: Int, second: Placeable?, endIndex: Int) :
        this(2, startIndex, endIndex, first, second)

    constructor(first: Array<Placeable?>, second: TimelineState, startIndex: Int, endIndex: Int) :
        this(0, startIndex, endIndex, first, second)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> drawSegments(value as PlacementScope)
            1 -> {
                val interval = value as PageLoadScope
                val key = (interval.source as PageSource).key
                // The requested range is clipped to the interval. With startIndex 5, endIndex 20,
                // offset 10 and size 4, indices 10 through 13 are visited and the source's key
                // function gets local positions 0 through 3. An empty overlap visits nothing.
                var max = maxOf(startIndex, interval.offset)
                val lastIndex = interval.size + interval.offset - 1
                val min = minOf(endIndex, lastIndex)
                if (max <= min) {
                    while (true) {
                        var itemKey = key?.invoke(max - interval.offset)
                        if (itemKey == null) {
                            // A missing key function, or a key function that returns null, falls
                            // back to a DefaultPageKey built from the global index.
                            itemKey = DefaultPageKey(max)
                        }
                        val keyIndexMap = first as SwissHashTable
                        var slot = keyIndexMap.findOrInsert(itemKey)
                        // A negative slot is turned into an index by bit inversion, so -3 becomes
                        // 2, before the key and the index are written there.
                        if (slot < 0) {
                            slot = slot.inv()
                        }
                        keyIndexMap.keys[slot] = itemKey
                        keyIndexMap.values[slot] = max

                        val window = second as PageWindow
                        // The window array is indexed relative to its own start, so every visited
                        // index must lie inside the window.
                        window.items[max - window.start] = itemKey

                        if (max == min) {
                            break
                        }
                        max++
                    }
                }
            }
            else -> drawSegments(value as PlacementScope)
        }
    }

    fun drawSegments(x: PlacementScope) {
        when (kind) {
            0 -> {
                val segments = first as Array<Placeable?>
                val timeline = second as TimelineState
                for (placeable in segments) {
                    if (placeable != null) {
                        val resolver = timeline.state.resolver as TimeRangeResolver
                        val placeableSize = ComposerSetters.pack(placeable.width, placeable.height)
                        // In kind 0 the two int fields are the available width and height. The
                        // resolver's packed result carries x in the high 32 bits and y in the low
                        // 32 bits.
                        val availableSize = ComposerSetters.pack(startIndex, endIndex)
                        val position = resolver.resolve(placeableSize, availableSize, LayoutDirection.Ltr)
                        x.placeAt(placeable, (position shr 32).toInt(), (position and 0xffffffffL).toInt(), 0.0f)
                    }
                }
            }
            else -> {
                val firstPlaceable = first as Placeable?
                if (firstPlaceable != null) {
                    // Here the int fields are vertical offsets. The first placeable goes at y
                    // equal to startIndex and the second at y equal to endIndex, both at x 0.
                    x.placeAt(firstPlaceable, 0, startIndex, 0.0f)
                }
                val secondPlaceable = second as Placeable?
                if (secondPlaceable != null) {
                    x.placeAt(secondPlaceable, 0, endIndex, 0.0f)
                }
            }
        }
    }
}

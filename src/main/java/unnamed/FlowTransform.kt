/*
 * Adapts each value before passing it to `upstream`, with `mode` choosing how. It can unwrap a
 * read result or throw its exception, turn a packed offset or size constraints into a canvas size,
 * take the second half of a pair, or let only positive numbers through. Modes 1, 2 and above 3 can
 * drop a value by not emitting. Mode 0 either emits or throws, and mode 3 always emits, possibly
 * null. Every branch casts `value` unchecked, so a value of the wrong type throws
 * ClassCastException.
 */
package unnamed

import kotlin.NoWhenBranchMatchedException
import kotlin.math.roundToInt

class FlowTransform(
    val upstream: FlowCollector2,
    val mode: Int,
) : FlowCollector2 {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // A success is unwrapped and emitted, both failure kinds rethrow the exception
                // they carry, and the bug case or any other subclass throws.
                when (val result = value as ReadResult) {
                    is ReadSuccess -> {
                        upstream.emit(result.value)
                    }
                    is ReadFailure -> {
                        throw (result as ReadFailure).readException
                    }
                    is FinalFailure -> {
                        throw (result as FinalFailure).finalException
                    }
                    is ReadBug -> {
                        throw IllegalStateException(
                            "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                                .toString(),
                        )
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                val packed = (value as PackedOffset).packed
                val width: Dimension?
                val height: Dimension
                var emptyCanvasSize: CanvasSize? = null
                // An unspecified offset emits CanvasSize.DEFAULT. Otherwise both coordinates must
                // be at least 0.5 or nothing is emitted: (0.4, 10.0) is dropped, while (10.6,
                // 20.2) rounds to 11 by 20.
                if (packed == PackedOffset.UNSPECIFIED) {
                    emptyCanvasSize = CanvasSize.DEFAULT
                } else {
                    if (PackedOffset.xOf(packed) >= 0.5 && PackedOffset.yOf(packed) >= 0.5) {
                        val d = PackedOffset.xOf(packed)
                        // An infinite coordinate becomes AUTO for that axis alone, leaving the
                        // other axis fixed.
                        width = if (d.isInfinite() || d.isNaN()) {
                            DimensionDefaults.AUTO
                        } else {
                            FixedDimension(d.roundToInt())
                        }
                        val h = PackedOffset.yOf(packed)
                        height = if (h.isInfinite() || h.isNaN()) {
                            DimensionDefaults.AUTO
                        } else {
                            FixedDimension(h.roundToInt())
                        }
                        emptyCanvasSize = CanvasSize(width, height)
                    }
                }
                if (emptyCanvasSize != null) {
                    upstream.emit(emptyCanvasSize)
                }
            }
            2 -> {
                val packed = (value as SizeConstraints).packed
                val width: Dimension?
                val height: Dimension
                var emptyCanvasSize: CanvasSize? = null
                // A zero width or height emits nothing. Otherwise each axis is fixed when bounded
                // and AUTO when unbounded, e.g. a bounded width of 300 with unbounded height gives
                // 300 by AUTO.
                if (SizeConstraints.widthOf(packed) != 0 &&
                    SizeConstraints.heightOf(packed) != 0
                ) {
                    width =
                        if (SizeConstraints.hasBoundedWidth(packed)) {
                            FixedDimension(SizeConstraints.widthOf(packed))
                        } else {
                            DimensionDefaults.AUTO
                        }
                    height =
                        if (SizeConstraints.hasBoundedHeight(packed)) {
                            FixedDimension(SizeConstraints.heightOf(packed))
                        } else {
                            DimensionDefaults.AUTO
                        }
                    emptyCanvasSize = CanvasSize(width, height)
                }
                if (emptyCanvasSize != null) {
                    upstream.emit(emptyCanvasSize)
                }
            }
            3 -> {
                // A null pair and a pair whose second element is null both emit null; a non-null
                // second must be a Selection.
                upstream.emit((value as Pair<*, *>?)?.second as Selection?)
            }
            else -> {
                // The comparison uses the Long conversion, so 0.7 becomes 0 and is dropped, but a
                // passing value is emitted as the original Number, not as the Long.
                if ((value as Number).toLong() > 0) {
                    upstream.emit(value)
                }
            }
        }
    }
}

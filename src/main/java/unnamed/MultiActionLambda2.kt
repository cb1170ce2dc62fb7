/*
 * Single-parameter callback whose variant selects one of five unrelated jobs, casting owner, extra
 * and param to the types that branch expects. The jobs are placing a scrolled child, passing a
 * drag delta through nested scroll, pruning stale observation entries for a composition scope,
 * emitting lazy list items, and storing a chosen index and logging a click. A variant paired with
 * the wrong argument types fails with a ClassCastException. index means something different in
 * each branch: maximum scroll, nested-scroll source, scope token, row argument, or an amount added
 * to the chosen value.
 */
package unnamed

import com.rennovel.base.bi.ButtonClick

class MultiActionLambda2(
    @JvmField val owner: Any?,
    @JvmField val index: Int,
    @JvmField val extra: Any?,
    @JvmField val variant: Int,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        when (variant) {
            0 -> {
                val scope = param as PlacementArea
                val controller = owner as ScrollController
                val offsetState = controller.scrollState.offsetState
                // The offset is clamped to 0..index and turned into a placement shift. With index
                // 100 and offset 30 the child moves by -30, or by -70 when reversed.
                val scrollOffset = offsetState.currentOffset().coerceIn(0, index)
                    .let { if (controller.isReversed) it - index else -it }
                // Only the scrolling axis gets the shift; the other coordinate stays 0.
                val x = if (controller.isVertical) 0 else scrollOffset
                val y = if (controller.isVertical) scrollOffset else 0
                PlacementArea.place(scope, extra as PlaceableItem, x, y)
                return Unit
            }

            1 -> {
                val unconsumedOffset = (param as PackedOffset).packed
                val dragState = owner as DragState
                val parent = dragState.nestedScroll.parent()
                // The parent gets the first chance to consume the delta; with no parent nothing is
                // pre-consumed.
                val offset = if (parent != null) parent.preScroll(index, unconsumedOffset) else PackedOffset.ZERO
                val remainingOffset = PackedOffset.subtract(unconsumedOffset, offset)

                // The leftover is cut down to the drag axis and flipped for reversed direction,
                // then reduced to one float for the extra transform.
                val primaryAxis = if (dragState.orientation == ScrollAxis.Horizontal) {
                    PackedOffset.keepAxis(remainingOffset, 1)
                } else {
                    PackedOffset.keepAxis(remainingOffset, 2)
                }
                val invertedAxis =
                    if (!dragState.reverseDirection) primaryAxis else PackedOffset.scale(primaryAxis, -1f)
                val primaryValue = if (dragState.orientation == ScrollAxis.Horizontal) {
                    PackedOffset.xOf(invertedAxis)
                } else {
                    PackedOffset.yOf(invertedAxis)
                }
                val pixelOffset = dragState.toOffset((extra as FloatProvider2).transform(primaryValue))
                // The consumed amount is flipped back so that it is reported in the same space as
                // the incoming delta.
                val invertedPixelOffset =
                    if (!dragState.reverseDirection) pixelOffset else PackedOffset.scale(pixelOffset, -1f)
                // Whatever the drag did not consume is offered to the parent after the scroll.
                val dragSpaceOffset = PackedOffset.subtract(remainingOffset, invertedPixelOffset)

                val nestedScroll = dragState.nestedScroll
                val parentAfter = nestedScroll.parent()
                val filteredOffset = if (parentAfter != null) {
                    parentAfter.postScroll(index, invertedPixelOffset, dragSpaceOffset)
                } else {
                    PackedOffset.ZERO
                }
                // The result is everything consumed: the parent's pre-scroll, plus the drag, plus
                // the parent's post-scroll.
                val total = PackedOffset.add(PackedOffset.add(offset, invertedPixelOffset), filteredOffset)
                return PackedOffset(total)
            }

            2 -> {
                val composition = param as CompositionHandle
                val lookup = owner as ItemLookup
                // Cleanup runs only when three things hold: the lookup still carries this token,
                // the table is the one it observes, and the composition is a SlotWriterImpl.
                if (lookup.token == index) {
                    val instances = extra as SwissHashTable
                    if (instances == lookup.observed && composition is SlotWriterImpl) {
                        // Walks the occupied slots of the open-addressed table, eight per metadata word.
                        val metadata = instances.metadata
                        // lastGroup is metadata.size - 2, so a negative value means there are no
                        // groups to walk.
                        val lastGroup = metadata.size - 2
                        if (lastGroup >= 0) {
                            var group = 0
                            while (true) {
                                var word = metadata[group]
                                // Groups whose whole word makes this mask test equal the constant
                                // are skipped without looking at their slots.
                                if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                    // Every group before lastGroup yields 8 slots. lastGroup
                                    // itself yields 7, because (0).inv() ushr 31 is 1, and the
                                    // loop stops after it.
                                    val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                    for (slot in 0 until slotCount) {
                                        // A low byte below 128 selects the slot. After each slot
                                        // the word is shifted right by 8 to expose the next byte.
                                        if ((word and 0xffL) < 128L) {
                                            val slotIndex = (group shl 3) + slot
                                            val key = instances.keys[slotIndex]
                                            // An entry whose stored value differs from the token
                                            // is stale and is dropped from the composition's
                                            // observations.
                                            val stale = instances.values[slotIndex] != index
                                            if (stale) {
                                                composition.observations.remove(key, lookup)
                                                val derived = key as? DerivedValue
                                                if (derived != null) {
                                                    // A derived value loses its cached state only when
                                                    // nothing else in the composition still observes it.
                                                    if (!composition.observations.map.contains(derived)) {
                                                        composition.derivedStates.removeKey(derived)
                                                    }
                                                    val derivedValues = lookup.derivedValues
                                                    if (derivedValues != null) {
                                                        derivedValues.remove(derived)
                                                        if (derivedValues.size == 0) {
                                                            // An emptied set is replaced with null.
                                                            lookup.derivedValues = null
                                                        }
                                                    }
                                                }
                                            }
                                            if (stale) {
                                                // The entry leaves the table only after the
                                                // composition bookkeeping is done, using the same
                                                // slot index.
                                                instances.removeAt(slotIndex)
                                            }
                                        }
                                        word = word shr 8
                                    }
                                    if (slotCount != 8) {
                                        break
                                    }
                                }
                                if (group == lastGroup) {
                                    break
                                }
                                group++
                            }
                        }
                        if (instances.size == 0) {
                            // When every entry has been removed, the lookup stops referring to the
                            // table.
                            lookup.observed = null
                        }
                    }
                }
                return Unit
            }

            3 -> {
                val scope = param as LazyColumnScope
                val items = owner as List<Any?>
                val function = extra as (Any?) -> Any?
                val size = items.size
                // items supplies the row count and the content type. Each row's content gets the
                // list, the index and the extra function.
                val contentType = DrawItemsLambda(8, items)
                val itemContent = ChoiceItemContent(items, index, function)
                val content = ComposableBlock(-1091073711, itemContent, true)
                (scope as LazyItemsContent).items(size, null, contentType, content)
                return Unit
            }

            else -> {
                val value = (param as Number).toInt()
                val function = owner as (() -> Any?)?
                function?.invoke()
                val state = extra as StateHolder<Int>
                // The callback runs before the state changes, and the event is logged only when
                // the stored sum equals 5.
                state.value = value + index
                if (state.value == 5) {
                    Preconditions2.logEvent(ButtonClick("/video_editor/captions/style_highlight"))
                }
                return Unit
            }
        }
    }
}

/*
 * Routes Android Handler messages to a target chosen by the constructor id. Ids 0 and 2 forward to
 * Disposable2.onHandlerMessage, id 1 applies list edits to a SortableList, and any other id plays
 * sounds on a CameraFragment. For list edits, msg.what picks the edit and msg.obj usually carries
 * a MessagePayload destructured as position, value and extra. Each such edit updates indexes
 * before items and ends with onChanged(extra).
 */
package unnamed

import android.os.Handler
import android.os.Message
import kotlin.math.max
import kotlin.math.min

class MessageDispatcher(val target: Any, val id: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (id) {
            0 -> {
                (target as Disposable2).onHandlerMessage()

                return true
            }
            1 -> {
                val list = target as SortableList

                when (msg.what) {
                    // replace the index order
                    3 -> {
                        // Only the index order is swapped here; items, offsets and lookup are left
                        // as they are.
                        val (_, value, extra) = msg.obj as MessagePayload<*>

                        list.indexes = value as IndexedSequence
                        list.onChanged(extra)
                    }
                    4 -> {
                        list.clearAll()
                    }
                    5 -> {
                        list.removeKeys(msg.obj as Set<Any>)
                    }
                    // insert a collection at the given index
                    0 -> {
                        val (index, value, extra) = msg.obj as MessagePayload<*>
                        val sources = value as Collection<Any>

                        // Indexes are widened by the collection size before the items are
                        // inserted, so both cover the same positions when onChanged runs.
                        list.indexes = list.indexes.insert(index, sources.size)
                        list.insertAll(index, sources)
                        list.onChanged(extra)
                    }
                    // move one item from one index to another
                    2 -> {
                        val (from, value, extra) = msg.obj as MessagePayload<*>
                        val to = value as Int
                        var position = from
                        val low = min(position, to)
                        val high = max(position, to)
                        // Moving from 1 to 3 removes the single index range [1, 2) and then
                        // inserts one slot at 3.
                        list.indexes = list.indexes.remove(position, position + 1).insert(to, 1)
                        // The offset is read before the move because the slot at low marks where
                        // the affected range starts. Moving from 4 to 1 gives low 1 and high 4,
                        // and items 1 to 4 are renumbered starting from the old offset of item 1.
                        var offset = list.items[low].offset
                        list.items.add(to, list.items.removeAt(position))

                        position = low

                        // renumber the items between both positions and recompute their offsets
                        while (position <= high) {
                            val item = list.items[position]

                            item.index = position
                            item.offset = offset
                            offset += item.media.snapshot.inner.size()
                            position += 1
                        }

                        list.onChanged(extra)
                    }
                    // remove the items in [from, to)
                    1 -> {
                        val (from, value, extra) = msg.obj as MessagePayload<*>
                        val to = value as Int
                        val items = list.items

                        // Removing the whole range uses clear() rather than remove(0, size).
                        if (from == 0 && to == list.indexes.values.size) {
                            list.indexes = list.indexes.clear()
                        } else {
                            list.indexes = list.indexes.remove(from, to)
                        }

                        // The loop walks backwards so that removeAt(n) never shifts an index still
                        // to be visited. For example, from 2 to 5 removes items 4, 3 and 2.
                        var n = to - 1

                        while (n >= from) {
                            val item = items.removeAt(n)

                            list.lookup.remove(item.key)
                            list.adjust(n, -1, -item.media.snapshot.inner.size())
                            item.removed = true

                            // An item with children is unkeyed and flagged removed, but its
                            // pending entry and binding are kept.
                            if (!item.children.isEmpty()) {
                                n -= 1

                                continue
                            }

                            list.pending.remove(item)

                            val binding = list.holders.remove(item) as ItemBinding<*, *>
                            val source = binding.source
                            // The caller is released first, and then the same listener is detached
                            // from both listener lists.
                            source.release(binding.caller)
                            val listener = binding.listener
                            source.removeListener(listener)
                            source.removeExtraListener(listener)
                            n -= 1
                        }

                        list.onChanged(extra)
                    }
                    else -> {
                        // Unknown msg.what values for the list throw instead of being ignored.
                        throw IllegalStateException()
                    }
                }

                return true
            }
            2 -> {
                (target as Disposable2).onHandlerMessage()

                return true
            }
            else -> {
                val main = target as CameraFragment

                when (msg.what) {
                    0 -> {
                        // SoundPool.play is called with full left and right volume, priority 10,
                        // no loop and normal rate.
                        main.soundPool!!.play(main.beepSoundId, 1f, 1f, 10, 0, 1f)
                    }
                    1 -> {
                        main.soundPool!!.play(main.xiuSoundId, 1f, 1f, 10, 0, 1f)
                    }
                }

                // Returning false lets the Handler's own handleMessage run after the sound starts.
                return false
            }
        }
    }
}

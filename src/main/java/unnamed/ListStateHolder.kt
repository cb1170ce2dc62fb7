/*
 * Holds state for several unrelated roles, and what `store` and `extra` contain depends on how the
 * instance was built and which methods are called on it. In one role, a map from holders to pooled
 * ViewInfo records carries pre- and post-layout bounds with bit flags, together with a GapBuffer.
 * In another, an IntArray of positions is kept in step with a list of PositionUpdate entries
 * sorted by position. A third pairs an OrientationHelper with a reusable BoundsRect to test how
 * visible a child is. A fourth handles network responses by `kind`. Every accessor casts, so only
 * the methods that match the current contents of `store` and `extra` may be called.
 */
package unnamed

import android.view.View
import com.giphy.sdk.analytics.models.Session
import com.giphy.sdk.analytics.models.enums.EventType
import com.giphy.sdk.analytics.network.response.PingbackResponse
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.core.network.response.ListMediaResponse
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

@Suppress("UNCHECKED_CAST")
class ListStateHolder(
    @JvmField val kind: Int,
    @JvmField var store: Any?,
    @JvmField var extra: Any?
) : ResponseCallback {

    /**
     * Any kind other than 1 starts with an empty map and buffer. Kind 1 leaves both null until the
     * caller sets them.
     */
    constructor(kind: Int) : this(kind, null, null) {
        if (kind != 1) {
            store = IndexedMap<ViewHolderRef, ViewInfo>()
            extra = GapBuffer()
        }
    }

    /**
     * Kind 2 keeps the orientation helper in `store` and one scratch BoundsRect in `extra`, and
     * each visibility check reuses that BoundsRect.
     */
    constructor(callback: OrientationHelper) : this(2, callback, null) {
        val h = BoundsRect(0)
        h.flags = 0
        extra = h
    }

    override fun onResult(response: Any?, e: Throwable?) {
        when (kind) {
            0 -> {
                val message = response as PingbackResponse?
                val p = store as RetryQueue
                // On failure the session goes to the tail of the pending queue, and the queue is
                // trimmed from the tail. When ten sessions are already queued, the session just
                // added is the one removed.
                if (e != null) {
                    val logger = AppLogs.logger
                    val sessions = p.pendingSessions
                    sessions.addLast(extra as Session?)
                    while (p.pendingSessions.size > 10) {
                        val trimLogger = AppLogs.logger
                        p.pendingSessions.removeLast()
                    }
                    // Any retry still pending is cancelled without interrupting it, so only one
                    // scheduled retry exists at a time.
                    if (p.retryFuture != null && !p.retryFuture!!.isCancelled) {
                        p.retryFuture!!.cancel(false)
                    }
                    var retries = p.retryCount
                    // The delay grows by three for each retry: a count of 0 gives 5000 ms, 1 gives
                    // 15000 ms and 2 gives 45000 ms. At 3 or more no retry is scheduled, and the
                    // count keeps rising.
                    if (retries < 3) {
                        p.retryFuture = p.executor.schedule(p.retryTask, 5000 * 3.0.pow(retries.toDouble()).toLong(), TimeUnit.MILLISECONDS)
                    } else {
                        p.retryCount = ++retries
                    }
                } else {
                    // A success resets the count, so the next failure starts again at the 5000 ms
                    // delay.
                    p.retryCount = 0
                    val logger = AppLogs.logger
                }
            }
            // Both branches delegate to the same method, which switches on `kind` again.
            1 -> handleMediaResponse(response as ListMediaResponse?, e)
            else -> handleMediaResponse(response as ListMediaResponse?, e)
        }
    }

    /**
     * Reuses the holder's record or takes one from the pool, then sets bit 1 without touching the
     * stored bounds.
     */
    fun setPreFlag(holder: ViewHolderRef) {
        var preFlag = (store as IndexedMap<ViewHolderRef, ViewInfo>).get(holder)
        if (preFlag == null) {
            preFlag = ViewInfo.obtain()
            (store as IndexedMap<ViewHolderRef, ViewInfo>).put(holder, preFlag)
        }
        preFlag.flags = preFlag.flags or 1
    }

    /**
     * Bit 8 marks that post-layout bounds are present, and popInfo reads this bit.
     */
    fun setPostInfo(holder: ViewHolderRef, info: BoundsRect) {
        var postInfo = (store as IndexedMap<ViewHolderRef, ViewInfo>).get(holder)
        if (postInfo == null) {
            postInfo = ViewInfo.obtain()
            (store as IndexedMap<ViewHolderRef, ViewInfo>).put(holder, postInfo)
        }
        postInfo.postInfo = info
        postInfo.flags = postInfo.flags or 8
    }

    /**
     * Bit 4 marks that pre-layout bounds are present, and popInfo reads this bit.
     */
    fun setPreInfo(holder: ViewHolderRef, info: BoundsRect) {
        var preInfo = (store as IndexedMap<ViewHolderRef, ViewInfo>).get(holder)
        if (preInfo == null) {
            preInfo = ViewInfo.obtain()
            (store as IndexedMap<ViewHolderRef, ViewInfo>).put(holder, preInfo)
        }
        preInfo.preInfo = info
        preInfo.flags = preInfo.flags or 4
    }

    /**
     * Kind 0 empties the map and the buffer. Other kinds reset every known position to -1 and drop
     * the list of updates.
     */
    fun reset() {
        when(kind) {
            0 -> {
                (store as IndexedMap<*, *>).clear()
                (extra as GapBuffer).clear()
            }
            else -> {
                store?.let {
                    it as IntArray
                    Arrays.fill(it, -1)
                }
                extra = null
            }
        }
    }

    /**
     * A missing array gets max(itemCount, 10) + 1 slots, so itemCount 4 gives 11. A full array
     * doubles until it holds more than itemCount: size 11 with itemCount 30 becomes 22 and then
     * 44. New slots hold -1, which means the position is unknown.
     */
    fun ensurePositionCapacity(itemCount: Int) {
        val positionData = store as IntArray?
        if (positionData == null) {
            // Create a reasonably sized buffer
            val initialSize = Math.max(
                itemCount,
                10 // but default to min 10
            )
            store = IntArray(initialSize + 1).also {
                Arrays.fill(it, -1)
            }
        } else if (itemCount >= positionData.size) {
            // Double the size of the buffer until the position fits
            var newLength = positionData.size * 2
            while (newLength <= itemCount) {
                newLength *= 2
            }
            val newPositionData = IntArray(newLength)
            store = newPositionData
            System.arraycopy(positionData, 0, newPositionData, 0, positionData.size)
            Arrays.fill(
                newPositionData,
                positionData.size, newPositionData.size, -1
            )
        }
    }

    /**
     * Walks children from `start` toward `end`, in either direction, with `end` excluded. It
     * returns the first child that matches preferredFlags, and otherwise the last child that
     * matches acceptableFlags. A flag value of 0 skips that test. The bounds are the padded extent
     * of the layout: left to right for orientation 0, and top to bottom for any other orientation.
     */
    fun findViewInRange(start: Int, end: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val startCallback = store as OrientationHelper
        val layoutStart = when (startCallback.orientation) {
            0 -> startCallback.layoutHost.paddingLeft()
            else -> startCallback.layoutHost.paddingTop()
        }
        val endCallback = store as OrientationHelper
        val layoutEnd = when (endCallback.orientation) {
            0 -> endCallback.layoutHost.width - endCallback.layoutHost.paddingRight()
            else -> endCallback.layoutHost.height - endCallback.layoutHost.paddingBottom()
        }
        val diff = if (end > start) 1 else -1
        var partiallyVisibleView: View? = null
        var i = start
        while (i != end) {
            val child = (store as OrientationHelper).layoutHost.childAt(i)
            val childStart = (store as OrientationHelper).childStart(child)
            val childEnd = (store as OrientationHelper).childEnd(child)
            (extra as BoundsRect).boundsStart = layoutStart
            (extra as BoundsRect).boundsEnd = layoutEnd
            (extra as BoundsRect).viewStart = childStart
            (extra as BoundsRect).viewEnd = childEnd
            if (preferredFlags != 0) {
                (extra as BoundsRect).flags = preferredFlags
                if ((extra as BoundsRect).matches()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                (extra as BoundsRect).flags = acceptableFlags
                if ((extra as BoundsRect).matches()) {
                    partiallyVisibleView = child
                }
            }
            i += diff
        }
        return partiallyVisibleView
    }

    /**
     * Clears the requested bit and returns the matching bounds. The record is removed and sent
     * back to the pool only when neither bit 4 nor bit 8 is left, and bit 1 alone does not keep
     * it. Example: flags 13 and pop 4 leave 9, so the record stays; pop 8 then leaves 1, so the
     * record is removed.
     */
    fun popInfo(holder: ViewHolderRef, flag: Int): BoundsRect? {
        val index = (store as IndexedMap<ViewHolderRef, ViewInfo>).indexOfKey(holder)
        if (index < 0) return null
        val info = (store as IndexedMap<ViewHolderRef, ViewInfo>).valueAt(index) ?: return null
        if ((info.flags and flag) != 0) {
            info.flags = info.flags and flag.inv()
            // flag 4 selects the pre-layout info, flag 8 the post-layout info
            val result = if (flag == 4) {
                info.preInfo
            } else if (flag == 8) {
                info.postInfo
            } else {
                // A flag other than 4 or 8 reaches this point only after its bit has already been
                // cleared.
                throw IllegalArgumentException("Must provide flag PRE or POST")
            }
            if ((info.flags and 0xc) == 0) {
                (store as IndexedMap<ViewHolderRef, ViewInfo>).removeAt(index)
                info.flags = 0
                info.preInfo = null
                info.postInfo = null
                ViewInfo.pool.release(info)
            }
            return result
        }
        return null
    }

    /**
     * Only bit 1 is cleared here, and the record stays in the map even if no bits remain.
     */
    fun clearPreFlag(holder: ViewHolderRef) {
        val preFlag = (store as IndexedMap<ViewHolderRef, ViewInfo>).get(holder) ?: return
        preFlag.flags = preFlag.flags and 1.inv()
    }

    /**
     * After this loop no update at or beyond minPosStart is left, so trimFrom resets every
     * position from minPosStart to the end.
     */
    fun removeItemsFrom(minPosStart: Int) {
        val interval = extra as MutableList<PositionUpdate>?
        if (interval != null) {
            for (index in (interval.size - 1) downTo 0) {
                val item = interval[index]
                if (item.position >= minPosStart) {
                    interval.removeAt(index)
                }
            }
        }
        trimFrom(minPosStart)
    }

    /**
     * Relies on the list staying sorted by ascending position, as insertSorted keeps it, so the
     * scan stops at the first entry at or past `end`. A gapDirection of 0 accepts any direction.
     */
    fun findItemForRange(start: Int, end: Int, gapDirection: Int): PositionUpdate? {
        val interval = extra as MutableList<PositionUpdate>? ?: return null
        for (i in 0 until interval.size) {
            val item = interval[i]
            if (item.position >= end) {
                return null
            }
            if (item.position >= start && (gapDirection == 0 || item.gapDirection == gapDirection || item.hasUnwantedGap)) {
                return item
            }
        }
        return null
    }

    /**
     * Scans from the back, so if positions repeat, the last matching entry is returned.
     */
    fun findItemAtPosition(position: Int): PositionUpdate? {
        val interval = extra as MutableList<PositionUpdate>? ?: return null
        for (index in (interval.size - 1) downTo 0) {
            val item = interval[index]
            if (item.position == position) {
                return item
            }
        }
        return null
    }

    /**
     * Keeps the list in ascending order and replaces an entry that has the same position. Example:
     * with [2, 5, 9], inserting 5 removes the old 5 and puts the new one at index 1. An empty
     * list, or one with only smaller positions, gets the update appended.
     */
    fun insertSorted(update: PositionUpdate) {
        if (extra == null) {
            extra = ArrayList<PositionUpdate>()
        }
        val interval = extra as MutableList<PositionUpdate>
        for (i in 0 until interval.size) {
            val item = interval[i]
            if (item.position == update.position) {
                interval.removeAt(i)
            }
            if (item.position >= update.position) {
                interval.add(i, update)
                return
            }
        }
        interval.add(update)
    }

    /**
     * Returns -1 when there is no array or minPosStart lies past it. The update exactly at
     * minPosStart is dropped, and the first remaining update at or after it bounds the reset.
     * Example: size 20, minPosStart 3 and updates [1, 3, 7] drop 3 and 7, fill indices 3 to 7 with
     * -1, and return 8. Without such an update the array is reset to its end and its size is
     * returned.
     */
    fun trimFrom(minPosStart: Int): Int {
        val positionData = store as IntArray? ?: return -1
        if (minPosStart >= positionData.size) {
            return -1
        }
        val extraIndex = if (extra != null) {
            val interval = extra as MutableList<PositionUpdate>
            val lastRemain = findItemAtPosition(minPosStart)
            lastRemain?.let { interval.remove(it) }
            var removeIndex = -1
            for (index in 0 until interval.size) {
                val item = interval[index]
                if (item.position >= minPosStart) {
                    removeIndex = index
                    break
                }
            }
            if (removeIndex != -1) {
                val firstRemove = interval[removeIndex]
                interval.removeAt(removeIndex)
                firstRemove.position
            } else {
                -1
            }
        } else {
            -1
        }
        if (extraIndex == -1) {
            Arrays.fill(store as IntArray, minPosStart, (store as IntArray).size, -1)
            return (store as IntArray).size
        } else {
            val end = min(extraIndex + 1, (store as IntArray).size)
            Arrays.fill(store as IntArray, minPosStart, end, -1)
            return end
        }
    }

    /**
     * The holder is found in the buffer by identity, from the back. Its slot is marked DELETED and
     * the garbage flag is set, which leaves the slot in place instead of shifting the values. Its
     * info record is then cleared and sent back to the pool.
     */
    fun removeItem(holder: ViewHolderRef) {
        val last = (extra as GapBuffer).size()
        for (i in last - 1 downTo 0) {
            if (holder !== (extra as GapBuffer).valueAt(i)) {
                continue
            }
            val buffer = extra as GapBuffer
            val values = buffer.values
            if (values[i] !== BufferConstants.DELETED) {
                values[i] = BufferConstants.DELETED
                buffer.garbage = true
            }
            break
        }
        val info = (store as IndexedMap<ViewHolderRef, ViewInfo>).remove(holder)
        if (info != null) {
            info.flags = 0
            info.preInfo = null
            info.postInfo = null
            ViewInfo.pool.release(info)
        }
    }

    /**
     * Uses the same padded bounds as findViewInRange but with one fixed flag set.
     */
    fun isViewFullyVisible(view: View): Boolean {
        val helper = extra as BoundsRect
        val startCallback = store as OrientationHelper
        val boundsStart = when (startCallback.orientation) {
            0 -> startCallback.layoutHost.paddingLeft()
            else -> startCallback.layoutHost.paddingTop()
        }
        val endCallback = store as OrientationHelper
        val boundsEnd = when (endCallback.orientation) {
            0 -> endCallback.layoutHost.width - endCallback.layoutHost.paddingRight()
            else -> endCallback.layoutHost.height - endCallback.layoutHost.paddingBottom()
        }
        val viewStart = (store as OrientationHelper).childStart(view)
        val viewEnd = (store as OrientationHelper).childEnd(view)
        helper.boundsStart = boundsStart
        helper.boundsEnd = boundsEnd
        helper.viewStart = viewStart
        helper.viewEnd = viewEnd
        (extra as BoundsRect).flags = 24579
        return helper.matches()
    }

    /**
     * Applies only when the insert starts inside the array. Example: insertedAt 2 and count 3 move
     * the entries from index 2 up to index 5, set indices 2 to 4 to -1, and shift an update at 4
     * to 7. Entries pushed past the end of the array are dropped.
     */
    fun insertPositions(insertedAt: Int, insertedCount: Int) {
        val positionData = store as IntArray? ?: return
        if (insertedAt < positionData.size) {
            val end = insertedAt + insertedCount
            ensurePositionCapacity(end)
            System.arraycopy(
                store as IntArray,
                insertedAt,
                store as IntArray,
                end,
                (store as IntArray).size - insertedAt - insertedCount
            )
            Arrays.fill(store as IntArray, insertedAt, end, -1)
            val interval = extra as MutableList<PositionUpdate>? ?: return
            for (i in (interval.size - 1) downTo 0) {
                val item = interval[i]
                if (item.position >= insertedAt) {
                    item.position += insertedCount
                }
            }
        }
    }

    /**
     * Shifts the tail down by removedCount and sets the last removedCount slots to -1. Example:
     * removedAt 2 and count 3 drop an update at 3 and move an update at 6 to 3.
     */
    fun removePositions(removedAt: Int, removedCount: Int) {
        val positionData = store as IntArray? ?: return
        if (removedAt < positionData.size) {
            val removed = removedAt + removedCount
            ensurePositionCapacity(removed)
            System.arraycopy(
                store as IntArray,
                removed,
                store as IntArray,
                removedAt,
                (store as IntArray).size - removedAt - removedCount
            )
            Arrays.fill(
                store as IntArray,
                (store as IntArray).size - removedCount,
                (store as IntArray).size,
                -1
            )
            val interval = extra as MutableList<PositionUpdate>? ?: return
            for (i in (interval.size - 1) downTo 0) {
                val item = interval[i]
                if (item.position >= removedAt) {
                    if (item.position < removed) {
                        interval.removeAt(i)
                    } else {
                        item.position -= removedCount
                    }
                }
            }
        }
    }

    /**
     * Kind 1 sets each media item's type from the emoji check, the "itk" dictionary entry or the
     * sticker flag. It makes sure a user dictionary exists and stores the event type's ordinal
     * under "etk". It then forwards the response and error to `store`, even when both are null.
     */
    fun handleMediaResponse(response: ListMediaResponse?, e: Throwable?) {
        when (kind) {
            1 -> {
                response?.data?.let { data ->
                    val type = extra as EventType?
                    data.forEach {
                        if (MediaExtensions.isEmoji(it) == true) {
                            it.type = MediaType.emoji
                        } else if (it.userDictionary?.get("itk")?.toBoolean() == true) {
                            it.type = MediaType.text
                        } else if (it.isSticker) {
                            it.type = MediaType.sticker
                        }
                        it.userDictionary = it.userDictionary ?: HashMap()
                        if (type != null) {
                            it.userDictionary?.put("etk", type.ordinal.toString())
                        }
                    }
                }
                (store as ResponseCallback).onResult(response, e)
            }

            else -> {
                response?.data
                    .orEmpty()
                    .let {
                        if (it.isNotEmpty()) {
                            val gv = store as DropdownHolder
                            // The media in `extra` is put first. The new list replaces the old one
                            // only when the sizes match: 6 current items and a 5-item response
                            // give 6, so views 1 to 5 are rebound and view 0 keeps its media.
                            val list = listOf<Media>(extra as Media) + it

                            val g = gv.emojiList
                            if (g.size == list.size) {
                                gv.emojiList = list

                                gv.emojiViewList.forEachIndexed { i, v ->
                                    if (i > 0 && i < list.size) {
                                        v.setMedia(list[i], RenditionType.fixedWidth)
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

}

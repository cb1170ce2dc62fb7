/*
 * Gathers unrelated callbacks in one class that implements many interfaces, and the four shared
 * companion instances let a caller use whichever interface it needs. The instance methods keep no
 * state: they parse points, start a reference cleaner, allocate or recycle bitmaps, and pass
 * values or errors through. The companion adds a category-code table with a membership helper, a
 * punctuation test, and removeEntry, which edits a linked set in ActiveEntries.state with a
 * lock-free retry loop.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.PointF
import java.util.ArrayList
import kotlin.math.ceil

class AssortedHelpers : Trackable, Supplier, DataStoreScopeProvider, Listener, ActivityLabeler, Composer2, PermissionResultCallback, Consumer3, Menu2 {

  override fun create(displayManagerImpl: ComponentResolver): ReferenceTracker {
    // A CleanerReference goes into the tracker's own set and queue before CleanerRunnable starts
    // on a daemon thread, so the thread does not keep the JVM alive.
    val objectCleaner = ReferenceTracker()
    objectCleaner.queue.also { queue ->
      objectCleaner.set.add(CleanerReference(objectCleaner, queue, objectCleaner.set))
    }
    Thread(
      CleanerRunnable(objectCleaner.queue, objectCleaner.set, 27),
      "MlKitCleaner"
    )
      .also { it.isDaemon = true }
      .start()
    return objectCleaner
  }

  @Throws(JsonReadException::class)
  override fun parse(reader: JsonReader, scale: Float): PointF {
    var curToken: JsonToken? = reader.peek()
    // Object and array forms go to JsonPoints.parse. A reader on a number reads two numbers as x
    // and y, each times scale, so 3 and 4 at scale 2 give (6, 8). Further values are skipped while
    // hasNext is true, and the closing token is left for the caller.
    return when (curToken) {
      JsonToken.BEGIN_ARRAY -> {
        JsonPoints.parse(reader, scale)
      }
      JsonToken.BEGIN_OBJECT -> {
        JsonPoints.parse(reader, scale)
      }
      JsonToken.NUMBER -> {
        val point = PointF(
            reader.nextDouble().toFloat() * scale,
            reader.nextDouble().toFloat() * scale
        )
        while (reader.hasNext()) {
          reader.skipValue()
        }
        point
      }
      else -> {
        throw IllegalArgumentException("Cannot convert json to point. Next token is $curToken")
      }
    }
  }

  override fun onFailure(e: Exception?) {
    DevTools.logger.logInfo(String.format("Could not sync active asset packs. %s", e))
  }

  override fun release(o: Any?) {
    (o as Bitmap).recycle()
  }

  companion object {
    @JvmField
    val CATEGORY_CODES = intArrayOf(8, 13, 11, 2, 0, 1, 7)

    @JvmField
    val INSTANCE = AssortedHelpers()

    @JvmField
    val SECOND_INSTANCE = AssortedHelpers()

    @JvmField
    val THIRD_INSTANCE = AssortedHelpers()

    @JvmField
    val FOURTH_INSTANCE = AssortedHelpers()

    // Removes the entry from the linked set held in the shared state, retrying until the swap succeeds.
    @JvmStatic
    fun removeEntry(entry: TrackedEntry?) {
      val state = ActiveEntries.state
      var current: LinkedEntrySet
      var updated: LinkedEntrySet
      // A lost compareAndSet race retries from a fresh snapshot. If the entry is absent the
      // snapshot is unchanged and the method returns without writing.
      do {
        current = state.value as LinkedEntrySet
        updated = current
        var map = updated.map
        val links = map.get(entry) as EntryLinks?
        if (links != null) {
          val hash = entry?.hashCode() ?: 0
          val root = map.root
          val newRoot = root.remove(hash, entry, 0)
          // Size drops only when the root changed, and an emptied tree becomes EntryMap.EMPTY.
          if (root !== newRoot) {
            map = if (newRoot == null) EntryMap.EMPTY else EntryMap(newRoot, map.size - 1)
          }
          val end = EndOfLinks.MARKER
          val previous = links.previous
          val next = links.next
          // Neighbours are relinked around the removed entry: removing B from A, B, C gives A next
          // = C and C previous = A. The end marker means there is no neighbour on that side.
          if (previous !== end) {
            val previousLinks = map.get(previous)!! as EntryLinks
            map = map.put(previous, EntryLinks(previousLinks.previous, next))
          }
          if (next !== end) {
            val nextLinks = map.get(next)!! as EntryLinks
            map = map.put(next, EntryLinks(previous, nextLinks.next))
          }
          // Removing the first entry makes its successor first, and removing the last makes its
          // predecessor last.
          val first = if (previous !== end) updated.first else next
          val last = if (next !== end) updated.last else previous
          updated = LinkedEntrySet(first, last, map)
        }
        if (current === updated) {
          return
        }
      } while (!state.compareAndSet(current, updated))
    }

    @JvmStatic
    fun addIfListed(i: Int, list: ArrayList<Int>?) {
      // i is added only when the lookup finds it in CATEGORY_CODES and the list lacks it, so 13 is
      // added once and 3 never.
      if (Preconditions2.indexOf(i, 0, CATEGORY_CODES, 7) != -1 && !list!!.contains(i)) {
        list.add(i)
      }
    }


    @JvmStatic
    fun isPunctuation(codePoint: Int): Boolean = when (Character.getType(codePoint).toByte()) {
      Character.INITIAL_QUOTE_PUNCTUATION, Character.FINAL_QUOTE_PUNCTUATION, Character.CONNECTOR_PUNCTUATION, Character.DASH_PUNCTUATION, Character.START_PUNCTUATION, Character.END_PUNCTUATION, Character.OTHER_PUNCTUATION -> true
      else -> false
    }
  }

  override fun apply(value: Any?): Any? = value as ByteArray?

  override fun onCloseMenu(l: MenuModel?, waitingOnRead: Boolean) {
  }

  override fun onOpenSubMenu(l: MenuModel?): Boolean {
    return false
  }

  override fun onError(l: CallFailedException): Nothing {
    throw l
  }

  /**
   * The bitmap is 1 pixel wide with height i halved and rounded up, so i = 5 gives 1 by 3.
   */
  override fun get(i: Int): Bitmap =
      Bitmap.createBitmap(1, ceil(i.toDouble() / 2).toInt(), Bitmap.Config.RGB_565)

  override fun readFlag(): Long {
    FlagSource.supplier.get() as FlagReaderImpl
    return FlagReaderImpl.flag.get() as Long
  }
}

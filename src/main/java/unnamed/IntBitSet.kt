/*
 * Holds an immutable set of ints as a 128-bit window that starts at offset. lowerBits covers
 * offset..offset+63 and upperBits covers offset+64..offset+127. Values below the window sit in a
 * sorted extras array. Every update returns a new instance, or the receiver when nothing changes,
 * so instances can be shared. add slides the window upward when a value lands past it and spills
 * the bits that leave into extras. minus and union use a bitwise shortcut when both sets share
 * offset and the same extras array; otherwise they fold element by element.
 */
package unnamed

class IntBitSet(val upperBits: Long, val lowerBits: Long,
                val offset: Int, val extras: IntArray?) : Iterable<Int> {
  infix fun minus(other: IntBitSet): IntBitSet {
    if (other === EMPTY) return this
    if (this === EMPTY) return EMPTY
    // The shortcut is only valid when extras is the identical array, because the result keeps this
    // set's extras; for example, lowerBits 0b111 minus 0b010 gives 0b101.
    if (other.offset == offset && other.extras === extras) return IntBitSet(
        upperBits and other.upperBits.inv(), lowerBits and other.lowerBits.inv(), offset, extras)
    // Removes each element of other in turn; remove ignores any of those values that lie at or
    // above this window.
    return other.fold(this, IntBitSet::remove)
  }

  fun remove(i: Int): IntBitSet {
    val offset = i - offset
    when {
      offset in 0..63 -> {
        val pos = 1L shl offset
        if ((lowerBits and pos) != 0L) return IntBitSet(upperBits,
                                                        lowerBits and pos.inv(), this.offset, extras)
      }
      offset in 64..127 -> {
        val pos = 1L shl (offset - 64)
        if ((upperBits and pos) != 0L) return IntBitSet(upperBits and pos.inv(), lowerBits,
                                                        this.offset, extras)
      }
      // Values below the window can only be in extras; values at or above offset+128 are never
      // stored, so they fall through and return this unchanged.
      offset < 0 -> when {
        extras != null -> {
          val index = searchSorted(i, extras)
          if (index >= 0) {
            when (extras.size - 1) {
              // Dropping the only extra leaves extras null rather than an empty array.
              0 -> return IntBitSet(upperBits, lowerBits, this.offset, null)
              else -> {
                val newExtras = IntArray(extras.size - 1)
                if (index > 0) extras.copyInto(newExtras, 0, 0, index)
                if (index < newExtras.size) extras.copyInto(newExtras, index, index + 1, extras.size)
                return IntBitSet(upperBits, lowerBits, this.offset, newExtras)
              }
            }
          }
        }
      }
    }
    return this
  }

  operator fun contains(i: Int): Boolean {
    val offset = i - offset
    when {
      offset in 0..63 -> {
        val pos = 1L shl offset
        return (lowerBits and pos) != 0L
      }
      offset in 64..127 -> {
        val pos = 1L shl (offset - 64)
        return (upperBits and pos) != 0L
      }
      // Offset 0 is caught above, so this branch handles values below the window; the elvis binds
      // before >=, so missing extras gives -1 and false.
      offset <= 0 -> return extras?.let { searchSorted(i, it) } ?: -1 >= 0
    }
    return false
  }

  infix fun union(other: IntBitSet): IntBitSet {
    if (other === EMPTY) return this
    if (this === EMPTY) return other
    if (other.offset == offset && other.extras === extras) return IntBitSet(
        upperBits or other.upperBits, lowerBits or other.lowerBits, offset, extras)
    // Iterates whichever side has no extras and adds its values into the other set.
    if (extras == null) return fold(other, IntBitSet::add)
    return other.fold(this, IntBitSet::add)
  }

  // Yields the values below the bit window first, then the lower and upper 64 bits.
  override fun iterator(): Iterator<Int> = sequence {
    // The output is ascending as long as extras stays sorted and below offset.
    extras?.let { yieldAll(it.asIterable()) }
    for (index in 0 until 64) if ((lowerBits and (1L shl index)) != 0L) yield(offset + index)
    for (index in 0 until 64) if ((upperBits and (1L shl index)) != 0L) yield(offset + 64 + index)
  }.iterator()

  fun add(i: Int): IntBitSet {
    val offset = i - offset
    var upperBits = upperBits
    var lowerBits = lowerBits
    when {
      offset in 0..63 -> {
        val pos = 1L shl offset
        if ((lowerBits and pos) == 0L) return IntBitSet(upperBits, lowerBits or pos,
                                                        this.offset, extras)
      }
      offset in 64..127 -> {
        val pos = 1L shl (offset - 64)
        if ((upperBits and pos) == 0L) return IntBitSet(upperBits or pos, lowerBits,
                                                        this.offset, extras)
      }
      // Example from offset 0 adding 200: targetOffset is 201/64*64 = 192. The loop spills
      // lowerBits, shifts upperBits down to offset 64 and spills those too. It then rebuilds at
      // offset 192, and the recursive add sets bit 8.
      offset >= 128 -> if (!contains(i)) {
        // Move the bit window up towards i; bits that fall out of it go into extras.
        var targetOffset = (i + 1) / 64 * 64
        var newOffset = this.offset
        var extra: ArrayList<Int>? = null
        while (true) {
          if (newOffset >= targetOffset) {
            targetOffset = newOffset
            break
          }
          if (lowerBits != 0L) {
            // The spill list starts as a copy of the old extras, and appending window values in
            // increasing order keeps it sorted.
            val list = extra ?: ArrayList<Int>().also { created -> extras?.forEach { created += it } }
            extra = list
            var pos = 0
            while (pos < 64) {
              if (((1L shl pos) and lowerBits) != 0L) list += pos + newOffset
              ++pos
            }
          }
          if (upperBits == 0L) {
            lowerBits = 0L
            break
          }
          lowerBits = upperBits
          upperBits = 0L
          newOffset += 64
        }
        return IntBitSet(upperBits, lowerBits, targetOffset, extra?.toIntArray() ?: extras).add(i)
      }
      // Only values below the window reach this branch, since the earlier branches claim 0 through
      // 127 even when the bit is already set.
      offset < 128 -> {
        val ext = extras ?: return IntBitSet(upperBits, lowerBits, this.offset, intArrayOf(i))
        when (val insertAt = searchSorted(i, ext)) {
          in Int.MIN_VALUE..-1 -> {
            // A negative searchSorted result is decoded as the insertion point -(insertAt+1),
            // where i is spliced in to keep extras sorted.
            val insertIndex = -(insertAt + 1)
            val newExt = IntArray(ext.size + 1)
            ext.copyInto(newExt, 0, 0, insertIndex)
            ext.copyInto(newExt, insertIndex + 1, insertIndex, ext.size)
            newExt[insertIndex] = i
            return IntBitSet(upperBits, lowerBits, this.offset, newExt)
          }
        }
      }
    }
    return this
  }

  override fun toString() = "${super.toString()} [${map { it.toString() }.joinToString(", ")}]"

  companion object {
    /**
     * union and minus test for this instance by identity to skip work.
     */
    val EMPTY = IntBitSet(0L, 0L, 0, null)
  }
}

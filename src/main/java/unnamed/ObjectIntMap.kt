package unnamed

/**
 * An open addressed map in which keys are objects and values are [Int]s.
 */
abstract class ObjectIntMap {
    lateinit var keys: Array<Any?>
    lateinit var values: IntArray
    @JvmField
    var size = 0
    lateinit var groups: LongArray
    @JvmField
    var mask: Int = 0

    /**
     * Returns the index of [key] in this map or -1 if it is not in the map.
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun indexOf(key: Any?): Int {
        // Kotlin's hashCode() on a null key gives 0, so a null key is hashed like any other.
        val hash = key.hashCode() * -862048943
        val scrambled = hash xor (hash shl 16)
        // The low 7 bits are matched against the slot metadata, the rest choose where probing starts
        val index = scrambled and 0x7F
        val mask = this.mask
        var probeIndex = scrambled ushr 7
        var probeOffset = 0

        while (true) {
            val indexInGroups = probeIndex and mask
            val metadata = groups
            val wordIndex = indexInGroups shr 3
            val shift = (indexInGroups and 7) shl 3
            // Eight metadata bytes starting at indexInGroups, taken from two words when they straddle
            val low = metadata[wordIndex] ushr shift
            // The mask is zero when shift is 0, since a 64-bit shift on the JVM would leave the
            // next word unshifted. The read of wordIndex + 1 means groups must hold a word past
            // the one containing indexInGroups.
            val slotMask = ((metadata[wordIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or low

            // One bit set for every byte of the group equal to the 7-bit hash
            var match = ((index.toLong() * 0x0101010101010101L) xor slotMask).inv() and
                (((index.toLong() * 0x0101010101010101L) xor slotMask) - 0x0101010101010101L) and
                -0x7f7f7f7f7f7f7f80L

            // This byte trick can flag extra bytes, so the key comparison below confirms each
            // candidate.
            while (match != 0L) {
                // The byte position in the group: a set bit 15 gives slot 1.
                val bitCount = match.countTrailingZeroBits() shr 3
                val slotOffset = (bitCount + indexInGroups) and mask

                if (keys[slotOffset] == key) {
                    return slotOffset
                }

                // Clears the lowest set bit
                match = match and (match - 1L)
            }

            // An empty slot in this group ends the probe
            val hasEmpty = slotMask and (slotMask.inv() shl 6) and -0x7f7f7f7f7f7f7f80L
            if (hasEmpty != 0L) break

            // The step grows by 8 each round, so groups are read at p, p+8, p+24, p+48, and so on,
            // wrapped by mask.
            probeOffset += 8
            probeIndex = indexInGroups + probeOffset
        }
        return -1
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ObjectIntMap) return false
        // With equal sizes, finding every entry of this map in other with the same value is enough
        // for equality.
        if (other.size != size) return false

        val keys = this.keys
        val values = this.values
        val metadata = groups
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                // A word whose bytes all have bit 7 set and bit 6 clear holds no entries
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // The last word may hold fewer than eight slots
                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        // A metadata byte below 0x80 marks a slot in use
                        if ((slot and 0xFFL) < 0x80L) {
                            val index = (i shl 3) + j
                            val key = keys[index]
                            val value = values[index]
                            val otherIndex = other.indexOf(key)
                            if (otherIndex < 0) return false
                            if (value != other.values[otherIndex]) return false
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) return true
                }
                if (i == lastIndex) return true
                i++
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        val keys = this.keys
        val values = this.values
        val metadata = groups
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slot and 0xFFL) < 0x80L) {
                            val index = (i shl 3) + j
                            val key = keys[index]
                            val value = values[index]
                            // A sum of key xor value does not depend on slot order, so equal maps
                            // give equal hashes whatever their layout.
                            hash += key.hashCode() xor value.hashCode()
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) return hash
                }
                if (i == lastIndex) return hash
                i++
            }
        }
        return hash
    }

    override fun toString(): String {
        if (size == 0) return "{}"

        val sb = StringBuilder().append('{')
        var i = 0

        val keys = this.keys
        val values = this.values
        val metadata = groups
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var group = 0
            while (true) {
                var slot = metadata[group]
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slot and 0xFFL) < 0x80L) {
                            val index = (group shl 3) + j
                            val key = keys[index]
                            val value = values[index]
                            // A map that contains itself prints "(this)" so that toString does not
                            // recurse forever.
                            sb.append(if (key === this) "(this)" else key)
                                .append('=')
                                .append(value)
                            // Counting printed entries against size puts a separator only between
                            // entries.
                            if (i + 1 < size) sb.append(',').append(' ')
                            i++
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) break
                }
                if (group == lastIndex) break
                group++
            }
        }

        return sb.append('}').toString()
    }
}

/*
 * Read side of an open-addressing map from Int keys to values, kept as parallel keys and values
 * arrays plus metadata words holding one byte per slot. get hashes the key into a 7-bit
 * fingerprint and a start offset, then probes groups of eight slots. equals, hashCode and toString
 * walk the metadata byte by byte to visit occupied slots. This class only reads its fields, so
 * keys, values and metadata must be assigned before get, equals or hashCode run, or the lateinit
 * access throws.
 */
package unnamed

abstract class IntObjectScatterMap<T> {
    /**
     * Count of occupied slots. equals compares it first, and toString uses it to decide when a
     * separator is needed.
     */
    var size: Int = 0

    /**
     * ANDed into every slot index so probing wraps around: with mask 15, an offset of 19 becomes
     * 3.
     */
    var capacityMask: Int = 0

    lateinit var keys: IntArray

    lateinit var values: Array<Any?>

    /**
     * One byte per slot and eight per Long, where a byte below 128 marks an occupied slot. get
     * also reads the word after the one holding a slot, and the walks stop at the second-to-last
     * word.
     */
    lateinit var metadata: LongArray

    operator fun get(key: Int): T? {
        // An Int's hashCode is the value itself. The multiply scrambles it, and the xor mixes the
        // low half into the high half that feeds the offset.
        val hash = key.hashCode() * -862048943
        val spreadHash = hash xor (hash shl 16)
        // The low 7 bits are compared against metadata bytes, and the bits above them pick the
        // first slot to probe.
        val fingerprint = spreadHash and 0x7f
        val mask = capacityMask
        var probeOffset = (spreadHash ushr 7) and mask
        var probeIndex = 0
        while (true) {
            val m = metadata
            val wordIndex = probeOffset shr 3
            val shift = (probeOffset and 7) shl 3
            // Reads the eight metadata bytes starting at probeOffset, taking the upper bytes from
            // the next word when the offset is not a multiple of 8. When shift is 0, shl 64 on a
            // Long leaves the value unchanged, so the mask from -shift shr 63 is 0 and drops the
            // next word. For any other shift the mask is all ones.
            val group =
                ((m[wordIndex + 1] shl (64 - shift)) and ((-shift.toLong()) shr 63)) or (m[wordIndex] ushr shift)
            val diff = fingerprint * 72340172838076673L xor group
            // candidates is nonzero when some byte of the group may match the fingerprint, and
            // each hit is confirmed against keys.
            var candidates = diff.inv() and (diff - 72340172838076673L) and -9187201950435737472L
            while (candidates != 0L) {
                // Trailing zeros divided by 8 give the byte position of the lowest candidate. For
                // example, 23 trailing zeros means byte 2, so the slot is probeOffset + 2 wrapped
                // by the mask.
                val index = ((candidates.countTrailingZeroBits() shr 3) + probeOffset) and mask
                if (keys[index] == key) {
                    @Suppress("UNCHECKED_CAST")
                    return values[index] as T?
                }
                // Clears the lowest set bit to move on to the next candidate.
                candidates = candidates and (candidates - 1L)
            }
            // An empty slot in the group ends the probe sequence
            if ((group and (group.inv() shl 6) and -9187201950435737472L) != 0L) {
                return null
            }
            // The step grows by 8 each round, so offsets move 8, 16, 24 and so on beyond the
            // previous one, wrapping at the mask.
            probeIndex += 8
            probeOffset = (probeOffset + probeIndex) and mask
        }
    }

    /**
     * Equal when the sizes match and every occupied entry here has an equal value under the same
     * key in other. With equal sizes, this also accounts for all of other's entries.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is IntObjectScatterMap<*>) {
            return false
        }
        if (other.size != size) {
            return false
        }
        val k = keys
        val v = values
        val m = metadata
        // Index of the last metadata word walked. With fewer than two words nothing is walked, and
        // maps of equal size count as equal.
        val lastIndex = m.size - 2

        if (lastIndex >= 0) {
            for (slot in 0..lastIndex) {
                var slotBits = m[slot]
                // The whole word is skipped when this test shows none of its eight slots occupied.
                val used = slotBits.inv().shl(7).and(slotBits) and -9187201950435737472L
                if (used != -9187201950435737472L) {
                    // Earlier words give a negative difference, so the result is 8. At lastIndex
                    // the difference is 0, its inverse is -1, ushr 31 gives 1, and only seven
                    // slots are read.
                    val bitCount = 8 - (slot - lastIndex).inv().ushr(31)
                    for (j in 0 until bitCount) {
                        // The word is shifted right by 8 after each slot, bringing the next slot's
                        // byte into the low position.
                        if (slotBits and 255L < 128L) {
                            val index = (slot shl 3) + j
                            val key = k[index]
                            val v0 = v[index]
                            if (v0 == null) {
                                // get returns null both for a missing key and for a stored null,
                                // so a non-null result rejects at once, and the probe below
                                // separates the two null cases.
                                if (other[key] != null) return false
                                // A null value only matches when the other map holds the key too
                                val hash = key.hashCode() * -862048943
                                val spreadHash = hash xor (hash shl 16)
                                val fingerprint = spreadHash and 0x7f
                                val mask = other.capacityMask
                                var probeOffset = (spreadHash ushr 7) and mask
                                var probeIndex = 0
                                probe@ while (true) {
                                    val otherMeta = other.metadata
                                    val wordIndex = probeOffset shr 3
                                    val shift = (probeOffset and 7) shl 3
                                    val group =
                                        (otherMeta[wordIndex] ushr shift) or
                                            ((otherMeta[wordIndex + 1] shl (64 - shift)) and ((-shift.toLong()) shr 63))
                                    val diff = fingerprint * 72340172838076673L xor group
                                    var candidates = (diff - 72340172838076673L) and diff.inv() and -9187201950435737472L
                                    while (candidates != 0L) {
                                        val candidate = (probeOffset + (candidates.countTrailingZeroBits() shr 3)) and mask
                                        if (other.keys[candidate] == key) {
                                            // The key exists in other with a null value, so this
                                            // entry matches.
                                            break@probe
                                        }
                                        candidates = candidates and (candidates - 1L)
                                    }
                                    if ((group and (group.inv() shl 6) and -9187201950435737472L) != 0L) {
                                        // An empty slot was reached without finding the key, so
                                        // other lacks it.
                                        return false
                                    }
                                    probeIndex += 8
                                    probeOffset = (probeOffset + probeIndex) and mask
                                }
                            } else {
                                // Values are compared with equals, so distinct but equal objects
                                // match.
                                if (v0 != other[key]) return false
                            }
                        }
                        slotBits = slotBits shr 8
                    }
                    // A short scan only happens at lastIndex, which is the last word, so the walk
                    // ends here.
                    if (bitCount != 8) break
                }
                if (slot == lastIndex) break
            }
        }
        return true
    }

    /**
     * Sums key hash xor value hash over the entries, so the result does not depend on slot order,
     * and a null value hashes as 0.
     */
    override fun hashCode(): Int {
        var result = 0
        val k = keys
        val v = values
        val m = metadata
        val lastIndex = m.size - 2
        if (lastIndex >= 0) {
            for (slot in 0..lastIndex) {
                var slotBits = m[slot]
                val used = slotBits.inv().shl(7).and(slotBits) and -9187201950435737472L
                if (used != -9187201950435737472L) {
                    val bitCount = 8 - (slot - lastIndex).inv().ushr(31)
                    for (j in 0 until bitCount) {
                        if (slotBits and 255L < 128L) {
                            val index = (slot shl 3) + j
                            val key = k[index]
                            val value = v[index]

                            result = result + (key.hashCode() xor value.hashCode())
                        }
                        slotBits = slotBits shr 8
                    }
                    if (bitCount != 8) break
                }

                if (slot == lastIndex) break
            }
        }
        return result
    }

    override fun toString(): String {
        // An empty map prints {} without reading the arrays, so it works even before they are
        // assigned.
        if (size == 0) {
            return "{}"
        }
        val s = StringBuilder("{")
        val k = keys
        val v = values
        val m = metadata
        val lastIndex = m.size - 2
        var i = 0
        if (lastIndex >= 0) {
            for (slot in 0..lastIndex) {
                var slotBits = m[slot]
                val used = slotBits.inv().shl(7).and(slotBits) and -9187201950435737472L
                if (used != -9187201950435737472L) {
                    val bitCount = 8 - (slot - lastIndex).inv().ushr(31)
                    for (j in 0 until bitCount) {
                        if (slotBits and 255L < 128L) {
                            val index = (slot shl 3) + j
                            val key = k[index]
                            val value = v[index]

                            s.append(key).append("=")
                                .append(if (value === this) "(this)" else value)
                            i++
                            if (i < size) {
                                s.append(", ")
                            }
                        }
                        slotBits = slotBits shr 8
                    }
                    if (bitCount != 8) break
                }

                if (slot == lastIndex) break
            }
        }
        s.append('}')
        return s.toString()
    }
}

/*
 * Maps keys of any type to Int values by open addressing, with keys and values in parallel arrays.
 * One control byte per slot, packed eight to a Long, marks it empty (0x80), deleted (0xFE), the
 * end sentinel (0xFF) or full, holding 7 hash bits. findOrInsert spreads the key's hash and probes
 * eight bytes at a time, returning a found slot or claiming a free one. When the growth budget is
 * spent, it first rehashes into a larger table, reinserting every full slot.
 */
package unnamed

class SwissHashTable(capacity: Int = 6) : ObjectIntMap<Any?>() {
    /**
     * Empty slots that may still be filled before growing; reusing a deleted slot does not consume
     * it.
     */
    var growthLeft: Int = 0

    init {
        val mGroups = ScatterConstants.emptyGroups;
        groups = mGroups
        keys = DrawableResolver.emptyKeys
        values = EmptyValues.emptyValues;
        require(capacity >= 0) { "Capacity must be a positive value." }
        initializeCapacity(
            ScatterConstants.capacityFor(capacity)
        )
    }

    /**
     * Returns the first empty or deleted slot along the lookup probe sequence; it loops until one
     * is found.
     */
    fun findInsertSlot(hash: Int): Int {
        var probeOffset = 0
        val hashProbe = hash
        var probeIndex = hashProbe and mask
        while (true) {
            val groupIndex = probeIndex shr 3
            val shift = (probeIndex and 7) shl 3
            // Reads eight bytes from an unaligned slot by joining two longs; at shift 0 the mask
            // term drops the second. Example: slot 10 reads long 1 shifted by 16.
            val groupLong = (groups[groupIndex] ushr shift) or
                    ((groups[groupIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63))
            // Matches bytes with top bit set and lowest bit clear: 0x80 and 0xFE, never 0xFF.
            val matchEmpty = groupLong and (groupLong.inv() shl 7) and 0x8080808080808080uL.toLong()
            if (matchEmpty != 0L) {
                return (probeIndex + (matchEmpty.countTrailingZeroBits() shr 3)) and mask
            }
            probeOffset += 8
            // The step grows by 8 each round, so offsets from the start are 8, 24, 48.
            probeIndex = (probeIndex + probeOffset) and mask
        }
    }

    fun findOrInsert(key: Any?): Int {
        val hashCode = key?.hashCode() ?: 0
        // hi, the upper 25 bits, picks the start slot; lo, the low 7 bits, becomes the full slot's
        // control byte. A null key hashes as 0.
        val x1 = hashCode * -862048943
        val x2 = x1 xor (x1 shl 16)
        var hi = x2 ushr 7
        val lo = (x2 and 127).toLong()
        var probeOffset = 0
        var probeIndex = hi and mask
        while (true) {
            val groupIndex = probeIndex shr 3
            val shift = (probeIndex and 7) shl 3
            val groupLong = (groups[groupIndex] ushr shift) or
                    ((groups[groupIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63))
            val broadcast = lo * 0x0101010101010101L
            // Marks each byte equal to lo with 0x80; candidates are confirmed by key equality.
            val matchSlots = (groupLong xor broadcast).let { t -> (t - 0x0101010101010101L) and t.inv() } and 0x8080808080808080uL.toLong()
            var bits = matchSlots
            while (bits != 0L) {
                val firstIndex = bits.countTrailingZeroBits() shr 3
                val candidate = (probeIndex + firstIndex) and this.mask
                if (keys[candidate] == key) {
                    return candidate
                }
                bits = bits and (bits - 1)
            }
            // Only 0x80 passes, so probing skips deleted slots and stops at a truly empty one,
            // proving the key absent.
            val matchEmpty = (groupLong.inv() shl 6) and groupLong
            if (matchEmpty and 0x8080808080808080uL.toLong() != 0L) {
                val insertAt0 = findInsertSlot(hi)
                // Growth is needed only if the budget is spent and the found slot is not a deleted
                // one.
                val needsGrow = growthLeft == 0 && ((groups[insertAt0 shr 3] shr ((insertAt0 and 7) shl 3)) and 0xFF) != 254L
                val insertIndex = if (needsGrow) {
                    if (this.mask > 8 && (size.toULong() * 32uL) <= (this.mask.toULong() * 25uL)) {
                        rehash(ScatterConstants.nextCapacity(this.mask))
                    } else {
                        rehash(ScatterConstants.nextCapacity(this.mask))
                    }
                    findInsertSlot(hi)
                } else {
                    insertAt0
                }
                // Size always grows; the budget drops only when an empty slot is filled.
                size++
                growthLeft -= if (((groups[insertIndex shr 3] shr ((insertIndex and 7) shl 3)) and 0xFF) == 128L) 1 else 0
                groups[insertIndex shr 3] = (groups[insertIndex shr 3] and (0xFFL shl ((insertIndex and 7) shl 3)).inv()) or (lo shl ((insertIndex and 7) shl 3))
                // Mirror the control byte into the cloned trailing group.
                val mirror = ((insertIndex - 7) and this.mask) + (this.mask and 7)
                groups[mirror shr 3] = (groups[mirror shr 3] and (0xFFL shl ((mirror and 7) shl 3)).inv()) or (lo shl ((mirror and 7) shl 3))
                // A new key returns its slot inverted: slot 5 gives -6. The caller writes the
                // value.
                return insertIndex.inv()
            }
            probeOffset += 8
            probeIndex = (probeIndex + probeOffset) and this.mask
        }
    }

    fun initializeCapacity(capacity: Int) {
        // Mask is at least 7; with m = 7 the control array is (22 and ~7) / 8 = 2 longs, holding
        // slots, sentinel and cloned bytes.
        val m = if (capacity > 0) {
            maxOf(7, ScatterConstants.slotsFor(capacity))
        } else {
            0
        }
        mask = m
        groups = if (m == 0) {
            ScatterConstants.emptyGroups
        } else {
            LongArray((m + 15 and 7.inv()) shr 3).also { arr ->
                arr.fill(0x8080808080808080uL.toLong())
            }
        }
        val sentinel = 0xFFL shl ((this.mask and 7) shl 3)
        groups[this.mask shr 3] = (groups[this.mask shr 3] and sentinel.inv()) or sentinel
        // In a rehash size still counts old entries, so the budget already excludes the keys being
        // reinserted.
        growthLeft = ScatterConstants.growthFor(mask) - size
        keys = arrayOfNulls<Any>(m)
        values = IntArray(m)
    }

    fun markDeleted(index: Int) {
        size--
        groups[index shr 3] = (groups[index shr 3] and (0xFFL shl ((index and 7) shl 3)).inv()) or (0xFEL shl ((index and 7) shl 3))
        // With mask 15, slot 3 mirrors to byte 19; slots 7 and above map to themselves.
        val mirror = ((index - 7) and mask) + (mask and 7)
        groups[mirror shr 3] = (groups[mirror shr 3] and (0xFFL shl ((mirror and 7) shl 3)).inv()) or (0xFEL shl ((mirror and 7) shl 3))
        this.keys[index] = null
    }

    fun rehash(newCapacity: Int) {
        val oldGroups = groups
        val oldKeys = keys
        val oldValues = values
        val oldCapacity = mask
        initializeCapacity(newCapacity)
        val newKeys = keys
        val newValues = values
        for (i in 0 until oldCapacity) {
            val ctrl = (oldGroups[i shr 3] shr ((i and 7) shl 3)) and 0xFF
            // Only full slots are below 128, so tombstones are dropped here.
            if (ctrl < 128) {
                val key = oldKeys[i]
                val hash = key?.hashCode() ?: 0
                val x1 = hash * -862048943
                val x2 = x1 xor (x1 shl 16)
                val hash1 = x2 ushr 7
                val insertSlot = findInsertSlot(hash1)
                groups[insertSlot shr 3] = (groups[insertSlot shr 3] and (0xFFL shl ((insertSlot and 7) shl 3)).inv()) or ((x2 and 127).toLong() shl ((insertSlot and 7) shl 3))
                val mirror = ((insertSlot - 7) and this.mask) + (this.mask and 7)
                groups[mirror shr 3] = (groups[mirror shr 3] and (0xFFL shl ((mirror and 7) shl 3)).inv()) or ((x2 and 127).toLong() shl ((mirror and 7) shl 3))
                newKeys[insertSlot] = key
                newValues[insertSlot] = oldValues[i]
            }
        }
    }
}

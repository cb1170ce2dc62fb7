/*
 * Stores a set of Long values in an open-addressed table whose per-slot control bytes are packed
 * eight to a long. contains matches a 7-bit tag from the value's hash against a group of control
 * bytes before comparing real values in slots. equals, hashCode and toString visit only full slots
 * and stop at the second-to-last control word, so a subclass must set up both arrays and
 * capacityMask consistently first.
 */
package unnamed

abstract class LongHashSet {
    /**
     * A byte below 128 marks a full slot and holds its 7-bit tag; a byte with the high bit set
     * marks a slot with no value.
     */
    lateinit var controlBytes: LongArray
    lateinit var slots: LongArray
    @JvmField
    var capacityMask: Int = 0
    @JvmField
    var size: Int = 0

    // Open-addressing lookup that scans the control bytes eight slots at a time.
    @Suppress("BooleanMethodIsAlwaysInverted")
    fun contains(value: Long): Boolean {
        // A multiply and an xor-shift mix the hash; the low 7 bits become the tag and the bits
        // above them pick the first slot.
        val hash0 = value.hashCode() * -862048943
        val hash1 = hash0 xor (hash0 shl 16)
        val hashControl = hash1 and 0x7f
        val capacityMask = this.capacityMask
        var index = (hash1 ushr 7) and capacityMask
        var found = false
        var stepSize = 0
        while (true) {
            val controlBytes = this.controlBytes
            val slot = index shr 3
            val offset = (index and 7) shl 3
            // Joins the tail of one long with the head of the next to get eight bytes starting at
            // index. When offset is 0 the mask is zero, because a 64-bit shift would leave the
            // next long unshifted. slot + 1 must exist, so controlBytes needs a word past the one
            // holding capacityMask.
            val control = ((controlBytes[slot + 1] shl (64 - offset)) and ((-offset.toLong()) shr 63)) or
                (controlBytes[slot] ushr offset)
            val predicate = (hashControl * 0x0101010101010101L) xor control
            // Sets the high bit of each zero byte, whose tag equals hashControl; borrows can flag
            // extra bytes, which the slot comparison rejects.
            var matchForHash = predicate.inv() and (predicate - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (matchForHash != 0L) {
                // The byte number of the lowest set bit is that slot's offset from index.
                val matchIndex = ((matchForHash.countTrailingZeroBits() shr 3) + index) and capacityMask
                if (slots[matchIndex] != value) {
                    matchForHash = matchForHash and (matchForHash - 1L)
                    continue
                }
                if (matchIndex >= 0) {
                    found = true
                }
                return found
            }
            // An empty slot in this group ends the probe sequence.
            if ((control and (control.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return found
            }
            // The step grows by 8 per group, so groups start at offsets 8, 24, 48 and so on.
            stepSize += 8
            index = (index + stepSize) and capacityMask
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is LongHashSet) return false
        if (other.size != this.size) return false
        val slots = this.slots
        val controlBytes = this.controlBytes
        val lastControlIndex = controlBytes.size - 2
        if (lastControlIndex >= 0) {
            var i = 0
            while (true) {
                var controlWord = controlBytes[i]
                // Skips a word whose bytes all have the high bit set and low bit clear, so it
                // holds no full slot.
                if (((controlWord.inv() shl 7) and controlWord and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Gives 8 while i < lastControlIndex and 7 at lastControlIndex, where the
                    // inverted difference is -1 and its sign bit shifts down to 1.
                    val groupSize = 8 - ((i - lastControlIndex).inv() ushr 31)
                    for (j in 0 until groupSize) {
                        // Sizes already match, so finding every full slot's value in other proves
                        // equality.
                        if ((controlWord and 0xffL) < 128L && !other.contains(slots[(i shl 3) + j])) {
                            return false
                        }
                        controlWord = controlWord shr 8
                    }
                    if (groupSize != 8) return true
                }
                if (i == lastControlIndex) return true
                i++
            }
        }
        return true
    }

    override fun hashCode(): Int {
        val slots = this.slots
        val controlBytes = this.controlBytes
        val lastControlIndex = controlBytes.size - 2
        var result = 0
        if (lastControlIndex >= 0) {
            var i = 0
            while (true) {
                var controlWord = controlBytes[i]
                if (((controlWord.inv() shl 7) and controlWord and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val groupSize = 8 - ((i - lastControlIndex).inv() ushr 31)
                    for (j in 0 until groupSize) {
                        if ((controlWord and 0xffL) < 128L) {
                            // Summing makes the result independent of slot order, so equal sets
                            // hash alike.
                            result = slots[(i shl 3) + j].hashCode() + result
                        }
                        controlWord = controlWord shr 8
                    }
                    if (groupSize != 8) return result
                }
                if (i == lastControlIndex) return result
                i++
            }
        }
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("[")
        val slots = this.slots
        val controlBytes = this.controlBytes
        val lastControlIndex = controlBytes.size - 2
        if (lastControlIndex >= 0) {
            var i = 0
            var count = 0
            while (true) {
                var controlWord = controlBytes[i]
                if (((controlWord.inv() shl 7) and controlWord and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val groupSize = 8 - ((i - lastControlIndex).inv() ushr 31)
                    for (j in 0 until groupSize) {
                        if ((controlWord and 0xffL) < 128L) {
                            val value = slots[(i shl 3) + j]
                            if (count == -1) {
                                sb.append("...")
                                return sb.toString()
                            }
                            if (count != 0) {
                                sb.append(", ")
                            }
                            sb.append(value)
                            count++
                        }
                        controlWord = controlWord shr 8
                    }
                    if (groupSize != 8) break
                }
                if (i == lastControlIndex) break
                i++
            }
        }
        sb.append("]")
        return sb.toString()
    }
}

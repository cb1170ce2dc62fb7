package unnamed

/**
 * Set of distinct references compared with ===, never equals(). Elements are kept sorted by
 * System.identityHashCode so lookups can binary search.
 */
class IdentityHashSet : Set<Any> {
    /**
     * Invariant:
     * Forall 0 <= i < size:
     *   elements[i] != null &&
     *   (forall 0 <= j < i: System.identityHashCode(elements[i]) >= System.identityHashCode(elements[j]))
     */
    private var elements = arrayOfNulls<Any?>(16)

    private var count = 0

    override val size: Int get() = count

    fun add(element: Any): Boolean {
        val currentCount = count
        val values = elements

        // Find insertion point (keeping elements sorted by identity hash).
        val matchIndex = if (currentCount <= 0) {
            -1
        } else {
            // An element already present is not added again, and false is returned.
            indexOfIdentity(element).takeIf { it < 0 } ?: return false
        }
        // Decodes the encoded insertion point: -3 becomes 2. An empty set inserts at 0.
        val insertAt = -(matchIndex + 1)

        // When the array is full it doubles. The tail is copied one slot right and the head is
        // copied unchanged, leaving insertAt free.
        if (currentCount == values.size) {
            val newValues = arrayOfNulls<Any>(values.size * 2)
            values.copyInto(newValues, destinationOffset = insertAt + 1, startIndex = insertAt, endIndex = currentCount)
            values.copyInto(newValues, endIndex = insertAt)
            elements = newValues
        } else {
            // copyInto handles overlapping ranges, so the tail shifts right in place.
            values.copyInto(values, destinationOffset = insertAt + 1, startIndex = insertAt, endIndex = currentCount)
        }

        elements[insertAt] = element
        count++
        return true
    }

    fun clear() {
        // Nulling every slot drops the references so they can be collected.
        elements.fill(null)
        this.count = 0
    }

    override fun contains(element: Any): Boolean {
        return indexOfIdentity(element) >= 0
    }

    override fun containsAll(elements: Collection<Any>): Boolean {
        return elements.all { contains(it) }
    }

    /**
     * Add all elements from set [other].
     */
    fun addAllFrom(other: IdentityHashSet) {
        if (other.isEmpty()) return

        val thisValues = elements
        val otherValues = other.elements
        val n1 = count
        val n2 = other.count
        val n3 = n1 + n2

        val needsResize = thisValues.size < n3
        // otherValues[0] holds other's smallest hash. The test is strict, so equal hashes take the
        // merge path and duplicates are caught.
        val inOrder = if (n1 == 0 || System.identityHashCode(thisValues[n1 - 1]) < System.identityHashCode(otherValues[0])) {
            // If `this` is empty or each identity-hash in `this` is less than any in `other` then
            // we don't need to reorder the elements.
            true
        } else {
            false
        }

        if (needsResize || !inOrder) {
            // Merge both sets, starting from their ends.
            val target = if (needsResize) {
                // Twice the larger count is always at least n1 + n2.
                arrayOfNulls<Any>(if (n1 > n2) n1 * 2 else n2 * 2)
            } else {
                thisValues
            }

            // Indices of the next element to take from each set and of the next slot to fill.
            var i1 = n1 - 1
            var i2 = n2 - 1
            // Filling from the back means an in-place merge into thisValues never overwrites an
            // unread element, because i3 >= i1.
            var i3 = n3 - 1

            outer@ while (i1 >= 0 || i2 >= 0) {
                val elem: Any?
                if (i1 < 0) {
                    elem = otherValues[i2--]
                } else if (i2 < 0) {
                    elem = thisValues[i1--]
                } else {
                    val thisElem = thisValues[i1]
                    val otherElem = otherValues[i2]
                    val hc = System.identityHashCode(thisElem)
                    val hc1 = System.identityHashCode(otherElem)

                    if (hc > hc1) {
                        i1--
                        elem = thisElem
                    } else if (hc < hc1) {
                        i2--
                        elem = otherElem
                    } else
                        when {
                            // If identity-hash equal, skip elements that are the same (avoid duplicates).
                            thisElem === otherElem -> {
                                i1--; i2--
                                elem = thisElem
                            }

                            // Search other elements in this for `otherElem`, if found skip.
                            else -> {
                                var i = i1 - 1
                                // Distinct objects can share a hash. This scans this set's earlier
                                // run of equal hashes for otherElem so it is not copied twice.
                                while (i >= 0 && System.identityHashCode(thisValues[i]) == hc1) {
                                    val e = thisValues[i]
                                    if (e === otherElem) {
                                        i2--

                                        // Avoid copying duplicates.
                                        continue@outer
                                    }
                                    i--
                                }

                                i2--
                                elem = otherElem
                            }
                        }
                }

                // Copy next highest identity-hash element from either this or other set.
                target[i3--] = elem
            }

            // Each skipped duplicate leaves a free slot at the front. Example: n3 = 5 with one
            // duplicate leaves 4 elements in slots 1..4, which move to 0..3.
            if (i3 >= 0) {
                // Move the merged elements to the start of the array.
                target.copyInto(target, destinationOffset = 0, startIndex = i3 + 1, endIndex = n3)
            }

            val n = n3 - (i3 + 1)
            // Clears the stale slots left past the new count.
            target.fill(null, fromIndex = n, toIndex = n3)
            elements = target
            count = n

            return
        }

        // If `this` and/or `other` not empty but already in order with no overlap, we can just
        // copy elements from other in the next `n2` spots after `n1`.
        otherValues.copyInto(thisValues, destinationOffset = n1, startIndex = 0, endIndex = n2)
        count += n2
    }

    /**
     * Returns an index `i >= 0` if [element] is found, otherwise returns `-(i + 1)` for the
     * insertion point of [element] in the array to maintain order with existing elements.
     */
    fun indexOfIdentity(element: Any): Int {
        // Binary search for given element's identity hash code.
        var lo = 0
        var hi = count - 1
        val ih = System.identityHashCode(element)
        while (lo <= hi) {
            // Middle of `lo` and `hi`.
            val m = (lo + hi) ushr 1
            var e = elements[m]
            val ihe = System.identityHashCode(e)

            if (ihe < ih) lo = m + 1
            else if (ihe > ih) hi = m - 1
            else if (e === element) return m
            else {
                val a = elements
                val size = count

                // Found equal hash-code but different values, walk backwards all elements with
                // equal hash-code. Stop when:
                //  - A matching EXACT element is found (return index)
                //  - An element with different hash-code is found
                //  - Index out of bounds
                var j = m - 1
                while (j > -1) {
                    e = a[j]
                    if (e === element) return j
                    if (System.identityHashCode(e) != ih) {
                        break
                    }
                    j--
                }

                // Walk forwards from m + 1.
                j = m + 1
                while (j < size) {
                    e = a[j]
                    if (e === element) return j
                    if (System.identityHashCode(e) != ih) {
                        // Not found: insert just after the run of equal hashes.
                        return -(j + 1)
                    }
                    j++
                }
                // The run of equal hashes reaches the end, so the insertion point is count.
                return -(size + 1)
            }
        }

        // Not found: `lo` is the insertion point.
        return -(lo + 1)
    }

    fun hasElements() = count > 0

    override fun isEmpty() = count == 0

    override fun iterator(): Iterator<Any> = IndexedSetIterator(this, 1)

    fun remove(element: Any?): Boolean {
        element ?: return false

        val index = indexOfIdentity(element)
        val a = elements
        val c = count

        if (index < 0) return false

        val stop = c - 1
        if (index < stop) {
            // Shift elements after one position to the left.
            a.copyInto(a, destinationOffset = index, startIndex = index + 1, endIndex = c)
        }
        // Clears the old last slot so the shifted reference is not retained twice.
        a[stop] = null
        count--
        return true
    }

    override fun toString(): String = joinToString(prefix = "[", postfix = "]", transform = { "$it(${System.identityHashCode(it)})" })
}

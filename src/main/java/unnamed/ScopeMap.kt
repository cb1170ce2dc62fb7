/*
 * Multimap from a scope object to one or more entries, kept in a ScatterMap. Each value is either
 * the lone entry itself or an ObjectHashSet once a second distinct object is added. add and remove
 * change one key's value. removeScope walks every occupied slot of the map and of each nested set
 * to strip one object from all keys, dropping keys left empty.
 */
package unnamed

public class ScopeMap {
    @JvmField
    val map = ScatterMap<Any, Any>()



    public fun add(scope: Any, entry: Any) {
        // A non-negative index is an existing slot; a negative one is the complement of the slot
        // to fill, so -5 stores at slot 4.
        val index = map.find(scope)
        val old: Any? = if (index >= 0) map.values[index] else null
        // Identity, not equality, decides whether an object is distinct, so re-adding the same
        // object leaves a single value as it is.
        val update: Any = when {
            old is ObjectHashSet<*> -> {
                // Already know we have 2 or more entries, so just add the new one.
                (old as ObjectHashSet<Any>).add(entry)
                old
            }
            old != null && old !== entry -> {
                // Current entry is a different object, create a new set containing both objects.
                ObjectHashSet<Any>().apply {
                    add(old)
                    add(entry)
                }
            }
            else -> {
                entry
            }
        }
        if (index < 0) {
            map.keys[index.inv()] = scope
            map.values[index.inv()] = update
        } else {
            map.values[index] = update
        }
    }



    public fun remove(scope: Any, entry: Any): Boolean {
        val list = map[scope] ?: return false
        // A set shrunk to one element stays a set; only an emptied set removes the key.
        if (list is ObjectHashSet<*>) {
            list as ObjectHashSet<Any>
            val removed = list.remove(entry)
            if (removed && list.isEmpty()) map.remove(scope)
            return removed
        }
        // A lone value is matched with == rather than the identity test that add uses.
        if (list == entry) {
            map.remove(scope)
            return true
        }
        return false
    }


    /**
     * The argument is matched by identity against values, not keys, so it is removed from under
     * every key that holds it.
     */
    public fun removeScope(scope: Any) {
        // Each Long in metadata packs eight one-byte slot controls, and the scan covers groups 0
        // through metadata.size - 2.
        val metadata = map.metadata
        val size = metadata.size - 2

        if (size >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                val mask = 0x8080808080808080uL.toLong()

                // Groups holding only empty or deleted slots are skipped
                if (((slot.inv() shl 7) and slot and mask) != mask) {
                    // n is 8 for every group before the last and 7 for the last: at i == size,
                    // (0).inv() is -1, and -1 ushr 31 is 1.
                    val n = 8 - ((i - size).inv() ushr 31)

                    var j = 0

                    while (j < n) {
                        // A control byte below 128 marks an occupied slot, and index = i * 8 + j,
                        // so group 2, slot 3 is index 19.
                        if (slot.and(0xffL) < 128) {
                            val index = (i shl 3) + j

                            val key = map.keys[index]

                            val value = map.values[index]


                            // Nested sets get the same group walk over their own metadata,
                            // removing members identical to scope.
                            if (value is ObjectHashSet<*>) {
                                value as ObjectHashSet<Any>
                                val set = value
                                val metadata2 =
                                    set.metadata
                                val size2 =
                                    metadata2.size - 2
                                if (size2 >= 0) {
                                    var i2 = 0
                                    while (true) {
                                        var slot2 =
                                            metadata2[i2]
                                        if (((slot2.inv() shl 7) and slot2 and mask) != mask) {
                                            val n2 =
                                                8 - ((i2 - size2).inv() ushr 31)

                                            var j2 = 0

                                            while (j2 < n2) {
                                                if (slot2.and(
                                                        0xffL,
                                                    ) < 128
                                                ) {
                                                    val index2 =
                                                        (i2 shl 3) + j2

                                                    val k = set.keys[index2]
                                                    if (k === scope) {
                                                        set.removeAt(index2)
                                                    }
                                                }

                                                slot2 = slot2 shr 8
                                                j2++
                                            }
                                            if (n2 != 8)
                                                break
                                        }
                                        if (i2 == size2)
                                            break
                                        i2++
                                    }
                                }
                                if (set.isEmpty()) {
                                    map.removeAt(index)
                                }

                            } else {
                                if (value === scope) {
                                    map.removeAt(index)
                                }
                            }
                        }

                        // Shifting by 8 brings the next slot's byte down; slot is a local copy, so
                        // removals don't change which slots this group visits.
                        slot = slot shr 8
                        j++
                    }
                    // Only the last group has n below 8, so finishing it ends the scan; a last
                    // group with no occupied slots ends at the i == size check instead.
                    if (n != 8) {
                        return
                    }
                }


                if (i == size) {
                    break
                }
                i++

            }
        }

    }


}

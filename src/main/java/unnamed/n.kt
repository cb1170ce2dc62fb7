package unnamed

object n {
    /**
     * Binary search of vg.f for nodeIndex + 1, returning the matching index or the insertion
     * point. Example: f = [0, 3, 7], nodeIndex 4 finds no 5 and returns 2.
     */
    fun a(
        vg: vg9,
        nodeIndex: Int
    ): Int {
        val offsets = vg.f
        val target = nodeIndex + 1
        var low = 0
        var high = vg.e.size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val value = offsets[mid]
            if (value < target) {
                low = mid + 1
            } else if (value > target) {
                high = mid - 1
            } else {
                return mid
            }
        }
        // Not found: the insertion point is the index of the containing entry
        return low
    }
}

/*
 * Holds distinct longs in the first size slots of values. It checks for duplicates with a linear
 * scan and doubles the array when it fills. values must be assigned before add is called.
 */
package unnamed

class LongSet {

    var size = 0
    lateinit var values: LongArray

    fun add(value: Long) {
        for (i in 0 until size) if (values[i] == value) return
        if (size >= values.size) values = values.copyOf(maxOf(size + 1, values.size * 2))
        values[size++] = value
    }

    /**
     * An index at or past size is ignored. Later elements shift left by one.
     */
    fun removeAt(index: Int) {
        if (index < size) {
            var i = index
            val n = size - 1
            while (i < n) {
                values[i] = values[i + 1]
                i++
            }
            size--
        }
    }
}

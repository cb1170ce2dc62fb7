/*
 * Int stack on an array that starts at ten slots and doubles when full; popping an empty stack
 * throws.
 */
package unnamed

class IntStack {
    var data = IntArray(10)
    var size = 0

    fun push(value: Int) {
        if (size >= data.size) {
            data = data.copyOf(this.data.size * 2)
        }
        data[size++] = value
    }

    fun pop() : Int {
        return data[--size]
    }
}

/*
 * Holds an immutable tagged range from start to end with an attached item; equals and hashCode
 * both use all four fields.
 */
package unnamed

class Range2(val tag: String, val start:Int, val end: Int, val item :Any?){
    init {
        // Equal bounds pass, so start 4 and end 4 give an empty range; start 5 and end 3 throws
        // IllegalArgumentException.
        if (start > end) {
            throw IllegalArgumentException("Reversed range is not supported".toString())
        }
    }
    /**
     * Takes item first and leaves tag empty, so the result equals a range only when that range's
     * tag is empty too.
     */
    constructor(item: Any?, start: Int, end: Int):this(tag = "", start, end, item)
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Range2) {
            return false
        }
        if (this.item != other.item) {
            return false
        }
        if (this.start != other.start) {
            return false
        }
        if (this.end != other.end) {
            return false
        }
        if (this.tag != other.tag) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return tag.hashCode() + Helpers.hashInt(end, Helpers.hashInt(start, (item?.hashCode()
            ?: 0) * 31, 31), 31)
    }

    override fun toString(): String {
        return "Range(item=" + item + ", start=" + start + ", end=" + end + ", tag=" + tag + ')'
    }
}

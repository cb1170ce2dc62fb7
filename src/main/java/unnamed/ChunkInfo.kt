/*
 * Immutable value of id, size and offset; equality, hash and text form all derive from exactly
 * these three fields.
 */
package unnamed

class ChunkInfo(
    val id: String,
    val size: Int,
    val offset: Int

) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChunkInfo) return false

        if (id != other.id) return false
        if (size != other.size) return false
        if (offset != other.offset) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields as id.hashCode()*961 + size*31 + offset, wrapping on Int overflow.
        var result = id.hashCode()
        result = 31 * result + size
        result = 31 * result + offset
        return result
    }

    override fun toString(): String {
        return "ChunkInfo(id='$id', size=$size, offset=$offset)"
    }

}

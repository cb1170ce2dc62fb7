/*
 * A key whose equality, hash and text depend only on path. Two instances with the same path
 * therefore match in hashed collections.
 */
package unnamed

class FileKey(
    val path: String,
) : FilePath() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileKey) return false

        return path == other.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        return "File(path=$path)"
    }
}

/*
 * Value holder for a file's size and name, with equality, hashing and text form all based on those
 * two fields.
 */
package unnamed

class FileInfo(val fileSize: Long, val name: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FileInfo) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return fileSize == other.fileSize
    }

    override fun hashCode(): Int {
        // hash = fileSize.hashCode() + 31 * name.hashCode(). It uses the same fields as equals, so
        // equal objects always hash alike.
        return fileSize.hashCode() + name.hashCode() * 31
    }

    override fun toString(): String {
        return "FileInfo(name=$name, fileSize=$fileSize)"
    }
}

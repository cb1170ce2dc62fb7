/*
 * Wraps one nullable result with value semantics: two instances are equal exactly when their
 * results are equal, and a null result hashes to 0.
 */
package unnamed

public class AsyncTypefaceResult(
    public val result: Any?
) {
    public override fun equals(other: Any?): Boolean {
        if (other !is AsyncTypefaceResult) {
            return false
        }
        if (this.result != other.result) {
            return false
        }

        return true
    }

    public override fun hashCode(): Int {
        val hash: Int
        if (this.result != null) {
            hash = this.result.hashCode()
        } else {
            hash = 0
        }

        return hash
    }

    public override fun toString(): String {
        return "AsyncTypefaceResult(result=$result)"
    }
}

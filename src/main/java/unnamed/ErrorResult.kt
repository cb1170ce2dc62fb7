/*
 * Failure case of ClientResult that carries a message; equals and hashCode use only message, so
 * two instances with the same text are equal.
 */
package unnamed

class ErrorResult(public val message: String) : ClientResult<Nothing>() {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false

        if (message != other.message) return false
        return true
    }

    public override fun hashCode(): Int {
        return message.hashCode()
    }

    public override fun toString(): String {
        return "Error(message=$message)"
    }
}

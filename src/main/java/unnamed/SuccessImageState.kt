package unnamed

/**
 * Image state for a successful load, holding the painter and the request outcome; equality and
 * hashing use both fields.
 */
class SuccessImageState(override val painter: ContentPainter, val result: RequestOutcome) : ImageState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SuccessImageState) {
            return false
        }
        if (painter != other.painter) {
            return false
        }
        if (result != other.result) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return painter.hashCode() * 31 + result.hashCode()
    }

    override fun toString(): String {
        return "Success(painter=" + painter + ", result=" + result + ')'
    }
}

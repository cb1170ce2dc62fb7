package unnamed

class SessionDetails(
    /**
     * The timestamp representing when the session started, in microseconds.
     */
    val sessionStartTimestampUs: Long,
    /**
     * The unique identifier for the session.
     */
    val sessionId: String,
    /**
     * The unique identifier for the first session.
     */
    val firstSessionId: String,
    /**
     * The index of the session.
     */
    val sessionIndex: Int,
) {
    /**
     * All four fields take part in equality, and hashCode combines the same four.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SessionDetails) {
            return false
        }
        if (sessionId != other.sessionId) {
            return false
        }
        if (firstSessionId != other.firstSessionId) {
            return false
        }
        if (sessionIndex != other.sessionIndex) {
            return false
        }
        return sessionStartTimestampUs == other.sessionStartTimestampUs
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + firstSessionId.hashCode()
        result = 31 * result + sessionIndex.hashCode()
        result = 31 * result + sessionStartTimestampUs.hashCode()
        return result
    }

    /**
     * The start timestamp is in microseconds.
     */
    override fun toString(): String =
        "SessionDetails(sessionId=" + sessionId + ", firstSessionId=" + firstSessionId + ", sessionIndex=" +
            sessionIndex + ", sessionStartTimestampUs=" + sessionStartTimestampUs + ")"
}

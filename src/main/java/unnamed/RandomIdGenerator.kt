package unnamed

import java.util.UUID

object RandomIdGenerator {
    /** A new random id, 32 hex digits, fit for a file name. */
    @JvmStatic
    fun nextId(): String = UUID.randomUUID().toString().replace("-", "")
}

package unnamed

/**
 * An upload's result as the Dart side's AWS service reads it: the transfer id, a label (the
 * uploaded key or an error) and whether it succeeded.
 */
data class ChangeEvent(val id: Long, val label: String, val enabled: Boolean)

package unnamed

/**
 * Returns the session's value as is, and the result may be null.
 */
object FieldSelectorLambda : (AsrSession) -> Any? {
    override fun invoke(o: AsrSession): Any? = o.value
}

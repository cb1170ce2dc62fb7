package unnamed

class CodedException2(
    val code: String,
    override val message: String?,
    details: String?
) : Throwable() {
    /**
     * Typed Any? even though the constructor only accepts String?.
     */
    val details: Any? = details
}

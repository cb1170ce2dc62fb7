package unnamed

class ApiException(
    val code: String, // code 字段
    override val message: String?, // message 字段
    details: String? // details 字段
) : Throwable() {
    /**
     * Exposed as Any? even though only a String? is accepted.
     */
    val details: Any? = details
}

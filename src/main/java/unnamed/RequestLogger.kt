/*
 * Collects request log text in contents under a fixed tag and passes it to LogCompanion.log on
 * flush.
 */
package unnamed

public class RequestLogger(behavior: LoggingBehavior) {
    val behavior: LoggingBehavior
    val tag: String
    var contents: StringBuilder

    init {
        this.behavior = behavior
        // The literal "Request" is validated before the tag is built from it.
        Validation.notNullOrEmpty("Request", "tag")
        tag = "FacebookSDK." + "Request"
        contents = StringBuilder()
    }

    public fun appendKeyValue(value: Any, key: String) {
        // arguments for an entry of the form "  %s:\t%s\n"; nothing is appended to contents
        val args = arrayOf(key, value)
        queryLoggingEnabled()
    }

    /**
     * Logs whatever contents holds, even an empty string, then swaps in a new builder so the same
     * text is not logged twice.
     */
    public fun flush() {
        LogCompanion.log(behavior, tag, contents.toString())
        contents = StringBuilder()
    }

    public fun queryLoggingEnabled() {
        SdkSettings.isLoggingBehaviorEnabled(behavior)
    }

    companion object {
        @JvmField
        val logCompanion = LogCompanion(18, 0)

        @JvmField
        val sharedEntries = HashMap<Any?, Any?>()
    }
}

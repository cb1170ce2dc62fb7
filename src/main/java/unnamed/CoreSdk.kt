/*
 * Process-wide singleton holding a lateinit account session, a shared parameter map and SDK
 * identity strings.
 */
package unnamed

import java.util.HashMap

object CoreSdk {
    /**
     * Must be assigned before the first read, or lateinit access throws.
     */
    lateinit var apiClient: AccountSession

    @JvmField
    var paramMap = HashMap<Any?, Any?>()

    @JvmField
    var sdkName = "CoreSDK"

    @JvmField
    var sdkVersion = "3.1.12"

    init {
        HashMap<Any?, Any?>()
    }
}

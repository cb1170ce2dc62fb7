/*
 * Server error with a NetworkError code and optional message; localization uses only the code.
 */
package unnamed

import android.content.Context

data class ServerError constructor(
    val code: NetworkError,
    val serverMessage: String?
): LocalizedError(code.value) {

    override fun localize(context: Context): String = code.localizedString(context)
}

/*
 * Holds a nullable Uri together with a non-null error message.
 */
package unnamed

import android.net.Uri

data class SaveVideoResult(
    val uri: Uri?,
    val errorMessage: String
)

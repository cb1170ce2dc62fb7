/*
 * Finds the ProjectModelResponse.Type whose value equals the string, or Unknown when none matches.
 */
package unnamed

import com.rennovel.foundation.network.response.ProjectModelResponse

object ProjectModelTypes {

    fun fromValue(value: String?): ProjectModelResponse.Type =
        ProjectModelResponse.Type.values().firstOrNull { it.value == value }
            ?: ProjectModelResponse.Type.Unknown
}

/*
 * Saves the holder's config to its path; a null in either throws.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class SaveShotConfigsLambda(val holder: ShotConfigHolder) {
    public suspend fun invoke(scope: CoroutineScope) {
        ShotJsonStore.writeShotConfigs(holder.path!!, holder.config.value!!)
    }
}

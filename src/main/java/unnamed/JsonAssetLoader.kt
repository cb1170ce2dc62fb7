/*
 * Suspending wrapper that reads shot configurations from the given path through ShotJsonStore.
 */
package unnamed

class JsonAssetLoader(private val path: String) {
    suspend fun load(): Any? {
        val shotConfigs = ShotJsonStore.readShotConfigs(path)
        return shotConfigs
    }
}

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import coil.ImageLoader

class SettingsSyncCoroutine(private val settings: ImageLoader, private val settingsStore: ImageModel) {

    // Runs the sync block on the immediate main dispatcher and returns its result.
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // Main.immediate runs without redispatch when already on the main thread; await rethrows
        // the block's failure.
        return scope.async(Dispatchers.Main.immediate, block = SettingsSyncBlock(settings, settingsStore)).await()
    }

}

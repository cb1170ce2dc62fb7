package unnamed

import android.content.res.AssetManager
import java.io.File

/**
 * Reads and copies files bundled in the app's assets.
 */
object AssetUtils {
    /**
     * The whole asset as UTF-8 text, or null when it can't be opened.
     */
    @JvmStatic
    fun readAssetText(assets: AssetManager, name: String): String? =
        runCatching { assets.open(name).bufferedReader().use { it.readText() } }.getOrNull()

    @JvmStatic
    fun readString(assets: AssetManager, name: String): String? = readAssetText(assets, name)

    /**
     * Copies the asset over the target file.
     */
    @JvmStatic
    fun copyAsset(assets: AssetManager, name: String, target: File) {
        assets.open(name).use { input -> target.outputStream().use { input.copyTo(it) } }
    }
}

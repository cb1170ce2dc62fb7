package unnamed

import java.io.File

object CacheDirProvider {
    /** The app's cache folder, ending in a separator. */
    @JvmStatic
    fun cacheDir(): String = StorageFolders.cacheFolder.path + File.separator
}

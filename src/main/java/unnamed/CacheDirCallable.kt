/*
 * Returns the cache directory of the application context held by AppContextHolder.
 */
package unnamed

import java.io.File
import java.util.concurrent.Callable

class CacheDirCallable : Callable<File> {
    override fun call(): File {
        val context = AppContextHolder.applicationContext
        return context.cacheDir
    }
}

/*
 * Supplies one of seven lazily computed values chosen by index: the device id, an eight-character
 * session id prefix, BI batch and error directories, the temporary events file path, or the
 * resolved default language.
 */
package unnamed

import java.io.File
import java.util.Locale

class LazyPathSupplier(private val index: Int) : () -> Any {
    override fun invoke(): Any {
        // Indices 0 and 1 both return the device id, and any index above 5 falls through to
        // language resolution.
        return when (index) {
            0 -> DeviceIds.getDeviceId()
            1 -> DeviceIds.getDeviceId()
            // subSequence throws if the session id is shorter than 8 characters.
            2 -> AppPaths.sessionId.subSequence(0, 8).toString()
            3 -> File(AppFilesDirProvider.getInternalFolder(), "bi/batch")
            // Returns a String path, unlike the File values returned for indices 3 and 5.
            4 -> File(AppPaths.getBiDirectory(), "events.temp").absolutePath
            5 -> File(AppFilesDirProvider.getInternalFolder(), "bi/error")
            else -> LanguageResolver.resolve(Locale.getDefault().language)
        }
    }

    companion object {
        val deviceIdProvider = LazyPathSupplier(0)
        val deviceInfoProvider = LazyPathSupplier(1)
        val sessionIdProvider = LazyPathSupplier(2)
        val batchDirProvider = LazyPathSupplier(3)
        val eventsTempProvider = LazyPathSupplier(4)
        val errorDirProvider = LazyPathSupplier(5)
        val languageProvider = LazyPathSupplier(6)
    }
}

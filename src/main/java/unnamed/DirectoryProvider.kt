/*
 * A zero-argument function whose result depends on kind. Kind 0 returns the virtualBackgrounds
 * folder under StorageFolders.internalFolder, creating it when absent. Any other kind returns a
 * new AiContentRepository. The companion holds one instance for kind 0 and one for kind 1.
 */
package unnamed

import java.io.File
import kotlin.jvm.internal.Lambda

public class DirectoryProvider(public val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val file = File(StorageFolders.internalFolder, "virtualBackgrounds")
                if (!file.exists()) {
                    file.mkdirs()
                }

                return file
            }
            else -> {
                return AiContentRepository()
            }
        }
    }

    companion object {
        public val directory: DirectoryProvider = DirectoryProvider(0)

        public val fallback: DirectoryProvider = DirectoryProvider(1)
    }
}

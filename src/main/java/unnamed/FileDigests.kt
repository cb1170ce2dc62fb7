package unnamed

import java.io.File
import java.security.MessageDigest

/**
 * The SHA-256 of a file's bytes, which the downloaded assets are checked against.
 */
object FileDigests {
    fun digest(file: File): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(65536)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest()
    }
}

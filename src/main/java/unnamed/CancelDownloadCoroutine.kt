/*
 * Cancels the owner's download: flags the player and downloader as cancelled, deletes the file
 * kept for the source and launches a detached cleanup; without a player nothing happens.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

class CancelDownloadCoroutine(val owner: AudioDenoiseViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val player = owner.denoisePlayer

        if (player != null) {
            player.cancelled = true

            val downloader = player.downloader
            if (downloader != null) {
                downloader.cancelFlag.set(true)
                // The file is found by name, the hex form of the source's hash, inside the
                // downloader's directory.
                val name = Encoding.toHex(DigestUtils.hash(downloader.source))
                val file = File(downloader.directory, name)
                if (file.exists()) {
                    file.delete()
                }
                CoroutineUtils.launchDetached(DownloadCleanupBlock(downloader, null))
            }
        }
    }
}

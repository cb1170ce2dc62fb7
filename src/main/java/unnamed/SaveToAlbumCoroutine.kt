/*
 * Copies a file into a saveToAlbumFailed folder under the temp folder and uploads that copy under
 * a key built from the current user's uid (or unknown) and the file name. The copy is deleted
 * afterwards.
 */
package unnamed

import java.io.File

class SaveToAlbumCoroutine(private val originFile: File) {
    suspend fun run() {
        val rootPathString = StorageFolders.tempFolder.path
        val rootPathFile = File("$rootPathString/saveToAlbumFailed/")
        try {
            rootPathFile.mkdirs()
        } catch (e: Exception) {
            return
        }
        val file = File(rootPathFile, originFile.name)
        // copyTo without overwrite throws if the target exists, so a leftover copy is removed
        // first.
        if (file.exists()) {
            file.delete()
        }
        originFile.copyTo(file)
        AwsTransferManager.createTransferFlow(
            file,
            "usvtr-tmp",
            "saveToAlbumFailed/${UserSessionManager.currentUser?.uid ?: "unknown"}/${file.name}",
        ).collect {}
        try {
            file.delete()
        } catch (e: Exception) {
        }
    }
}

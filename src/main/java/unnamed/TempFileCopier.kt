/*
 * Closes the sink so its buffered bytes reach the file, uploads the file by collecting a transfer
 * flow, then deletes it and returns whether the delete succeeded.
 */
package unnamed

import java.io.File
import okio.BufferedSink

class TempFileCopier(
    private val cache: BufferedSink,
    private val file: File,
    private val videoName: String
) {
    suspend fun copy(): Boolean {
        cache.close()

        // Transfer the file, then delete the local copy
        val resultCollector: UploadResultCollector = UploadResultCollector.INSTANCE
        val fileName = file.name
        // For example, videoName v1 and file a.txt give asrv1/a.txt, with no separator after asr.
        val s = "asr" + videoName + "/" + fileName
        AwsTransferManager.createTransferFlow(file, "usvtr-tmp", s).collect(resultCollector)
        return file.delete()
    }
}

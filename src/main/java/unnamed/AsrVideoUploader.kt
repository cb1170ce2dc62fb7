package unnamed

import java.io.File

/**
 * Uploads a video and the text its speech was recognized as, side by side under
 * <awsFolderName>/<uid>/ in the "usvtr-tmp" bucket.
 */
class AsrVideoUploader(
    private val uid: String,
    private val awsFolderName: String,
    private val videoPath: String,
    private val asrText: String,
) {
    suspend fun run() {
        val video = File(videoPath)
        val text = File(StorageFolders.tempFolder, video.nameWithoutExtension + ".txt")
        text.writeText(asrText)
        try {
            for (file in listOf(video, text)) {
                AwsTransferManager.createTransferFlow(file, "usvtr-tmp", "$awsFolderName/$uid/${file.name}")
                    .collect(UploadResultCollector)
            }
        } finally {
            text.delete()
        }
    }
}

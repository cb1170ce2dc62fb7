/*
 * Saves a shot's metadata, writes a half-size thumbnail from its video into the project's internal
 * folder, then posts the summary model to the live result. The model is posted only after both
 * writes return, so nothing is posted if either call throws.
 */
package unnamed

import android.util.Size
import com.rennovel.base.flutter.FlutterShotSummaryResponse
import java.io.File

class ThumbnailSaver(
    val viewModel: ShotVideoViewModel,
    val liveResult: ResultLiveData<FlutterShotSummaryResponse>,
    val model: FlutterShotSummaryResponse
) {

    suspend fun save(): Unit {
        ShotJsonStore.writeShotVideoMetadata(viewModel.projectName, viewModel.metadata)
        val directoryPath = "${StorageFolders.getInternalFolder()}/${viewModel.projectName}"
        val thumbnailFile = File(directoryPath, "thumbnail.jpg")
        val videoFile = File(viewModel.resolveVideoPath())
        // Integer division rounds down, so 1920 by 1081 becomes 960 by 540.
        val size = Size(
            viewModel.metadata.width / 2,
            viewModel.metadata.height / 2
        )
        AppLog.log(ShotVideoViewModel.logTag, "Saving the thumbnail: %s", thumbnailFile.absolutePath)
        UriFileUtils.saveVideoThumbnail(
            thumbnailFile,
            videoFile,
            size
        )
        liveResult.postValue(model)
    }

}

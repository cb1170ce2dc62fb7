package unnamed

import androidx.lifecycle.MutableLiveData
import com.rennovel.base.flutter.FlutterShotSummaryResponse

/** Saves the shot's summary for the Flutter project: the result goes to [result], read on the main thread. */
class ProgressDialogController(
    val viewModel: ShotVideoViewModel,
    val result: MutableLiveData<Any?>,
    val summary: FlutterShotSummaryResponse,
) {
    suspend operator fun invoke() {
        Logger.info(ShotVideoViewModel.LOG_TAG, "save shot summary : ${viewModel.videoPath}")
        result.postValue(summary)
    }
}

/*
 * Picks a recording resolution and frame rate from a device performance check and posts them to
 * the view model. A success decides directly and remembers an allow-listed device. An error falls
 * back to that remembered flag, and any other result uses HD with the low rate.
 */
package unnamed

import com.rennovel.base.util.Constant
import com.rennovel.foundation.network.WebApiResult

suspend fun selectQuality(
    skipQuality: Boolean,
    viewModel: RecordSettingsViewModel,
    skipCodec: Boolean
) {
    val devicePerformance =
        DevicePerformanceChecker.checkDevicePerformance(false) as WebApiResult<Boolean>
    val (freQuality, frameRate) = if (devicePerformance is WebApiSuccess) {
        val isDeviceInAllowList = devicePerformance.data as Boolean
        if (isDeviceInAllowList) {
            MmkvStorage.putStored(Constant.Key.DEVICE_IN_ALLOW_LIST, true)
            VideoResolution.FHD to FrameRate.Normal
        } else {
            VideoResolution.HD to FrameRate.Low
        }
    } else if (devicePerformance is WebApiError &&
        MmkvStorage.getStored(Constant.Key.DEVICE_IN_ALLOW_LIST, false) as Boolean
    ) {
        VideoResolution.FHD to FrameRate.Normal
    } else {
        VideoResolution.HD to FrameRate.Low
    }
    // Each skip flag suppresses only its own post, so either value can be posted alone.
    if (!skipQuality) {
        viewModel.virtualBackgroundLive.postValue(viewModel.selectSupportedResolution(freQuality))
    }
    if (!skipCodec) {
        viewModel.settingsLive.postValue(frameRate)
    }
}

/*
 * Decides whether this device is in the face beauty allow list and reports the answer through the
 * callback. The JSON list comes from remote config, or from a raw resource bundled with the app
 * when the remote value has zero length. It is parsed into a DevicePerformanceListResponse and
 * checked by DevicePerformanceChecker, and the result is logged before the callback runs.
 */
package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.response.DevicePerformanceListResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

suspend fun loadFaceBeautyAllowList(context: Context, callback: (Boolean) -> Unit) {
    var jsonFromRes: String = ColorPickerUtils.remoteConfig().valueStore.getValue("android_face_beauty_allow_list").asString()
    if (jsonFromRes.length == 0) {
        // Fall back to the list bundled with the app
        jsonFromRes = try {
            context.resources.openRawResource(R.raw.face_beauty_allow_list).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream)).use { bufferedReader ->
                    val stringBuilder = StringBuilder()
                    while (true) {
                        // Lines are joined with no separator, which JSON parsing does not need.
                        val line = bufferedReader.readLine() ?: break
                        stringBuilder.append(line)
                    }
                    stringBuilder.toString()
                }
            }
        } catch (ignore: IOException) {
            // A failed read leaves the text empty instead of throwing.
            ignore.printStackTrace()
            ""
        }
    }
    val allowList: DevicePerformanceListResponse? = JsonUtils.fromJson(DevicePerformanceListResponse::class.java, jsonFromRes)
    // A null response or null list is checked as an empty map.
    val isHighPerformanceDevice: Boolean = DevicePerformanceChecker.isAllowedDevice(allowList?.allowList ?: emptyMap(), emptyMap())
    // Flavor kind 2 logs under Flavor.TAG; any other kind uses the caption editor's tag.
    val tag: Tag = when (Flavor.FLAVOR_FLUTTER.kind) {
        2 -> Flavor.TAG
        else -> CaptionEditViewModel.LOG_TAG
    }
    Logger.info(tag, "is in face beauty allow list : $isHighPerformanceDevice")
    callback.invoke(isHighPerformanceDevice)
}

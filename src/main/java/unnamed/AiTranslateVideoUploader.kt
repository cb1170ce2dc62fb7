/*
 * Uploads a video to temporary cloud storage when a remote flag is on, skipping paid members and
 * capping uploads at three through a stored counter.
 */
package unnamed

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.rennovel.foundation.network.response.UserType

import java.io.File

suspend fun uploadAiTranslateVideo(traceId: String, uuid: String, videoPath: String) {
    val firebaseApp = FirebaseApp.getInstance()
    val featureFlag = FirebaseRemoteConfig.getInstance(firebaseApp).getBoolean(
        "debug_upload_ai_translate_video_enabled"
    )

    if (!featureFlag) {
        return
    }

    // Skip users whose type is known but not allowed to upload
    val userInfo = UserSessionManager.currentUser
    if (userInfo != null) {
        // The type comes from the membership holder, not from userInfo; an unmatched raw value
        // yields null, so the upload goes ahead.
        val userType: UserType? = UserType.values().find { it.rawValue == MembershipHolder.membership.value?.value }
        if (userType != null && UserTypeCheck.isPaidUser(userType)) {
            return
        }
    }

    // For traceId t1, uuid u1 and videoPath /data/v.mp4, the object key becomes
    // aiTranslate/t1/u1/v.mp4.
    val subDir = "/$traceId/$uuid"
    val srcFile = File(videoPath)

    var uploadCount =
        (MmkvStorage.getStored("ai_translate_video_upload_count", 0) as Number).toInt()
    if (uploadCount >= 3) {
        return
    }

    AwsTransferManager.createTransferFlow(
        srcFile,
        "usvtr-tmp",
        "aiTranslate$subDir/${srcFile.name}",
    ).collect(UploadResultCollector)

    // This line runs only after the flow finishes collecting; if collect throws, the count is not
    // raised.
    uploadCount++ // アップロード数を増やす
    MmkvStorage.putStored("ai_translate_video_upload_count", uploadCount)
}

package unnamed

import com.rennovel.foundation.network.response.UserType

import java.io.File

suspend fun uploadAiTranslateVideo(traceId: String, uuid: String, videoPath: String) {
    val firebaseApp = FirebaseAppProvider.firebaseApp()
    val featureFlag = FeatureFlagManager.getFlag(
        firebaseApp,
        "debug_upload_ai_translate_video_enabled"
    )

    if (!featureFlag.isEnabled) {
        return
    }

    // Skip users whose type is known but not allowed to upload
    val userInfo = UserInfoHolder.userInfo.value
    // A missing user or an unknown user type does not block the upload.
    if (userInfo != null) {
        val userType: UserType? = userTypeOf(userInfo)
        if (userType != null && !isUploadAllowed(userType)) {
            return
        }
    }

    val subDir = "/$traceId/$uuid"
    val srcFile = File(videoPath)

    // The stored count caps uploads at 3. It rises only after collect returns, so an upload that
    // throws is not counted.
    var uploadCount =
        (ConstantStore.get("ai_translate_video_upload_count", 0) as Number).toInt()
    if (uploadCount >= 3) {
        return
    }

    FileUploader.createTransferFlow(
        file = srcFile,
        bucket = "usvtr-tmp",
        dir = "aiTranslate$subDir/${srcFile.name}",
    ).collect(UploadResultCollector)

    uploadCount++ // アップロード数を増やす
    ConstantStore.put("ai_translate_video_upload_count", uploadCount)
}

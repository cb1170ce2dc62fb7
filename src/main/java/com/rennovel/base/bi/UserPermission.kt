/*
 * Permissions reported in the event, each with a JSON name and a permissionCheck flag that is true
 * for the first five constants and false for the last three.
 */
package com.rennovel.base.bi

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class UserPermission(
    val permissionCheck: Boolean
) {
    /**
     * Serialized names come from Json, not from the constant names.
     */
    @Json(name = "boot_notification")
    RECEIVE_BOOT_COMPLETED(true),

    @Json(name = "camera")
    CAMERA(true),

    @Json(name = "install")
    REQUEST_INSTALL_PACKAGES(true),

    @Json(name = "microphone")
    RECORD_AUDIO(true),

    @Json(name = "storage")
    WRITE_EXTERNAL_STORAGE(true),

    @Json(name = "accessibility")
    ACCESSIBILITY(false),

    @Json(name = "overlay")
    SYSTEM_ALERT_WINDOW(false),

    @Json(name = "push_notification")
    PUSH(false);

    /**
     * Gives, for example, "android.permission.CAMERA" from the constant name.
     */
    override fun toString(): String = "android.permission.${super.toString()}"
}

package com.rennovel.base.bi

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5

@Keep
enum class UserPermission(
    val permissionCheck: Boolean
) {
    /**
     * Serialized names come from dq5, not from the constant names.
     */
    @dq5(name = "boot_notification")
    RECEIVE_BOOT_COMPLETED(true),

    @dq5(name = "camera")
    CAMERA(true),

    @dq5(name = "install")
    REQUEST_INSTALL_PACKAGES(true),

    @dq5(name = "microphone")
    RECORD_AUDIO(true),

    @dq5(name = "storage")
    WRITE_EXTERNAL_STORAGE(true),

    @dq5(name = "accessibility")
    ACCESSIBILITY(false),

    @dq5(name = "overlay")
    SYSTEM_ALERT_WINDOW(false),

    @dq5(name = "push_notification")
    PUSH(false);

    /**
     * This prefixes the constant name, so CAMERA gives android.permission.CAMERA.
     */
    override fun toString(): String = "android.permission.${super.toString()}"
}

/*
 * Describes an install or upgrade analytics event on top of ClientInfoBase. When an instance is
 * constructed, it fills its device fields from android.os.Build and its settings flags from
 * GlobalSettingsHelper, and generated Moshi code serializes it.
 */
package com.rennovel.foundation.bi

import android.os.Build
import com.rennovel.foundation.annotations.WithAttribution
import unnamed.ClientInfoBase
import unnamed.GlobalSettingsHelper
import com.squareup.moshi.JsonClass

@WithAttribution
@JsonClass(
    generateAdapter = true
)
open class AppInstallEvent(
    var session: String = "",
    var upgrade: Boolean = false
) : ClientInfoBase() {
    var apiLevel = Build.VERSION.SDK_INT
    var osIncVersion: String? =
        Build.VERSION.INCREMENTAL
    /**
     * This is computed from session once during construction, so changing session later leaves id
     * unchanged.
     */
    override var id: String = "I-$session"
    override var type: String = "install"
    var settings: Settings = Settings()

    /**
     * The defaults are evaluated each time Settings is created without arguments; developerMode is
     * true when either of the two global flags reads as enabled.
     */
    @JsonClass(generateAdapter = true)
    data class Settings(
        val developerMode: Boolean = GlobalSettingsHelper.isGlobalFlagEnabled(
            "adb_enabled"
        ) || GlobalSettingsHelper.isGlobalFlagEnabled("adb_wifi_enabled"),
        val noActivity: Boolean = GlobalSettingsHelper.isGlobalFlagEnabled(
            "always_finish_activities"
        ),
        val rooted: Boolean = with(GlobalSettingsHelper.contextRef) {
            this
            false
        },
        val isEmulator: Boolean = false
    )
}

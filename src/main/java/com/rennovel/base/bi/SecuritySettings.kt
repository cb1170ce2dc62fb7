/*
 * A security-state analytics event. Three fields default to values read each time an instance is
 * built: the version code, developerMode (true if either the ADB_ENABLED or the adb_wifi_enabled
 * global flag is on) and the always-finish-activities flag. The root, emulator and signature
 * fields must be passed in.
 */
package com.rennovel.base.bi

import android.provider.Settings
import unnamed.AppConfig
import unnamed.BaseEvent
import com.squareup.moshi.JsonClass
import unnamed.GlobalSettingsHelper

@JsonClass(generateAdapter = true)

data class SecuritySettings(
    val versionCode: Int = AppConfig.versionCode.toInt(),
    val developerMode: Boolean = GlobalSettingsHelper.isGlobalFlagEnabled(Settings.Global.ADB_ENABLED) ||
        GlobalSettingsHelper.isGlobalFlagEnabled("adb_wifi_enabled"),
    val noActivity: Boolean = GlobalSettingsHelper.isGlobalFlagEnabled(Settings.Global.ALWAYS_FINISH_ACTIVITIES),
    val rooted: Boolean,
    val isEmulator: Boolean,
    val signerSignature: String?,
    val apkSignature: String?
) : BaseEvent()

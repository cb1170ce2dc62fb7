/*
 * Startup entry that runs after its declared dependencies. It installs the Android logger and,
 * depending on a manifest meta-data flag, runs the Augmentor initializer. It then logs app and
 * device details and forces the AI model and third-party initializers, in that order.
 */
package com.rennovel.vlogger.android.initializer

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import com.rennovel.foundation.VSCore
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.di.KoinInitializer
import org.koin.android.logger.AndroidLogger
import unnamed.AppConfig
import unnamed.AppLog
import unnamed.DeviceNameCache
import androidx.startup.AppInitializer
import unnamed.Logger
import androidx.startup.Initializer

class VloggerInitializer : Initializer<Unit> {
    /**
     * androidx.startup runs every listed class before create, so create can rely on their setup.
     */
    override fun dependencies() = listOf(
        BaseRouterInitializer::class.java,
        ResourceInitializer::class.java,
        AnalyticsInitializer::class.java,
        VSCore::class.java,
        KoinInitializer::class.java,
    )

    override fun create(context: Context) {
        val onMainThread = Looper.myLooper() == Looper.getMainLooper()
        AppLog.logger = AndroidLogger()

        // API 33 replaced the int-flag overload with ApplicationInfoFlags; both branches request
        // meta-data only.
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        }
        // Missing meta-data or a missing key gives an empty string, which matches no branch, so
        // only the value normal triggers the extra component.
        when (info.metaData?.getString("com.rennovel.initializer_type").orEmpty()) {
            "normal" -> AppInitializer.getInstance(context).initializeComponent(AugmentorInitializer::class.java)
            else -> {}
        }
        Logger.info(
            Log.Tag.App,
            "Application %s Version: %s(%d-%s) Launch on device: %s",
            AppConfig.appName,
            AppConfig.versionName,
            AppConfig.versionCode,
            "5f7a2e038",
            DeviceNameCache.deviceName.value
        )
        // AppInitializer runs each component once per process and returns the cached result on
        // later requests.
        AppInitializer.getInstance(context).initializeComponent(AIModelInitializer::class.java)
        AppInitializer.getInstance(context).initializeComponent(ThirdPartyInitializer::class.java)
    }
}

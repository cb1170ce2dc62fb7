/*
 * Sets up IntelligenceAnalytics once Koin and VSCore are running. It wires file logging, a
 * lifecycle observer and a user-state observer. A one-time signing and emulator check runs, then
 * event flushing and old-file cleanup start in the background. Finally it refreshes permissions
 * and marks analytics initialized. The check runs only while the MMKV key holds no value. It
 * fingerprints the APK signer certificates and stores whether the result matches a fixed value,
 * then passes that fingerprint and an emulator verdict to reportDeviceInfo.
 */
package com.rennovel.vlogger.android.initializer

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.tencent.mmkv.MMKV
import com.rennovel.base.util.Constant
import com.rennovel.base.util.log.LogbackFileLogger
import com.rennovel.foundation.VSCore
import com.rennovel.vlogger.android.di.KoinInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import unnamed.AppScope
import unnamed.DebugLog
import unnamed.DeleteOldFilesJob
import unnamed.EmulatorDetector
import unnamed.GlobalSettingsHelper
import androidx.startup.Initializer
import unnamed.IntelligenceAnalytics
import unnamed.MmkvStorage
import unnamed.UserSessionManager
import unnamed.UserStatusLambda
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 数据采集初始化器 IntelligenceAnalytics
 * */
class AnalyticsInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val intelligenceAnalytics = IntelligenceAnalytics
        Log.d("VB_Debug", "disableNativeAnalytics: true")
        val logger = LogbackFileLogger(context)
        intelligenceAnalytics.logger = logger
        val logDispatcher = DebugLog.dispatcher
        if (!logDispatcher.listeners.contains(logger)) {
            logDispatcher.listeners.add(logger)
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(intelligenceAnalytics)
        // The signed-in user's id is what analytics reports and uploads logs under.
        UserSessionManager.stateData.observeForever { UserStatusLambda.userStatusObserver(it) }

        val memoryKey = Constant.Key.ANALYTICS_SIGNER_VERIFIED.toString()
        val memory = MMKV.defaultMMKV()
        // A null value means the key was never written, and that triggers the check below. Once
        // true or false is stored, the check is skipped on later launches.
        val isFirstEntry: Boolean? = if (memory.containsKey(memoryKey)) memory.decodeBool(memoryKey) else null
        if (isFirstEntry == null) {
            var result: String? = null
            if (Build.VERSION.SDK_INT >= 28) {
                // Any exception during the lookup is swallowed by runCatching, which leaves result
                // null. When there are several signers, only the last one's fingerprint is kept.
                runCatching {
                    val signers = context.packageManager.getPackageInfo(
                        context.packageName, PackageManager.GET_SIGNING_CERTIFICATES
                    ).signingInfo!!.apkContentsSigners
                    signers.forEach { signature ->
                        result = intelligenceAnalytics.certificateFingerprint(signature.toByteArray())
                    }
                }
            }
            // Nothing is stored when no fingerprint was obtained, including below API 28, so the
            // check runs again on the next launch.
            result?.let {
                MmkvStorage.putStored(
                    Constant.Key.ANALYTICS_SIGNER_VERIFIED,
                    it == "c3289fd2f4411b1714c34551d04a117fa1aa3b8c50b1b0b215b2263ffbaf1c58"
                )
            }
            // Lazily create the shared detector with the known emulator packages
            if (EmulatorDetector.instance == null) {
                val detector = EmulatorDetector()
                detector.enabled = false
                val emulatorPackages = ArrayList<String>()
                detector.emulatorPackages = emulatorPackages
                EmulatorDetector.appContext = context
                emulatorPackages.add("com.google.android.launcher.layouts.genymotion")
                emulatorPackages.add("com.bluestacks")
                emulatorPackages.add("com.bignox.app")
                EmulatorDetector.instance = detector
            }
            val kit = EmulatorDetector.instance!!
            // The enabled flag follows debug mode on every pass, whether the detector was just
            // created or already existed.
            kit.enabled = GlobalSettingsHelper.debugEnabled
            // Detection runs on a new thread. The callback reports the fingerprint, which may be
            // null, together with the verdict.
            val onDetected: (Boolean) -> Unit = { isEmulator ->
                intelligenceAnalytics.reportDeviceInfo(context, result, isEmulator)
            }
            (Thread { kit.detect(onDetected) }).start()
        }

        // Neither job is awaited, so create returns and sets initialized before flushing or
        // cleanup finishes.
        AppScope.scope.launch(context = Dispatchers.Default) { intelligenceAnalytics.flushEvents() }
        AppScope.scope.launch(context = Dispatchers.IO) { DeleteOldFilesJob().run() }
        intelligenceAnalytics.refreshPermissions(context)
        intelligenceAnalytics.initialized = true
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(KoinInitializer::class.java, VSCore::class.java)
    }
}

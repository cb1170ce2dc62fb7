/*
 * Decides at app start whether to run normally or in safe mode, then performs the full startup. It
 * keys a launch counter to the app's version code in shared preferences and runs
 * PreferencesInitializer. It starts SafeModeInitializer and stops early when the counter is too
 * high or that initializer fails. Otherwise it starts further initializers and loads the Koin
 * modules. It also sets up FlutterBoost, whose engine callback stores the engine and registers the
 * Flutter plugins, and then sets static configuration. CrashOnLaunchManager.preferences must be
 * assigned before anything else, because every later read and write of the counter goes through
 * it.
 */
package com.rennovel.blink.di

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import com.google.firebase.inappmessaging.ktx.inAppMessaging
import com.google.firebase.ktx.Firebase
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.capture.record.ByteDanceSdkInitializer
import com.rennovel.foundation.util.PreferencesInitializer
import com.rennovel.safemode.SafeModeInitializer
import com.rennovel.vlogger.android.initializer.VloggerInitializer
import kotlinx.coroutines.launch
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.AnalyticsFlutterPlugin
import unnamed.AnalyticsFlutterPlugin2
import unnamed.AppManagerHostPlugin
import unnamed.AudioExtractorApi
import unnamed.AudioExtractorPlugin
import unnamed.BlinkFlutterBoostDelegate
import unnamed.ClockProvider
import androidx.startup.AppInitializer
import unnamed.CrashOnLaunchManager
import unnamed.DateTimeUtils
import unnamed.DeviceInfoPlugin
import unnamed.ExportPlugin
import unnamed.FileSystemPlugin
import unnamed.FlutterMessengerHolder
import unnamed.FlutterNavigator
import unnamed.HighlightedPhrasePlugin
import androidx.startup.Initializer
import unnamed.LocalePlugin
import unnamed.Logger
import unnamed.MediaPlugin
import unnamed.PaymentManager
import unnamed.PaymentManagerPlugin
import unnamed.ProductQuery
import unnamed.ProgressPresenter
import unnamed.SampleProjectPlugin
import unnamed.TranscodeService
import unnamed.TranscodeServiceImpl
import unnamed.UserManagerPlugin
import unnamed.VideoCompositionPlugin
import unnamed.VideoMergeApi
import unnamed.VideoMergeHost
import unnamed.VideoPlugin
import unnamed.VideoPluginImpl
import unnamed.VideoTranscodePlugin
import unnamed.VideoUtilsPlugin
import unnamed.VoiceAndroidSpecificPlugin
import unnamed.ZeroGravityBeans

class BlinkInitializer : Initializer<Unit> {

    /**
     * Each single builds one shared instance of the bound interface the first time it is
     * requested, once loadKoinModules below has registered the module.
     */
    val appModule: Module = module {
        single<AudioExtractorApi> { ProgressPresenter() }
        single<VideoPlugin> { VideoPluginImpl() }
    }

    /**
     * Holds no definitions, so adding it to the module sum contributes nothing.
     */
    val dataModule: Module = module { }

    val featureModule: Module = module {
        single<VideoMergeApi> { VideoMergeHost() }
        single<TranscodeService> { TranscodeServiceImpl() }
    }

    override fun create(context: Context) {
        CrashOnLaunchManager.preferences = context.getSharedPreferences("com.rennovel.safemode", Context.MODE_PRIVATE)
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Below API 28 the int versionCode is widened, so version code 323 becomes 323L and
        // compares equal to the stored long.
        val versionCode = if (Build.VERSION.SDK_INT >= 28) {
            PackageInfoCompat.getLongVersionCode(packageInfo)
        } else {
            packageInfo.versionCode.toLong()
        }
        // A new app version starts counting launches from zero
        if (versionCode != CrashOnLaunchManager.preferences.getLong("com.rennovel.safemode.CrashOnLaunchManager.versionCode", 0L)) {
            Log.d("CrashOnLaunchManager", "versionCode: $versionCode")
            val editor = CrashOnLaunchManager.preferences.edit()
            editor.putLong("com.rennovel.safemode.CrashOnLaunchManager.versionCode", versionCode)
            // commit writes synchronously, so the new version code is stored before the count is
            // reset.
            editor.commit()
            CrashOnLaunchManager.saveLaunchCount(0)
        }
        // A missing count reads as 0, so the first launch stores 1, and a stored 2 becomes 3.
        CrashOnLaunchManager.saveLaunchCount(
            CrashOnLaunchManager.preferences.getInt("com.rennovel.safemode.CrashOnLaunchManager.count", 0) + 1
        )
        // More than three counted launches switch to safe mode
        CrashOnLaunchManager.isCrashOnLaunch =
            CrashOnLaunchManager.preferences.getInt("com.rennovel.safemode.CrashOnLaunchManager.count", 0) > 3
        // Runs on CrashOnLaunchManager.scope without waiting, so create continues at once.
        CrashOnLaunchManager.scope.launch { CrashOnLaunchManager.resetAfterDelay() }
        // A failure here forces safe mode even when the launch count is low.
        runCatching {
            AppInitializer.getInstance(context).initializeComponent(PreferencesInitializer::class.java)
        }.onFailure {
            CrashOnLaunchManager.isCrashOnLaunch = true
        }
        // The safe mode path returns here, skipping logging, SDK setup, Koin, Flutter and the
        // static configuration below.
        if (CrashOnLaunchManager.isCrashOnLaunch) {
            AppInitializer.getInstance(context).initializeComponent(SafeModeInitializer::class.java)
            return
        }
        AppInitializer.getInstance(context).initializeComponent(VloggerInitializer::class.java)
        AppInitializer.getInstance(context).initializeComponent(ByteDanceSdkInitializer::class.java)
        loadKoinModules(appModule + dataModule + featureModule)

        // Throws ClassCastException if the context is not an Application.
        val application = context as Application
        // The flag is set before setup, so a second call to create does not set up FlutterBoost
        // again.
        if (!FlutterNavigator.initialized) {
            FlutterNavigator.initialized = true
            FlutterBoost.instance().setup(application, BlinkFlutterBoostDelegate()) { engine ->
                Logger.log(FlutterNavigator.TAG, "on FlutterBoost.Callback $engine")
                if (engine.dartExecutor?.binaryMessenger == null) {
                    TODO("Unexpected! binaryMessenger is null")
                }
                FlutterNavigator.engine = engine
                // App links reach the Dart side over this engine's messenger.
                FlutterNavigator.appLinkHandler = FlutterMessengerHolder(engine.dartExecutor.binaryMessenger)
                // Plugins are registered on the engine in this order, after the engine and
                // appLinkHandler are stored.
                engine.plugins.add(AnalyticsFlutterPlugin())
                engine.plugins.add(AnalyticsFlutterPlugin2())
                engine.plugins.add(AppManagerHostPlugin())
                engine.plugins.add(AudioExtractorPlugin())
                engine.plugins.add(DeviceInfoPlugin())
                engine.plugins.add(ExportPlugin())
                engine.plugins.add(FileSystemPlugin())
                engine.plugins.add(HighlightedPhrasePlugin())
                engine.plugins.add(LocalePlugin())
                engine.plugins.add(MediaPlugin())
                engine.plugins.add(PaymentManagerPlugin())
                engine.plugins.add(SampleProjectPlugin())
                engine.plugins.add(UserManagerPlugin())
                engine.plugins.add(VideoCompositionPlugin())
                engine.plugins.add(VideoTranscodePlugin())
                engine.plugins.add(VideoUtilsPlugin())
                engine.plugins.add(VoiceAndroidSpecificPlugin())
            }
        }
        ZeroGravityBeans.appVerName = "3.2.3"
        // "inapp" marks one-time purchases and "subs" the subscription, matching Google Play
        // Billing product types.
        PaymentManager.products = listOf(
            ProductQuery("blink.pro.perpetual", "inapp"),
            ProductQuery("blink.pro.perpetual.offer1", "inapp"),
            ProductQuery("blink.pro.perpetual.offer2", "inapp"),
            ProductQuery("blink.pro.subscription", "subs")
        )
        DateTimeUtils.clock = ClockProvider()
        // Keeps Firebase In-App Messaging from displaying any messages.
        Firebase.inAppMessaging.setMessagesSuppressed(true)
    }

    /**
     * Declares no dependencies; the other initializers are started by hand inside create, in the
     * order it needs.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf()
    }
}

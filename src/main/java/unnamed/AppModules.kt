package unnamed

import com.rennovel.vlogger.android.AppConfig
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.ModuleDeclaration

/**
 * The app's Koin modules (KoinInitializer starts Koin with them): the implementations that the
 * Flutter plugins and services look up by type.
 */
object AppModules {
    /**
     * Analytics and the user session.
     */
    val coreDeclaration: ModuleDeclaration = {
        single<BridgeHost> { IntelligenceAnalytics }
        single<UserStateObserver> { UserSessionManager }
        single<UserManagerHostApi> { UserSessionManager }
        single<BillingStateListener> { PaymentManager }
        single<AppManagerHostApi> { AppConfig }
    }

    /**
     * The host side of the sample-project pages, and the teleprompter overlay that diagnostics asks
     * about the AI floating teleprompter's accessibility service.
     */
    val featureDeclaration: ModuleDeclaration = {
        single<SampleProjectProviderHost> { SampleProjectProvider() }
        single<TeleprompterLauncher> { TeleprompterOverlayHelper }
    }

    /**
     * App-wide singletons built from the application context.
     */
    val appDeclaration: ModuleDeclaration = {
        single { SampleProjectManager(androidContext()) }
        single { AIModelsManager() }
        single { FlutterApiHolder() }
    }
}

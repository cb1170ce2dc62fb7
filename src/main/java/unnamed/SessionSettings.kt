/*
 * Builds a local override provider from the app context and a remote provider that fetches with
 * the blocking dispatcher and persists through a preference store on the context. updateSettings
 * refreshes the local provider and then the remote one, in that order, suspending on each.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext

internal class SessionSettings(
    firebaseApp: FirebaseApp,
    blockingDispatcher: CoroutineContext,
    backgroundDispatcher: CoroutineContext,
    firebaseInstallationsApi: FirebaseInstallationsApi,
) {

    private val localSettings: SettingsProvider // LocalOverrideSettings
    private val remoteSettings: SettingsProvider

    // Local override first, then remote settings; only values in [0, 1] are accepted.
    val samplingRate: Double
        get() {
            val localRate = localSettings.samplingRate
            if (localRate != null && localRate in 0.0..1.0) {
                return localRate
            }
            val remoteRate = remoteSettings.samplingRate
            if (remoteRate != null && remoteRate in 0.0..1.0) {
                return remoteRate
            }
            // With neither rate usable, for example a local rate of 1.5 and a null remote rate,
            // the result falls back to 1.0.
            return 1.0
        }

    init {
        val firebaseApp2 = firebaseApp
        val context = firebaseApp2.applicationContext
        val appInfo = AppInfoFactory.getApplicationInfo(firebaseApp2)
        val settingsCache = LocalOverrideSettings(context)
        val configsFetcher = RemoteSettingsFetcher(appInfo, blockingDispatcher)
        val dataStore = context.dataStore
        remoteSettings = RemoteSettings(backgroundDispatcher, firebaseInstallationsApi, appInfo, configsFetcher, dataStore)
        localSettings = settingsCache
    }

    suspend fun updateSettings() {
        localSettings.updateSettings()
        remoteSettings.updateSettings()
    }

    companion object {
        /**
         * The remote provider's store is declared on Context under DataStoreConfigs.SETTINGS_NAME,
         * with a handler that returns empty preferences.
         */
        private val Context.dataStore by dataStore(
            DataStoreConfigs.SETTINGS_NAME,
            MigrationHandler { emptyPreferences() }
        )
    }
}

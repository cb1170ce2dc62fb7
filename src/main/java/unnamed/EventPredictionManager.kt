/*
 * Turns server settings into a switch for per-activity tracking. fetchSettings reads a JSON string
 * from the settings' privacyUrl and passes it to parseSettings, which adds names to
 * productionEvents and eligibleEvents. If either set then has entries, fetchSettings initializes
 * AlpnProtocols with the prediction model file and reruns onActivityResumed for the current
 * activity. onActivityResumed starts layout tracking only when initialized is true, AlpnProtocols
 * reports initialized and a set is non-empty; otherwise it stops tracking. fetchSettings,
 * parseSettings and onActivityResumed drop plain Exceptions silently and report other Throwables
 * to CrashGuard.
 */
package unnamed

import android.app.Activity

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

object EventPredictionManager {
    /**
     * Checked by onActivityResumed. Nothing in this object sets it, so tracking cannot start while
     * it stays false.
     */
    @JvmField
    val initialized = AtomicBoolean(false)
    @JvmField
    val productionEvents = LinkedHashSet<String>()
    /**
     * Names from the eligible_for_prediction_events array, with the same duplicate and
     * accumulation rules as productionEvents.
     */
    @JvmField
    val eligibleEvents = LinkedHashSet<String>()

    /**
     * Synchronized, so concurrent callers submit their background jobs one at a time; a failure
     * getting the executor or submitting is reported to CrashGuard, not thrown.
     */
    @JvmStatic
    @Synchronized
    fun initialize() {
        if (CrashGuard.isCrashing(EventPredictionManager::class.java)) return
        try {
            val executor = AppContextHolder3.getExecutor()
            val job = com.appsflyer.internal.j(14)
            executor.execute(job)
        } catch (e: Throwable) {
            CrashGuard.report(EventPredictionManager::class.java, e)
        }
    }

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        if (CrashGuard.isCrashing(EventPredictionManager::class.java)) return
        try {
            var enable = false
            // A class already flagged as crashing in CrashGuard keeps tracking off, even when
            // every other condition holds.
            if (initialized.get() && !CrashGuard.isCrashing(AlpnProtocols::class.java)) {
                try {
                    // If reading the flag fails, enable stays false, so control falls through to
                    // stopTracking.
                    enable = AlpnProtocols.initialized
                } catch (e: Throwable) {
                    CrashGuard.report(AlpnProtocols::class.java, e)
                }
                // When both sets are empty there is nothing to predict, so tracking is stopped
                // even if everything is initialized.
                if (enable && (productionEvents.isNotEmpty() || eligibleEvents.isNotEmpty())) {
                    ActivityLayoutListener.DELAY_CONFIG.startTracking(activity)
                    return
                }
            }
            // Every path that fails the checks above ends here, so each resume either starts or
            // stops tracking unless an error is thrown.
            LoggerHelper.stopTracking(activity)
        } catch (e: Exception) {
            // swallow
        } catch (e: Throwable) {
            CrashGuard.report(EventPredictionManager::class.java, e)
        }
    }

    fun fetchSettings() {
        if (CrashGuard.isCrashing(this)) return
        try {
            // A null settings result or a null privacyUrl ends the fetch quietly and leaves both
            // sets unchanged.
            val serverConf = AppSettingsManager.querySettings(AppContextHolder3.getApplicationId(), false) ?: return
            
            val settingString = serverConf.privacyUrl ?: return
            // Parsing has to come first because the emptiness check below reads the sets that
            // parseSettings fills.
            parseSettings(settingString)
            
            if (productionEvents.isNotEmpty() || eligibleEvents.isNotEmpty()) {
                // Without a model file, AlpnProtocols is not initialized here, and the activity is
                // left as it was.
                val dataFile = ModelRegistry.fileFor(ModelTask.MTML_APP_EVENT_PREDICTION) ?: return
                AlpnProtocols.initialize(dataFile)
                
                // Applies the resume logic at once, so the activity already on screen does not
                // wait for its next resume; a cleared reference skips this step.
                val activity = SdkBootstrap.currentActivity?.get() as Activity?
                if (activity != null) {
                    onActivityResumed(activity)
                }
            }
        } catch(e: Exception) {
            // swallow
        } catch(e: Throwable) {
            CrashGuard.report(this, e)
        }
    }

    /**
     * A missing key is skipped. Malformed JSON or a non-array value throws a JSONException, which
     * is swallowed, so names added before the failure stay in the sets.
     */
    fun parseSettings(settings: String) {
        if (CrashGuard.isCrashing(this)) return
        try {
            val jsonObject = JSONObject(settings)
            
            if (jsonObject.has("production_events")) {
                val array = jsonObject.getJSONArray("production_events")
                val length = array.length()
                if (length > 0) {
                    // The loop reads index i and stops once i+1 reaches length. For example,
                    // length 3 adds indices 0, 1 and 2, then breaks with idx 3. The length > 0
                    // guard keeps getString(0) from running on an empty array.
                    var i = 0
                    while (true) {
                        val idx = i + 1
                        productionEvents.add(array.getString(i))
                        if (idx >= length) break
                        i = idx
                    }
                }
            }
            
            if (jsonObject.has("eligible_for_prediction_events")) {
                val array = jsonObject.getJSONArray("eligible_for_prediction_events")
                val length = array.length()
                if (length > 0) {
                    var i = 0
                    while (true) {
                        val idx = i + 1
                        eligibleEvents.add(array.getString(i))
                        if (idx >= length) break
                        i = idx
                    }
                }
            }
        } catch (e: Exception) {
            // swallow
        } catch (e: Throwable) {
            CrashGuard.report(this, e)
        }
    }
}

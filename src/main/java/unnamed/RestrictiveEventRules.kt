/*
 * Keeps event rules parsed from app settings JSON and answers which rule type a parameter of an
 * event maps to. loadRules rebuilds the shared rules list and the processEventNames set, and
 * getMatchedRuleType reads the list. Both return early while CrashGuard marks this object as
 * crashing, and both hand other Throwables to CrashGuard.
 */
package unnamed

import android.util.Log
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveEventRules {
    @JvmField
    var initialized = false
    @JvmField
    val rules = ArrayList<RestrictiveRule>()
    @JvmField
    val processEventNames = CopyOnWriteArraySet<String>()

    fun getMatchedRuleType(eventName: String?, ruleName: String?): String? {
        if (CrashGuard.isObjectCrashing(this)) return null

        return try {
            // Iterates a copy of rules and returns the value from the first rule, in list order,
            // whose event name and parameter key both match. No match gives null.
            for (rule in ArrayList(rules)) {
                if (rule == null || eventName != rule.eventName) continue
                for (key in rule.restrictiveParams.keys) {
                    if (ruleName == key) return rule.restrictiveParams[key]
                }
            }
            null
        } catch (e: Exception) {
            Log.w("lx8", "getMatchedRuleType failed", e)
            null
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
            null
        }
    }

    fun loadRules() {
        if (CrashGuard.isObjectCrashing(this)) return

        try {
            val settings = SdkSettings.queryAppSettings(LoggerHelper.getApplicationId(), false) ?: return
            val privacyUrl = settings.supportUrl
            // The rules JSON is taken from supportUrl, so a null or empty value leaves the current
            // rules untouched.
            if (privacyUrl.isNullOrEmpty()) return

            val jsonObjectRestrictive = JSONObject(privacyUrl)
            // Clearing happens only after the JSON parses, so malformed JSON keeps the old rules.
            rules.clear()
            processEventNames.clear()

            jsonObjectRestrictive.keys().forEach { key ->
                val eventJson = jsonObjectRestrictive.getJSONObject(key)
                eventJson?.let {
                    val restrictiveJson = it.optJSONObject("restrictive_param")
                    val restrictiveParams = HashMap<String, String>()
                    val rule = RestrictiveRule().apply {
                        eventName = key
                        this.restrictiveParams = restrictiveParams
                    }

                    // A rule joins the list only if it has restrictive_param, while
                    // process_event_name is recorded for the event whether or not a rule was
                    // added.
                    if (restrictiveJson != null) {
                        rule.restrictiveParams = JSONUtils.toStringMap(restrictiveJson)
                        rules.add(rule)
                    }

                    if (it.has("process_event_name")) {
                        processEventNames.add(key)
                    }
                }
            }
        } catch (ignored: Exception) {
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
        }
    }
}

/*
 * Starts the floating teleprompter in one of two ways and holds the checks that choose between
 * them. launchTeleprompter first needs overlay permission. Without it, the caller's permission
 * callback runs. With it, the hover path is taken only when the hover accessibility service is
 * enabled and running and audio recording is granted; otherwise the non-AI service is started. The
 * two start methods each stop or close the other mode before starting their own. The hover path
 * persists prompt settings through MmkvStorage before it sends its load broadcast.
 */
package unnamed

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.provider.Settings
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.rennovel.teleprompter.bi.ScriptViewType
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.rennovel.teleprompter.model.TeleprompterMode

object TeleprompterOverlayHelper : TeleprompterLauncher {
    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean {
        val hasOverlayPermission = Settings.canDrawOverlays(context)
        return hasOverlayPermission
    }

    fun launchTeleprompter(
        context: Context,
        projectId: String,
        teleprompterLanguage: String?,
        onNeedOverLayPermission: () -> Unit,
        onServiceLaunched: () -> Unit
    ) {
        if (canDrawOverlays(context)) {
            // canRunHoverTeleprompter repeats the overlay check and also needs the service to be
            // running, so an enabled but stopped service falls through to the non-AI path.
            if (canRunHoverTeleprompter(context)) {
                // aiMode is always false here, so the stored font mode becomes MODE_NON_AI even on
                // the hover path.
                startAiTeleprompter(context, projectId, false)
            } else {
                startNonAiTeleprompter(context, projectId, teleprompterLanguage)
            }
            // Runs right after either start call returns; nothing here waits for the service to
            // actually come up.
            onServiceLaunched.invoke()
        } else {
            onNeedOverLayPermission.invoke()
        }
    }

    fun canRunHoverTeleprompter(context: Context): Boolean {
        // Comparing with true rejects both false (not enabled) and null (enabled but not running).
        return isHoverServiceRunning(context) == true && context.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && canDrawOverlays(context)
    }

    /**
     * Returns false when the hover accessibility service is not enabled, true when it is enabled and
     * running, and null when it is enabled but not running.
     */
    override fun isHoverServiceRunning(context: Context): Boolean? {
        val serviceName = ComponentName(context, HoverTeleprompterService::class.java)
        // The secure setting is a colon-separated list of flattened component names; a null value
        // means no service is enabled.
        val settingValue = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services")
        return if (settingValue != null) {
            val colonSplitter = TextUtils.SimpleStringSplitter(ASCII_OR_ALL)
            colonSplitter.setString(settingValue)
            // Walks the entries until one parses to this service's component; entries that fail to
            // parse are skipped, and running out of entries returns false.
            do {
                if (!colonSplitter.hasNext()) return false
                val componentNameString = colonSplitter.next()
                val enabledService = ComponentName.unflattenFromString(componentNameString)
            } while (enabledService == null || enabledService != serviceName)
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Matches running services by class name only; Int.MAX_VALUE asks for the whole list.
            for (service in am.getRunningServices(Int.MAX_VALUE)) {
                if (HoverTeleprompterService::class.java.getName() == service.service.className) {
                    return true
                }
            }
            // Reached when the service is enabled in settings but absent from the running list.
            null
        } else false
    }

    @JvmStatic
    fun startNonAiTeleprompter(context: Context, projectId: String?, teleprompterLanguage: String?) {
        // Tells the hover teleprompter to close before the non-AI service is started, so both
        // modes are not shown together.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent().apply {
            action = "action.hover.teleprompter.close"
        })
        val intent = Intent(context, NonAITeleprompterService::class.java).apply {
            putExtra("project_id", projectId)
            putExtra("teleprompter_language", teleprompterLanguage)
            action = "start_service"
        }
        context.startService(intent)
        EventBus.post(ScriptViewType("hover_auto_scroll"), ScriptViewType::class.java)
    }

    @JvmStatic
    fun startAiTeleprompter(context: Context, projectId: String, aiMode: Boolean) {
        // Stops the non-AI service first, mirroring the close broadcast sent on the other path.
        context.stopService(Intent(context, NonAITeleprompterService::class.java))
        // Falls back to a fresh ScriptPromptSettings when nothing is stored under the key.
        var scriptPromptSettings = MmkvStorage.getValue(ScriptPromptSettings::class.java, "scriptPromptSettingsSharePreferenceKey") as ScriptPromptSettings?
        if (scriptPromptSettings == null) {
            scriptPromptSettings = ScriptPromptSettings()
        }

        // A missing bound defaults to a rect at the top-left corner that spans the screen width
        // and is 300 dp tall, converted to pixels.
        if (scriptPromptSettings.bound == null) {
            scriptPromptSettings.bound = Rect(
                0,
                0,
                DisplayUtils.getScreenSize(context).x,
                DisplayUtils.dpToPx(context, 300.0f)
            )
        }
        scriptPromptSettings.fontSettings.mode = if (aiMode) TeleprompterMode.MODE_AI else TeleprompterMode.MODE_NON_AI
        // Saved before the load broadcast, so the stored settings already carry the new mode and
        // bound when the broadcast is sent.
        MmkvStorage.putValue("scriptPromptSettingsSharePreferenceKey", scriptPromptSettings, ScriptPromptSettings::class.java)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent().apply {
            action = "action.hover.teleprompter.load"
            putExtra("project_id", projectId)
        })
        EventBus.post(ScriptViewType("hover_ai"), ScriptViewType::class.java)
    }

    /**
     * Separator used to split the enabled-accessibility-services setting.
     */
    private const val ASCII_OR_ALL = ':'
}

/*
 * Reads the locale the Flutter side saved under "flutter.locale" in FlutterSharedPreferences and,
 * when one is there, makes it the process-wide default locale list and returns a context
 * configured for it; with nothing saved the given context comes back unchanged.
 */
package unnamed

import android.content.Context
import android.os.LocaleList
import com.rennovel.foundation.log.Log.Tag
import java.util.Locale

/** The app language that the Flutter side saved, applied to a context. */
object LocaleHelper {
    @JvmStatic
    fun applySavedLocale(context: Context): Context {
        var context = context
        val sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        var list: List<String>? = null
        val savedLocale = sharedPreferences.getString("flutter.locale", null)
        if (savedLocale != null) {
            // "en_US" splits into ["en", "US"] and "en" into ["en"].
            list = savedLocale.split('_')
        }
        if (savedLocale != null) {
            Logger.info(Tag.Util, "savedLocale: $savedLocale")
            var locale = Locale.getDefault()
            // Any other part count, such as three parts, keeps the device's default locale.
            if (list != null && list.size == 1) {
                locale = Locale(list.first())
            } else if (list != null && list.size == 2) {
                locale = Locale(list[0], list[1])
            }
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            val configuration = context.resources.configuration
            configuration.setLocales(localeList)
            // Callers must use the returned context, because the one passed in keeps its old
            // resources.
            context = context.createConfigurationContext(configuration)
        }
        return context
    }
}

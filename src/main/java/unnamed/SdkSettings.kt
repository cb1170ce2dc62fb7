/*
 * Holds SDK configuration values: smart login, dialog theme and configurations, app-event logging,
 * error classification, and update, privacy and support URLs.
 */
package unnamed

import org.json.JSONArray
import java.util.EnumSet

class SdkSettings(
    val smartLoginEnabled: Boolean,
    nuxContent: String,
    val dialogThemeId: Int,
    val smartLoginOptions: EnumSet<*>,
    dialogConfigurations: HashMap<*, *>,
    val autoLogAppEvents: Boolean,
    val errorClassification: RegistryHolder,
    smartLoginBookmarkIconURL: String,
    smartLoginMenuIconURL: String,
    val nuxEnabled: Boolean,
    val smartLoginMenuEnabled: Boolean,
    val featureOptions: JSONArray?,
    val sdkUpdateMessage: String,
    val sdkUpdateUrl: String?,
    val privacyUrl: String?,
    val supportUrl: String?,
) {
    /**
     * Typed as a read-only Map, so callers cannot modify it through this property.
     */
    val dialogConfigurations: Map<*, *> = dialogConfigurations
}

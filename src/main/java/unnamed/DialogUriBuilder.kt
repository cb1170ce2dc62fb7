package unnamed

import android.net.Uri
import android.os.Bundle

/**
 * Builds the Uri at construction time. Actions listed in DialogAction get a /dialog/ path on a
 * fixed host, and any other action goes to a factory shared by every instance.
 */
open class DialogUriBuilder(params: Bundle?, action: String) {
    var uri: Uri

    companion object {
        val helper = DialogUriFactory()
    }

    init {
        // Null params become an empty Bundle.
        val p = params ?: Bundle()
        uri = if (DialogAction.values().map { it.rawValue }.contains(action)) {
            val host = String.format("%s", "fb.gg")

            UriUtils.buildFbUri(host, "/dialog/$action", p)
        } else {
            helper.buildDefaultUri(p, action)
        }
    }
}

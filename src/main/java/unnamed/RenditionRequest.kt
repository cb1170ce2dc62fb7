/*
 * Holds a rendition type together with a LoadedAction.
 */
package unnamed

import com.giphy.sdk.core.models.enums.RenditionType

class RenditionRequest(val type: RenditionType, val actionIfLoaded: LoadedAction)

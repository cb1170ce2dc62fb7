/*
 * A virtual background element whose layer is set to Background on creation, with nullable asset
 * id, name, remote URL and local path, a media type that starts as IMAGE, a pixel size and a
 * display flag.
 */
package com.rennovel.base.tedit.model

import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Background(uuid: String = "") : Element(uuid) {
    /**
     * BackgroundJsonAdapter may still replace this layer with whatever the layer key holds.
     */
    init {
        layer = Layer.Background
    }

    var assetId: String? = null
    var assetName: String? = null
    var remoteUrl: String? = null
    var localPath: String? = null
    var mimeType: VirtualBackgroundAsset.Type = VirtualBackgroundAsset.Type.IMAGE
    var width: Int = 0
    var height: Int = 0
    var display = false
}

/*
 * Declares Title, an Element whose text and font styling properties all have defaults; its init
 * block sets layer to Layer.Title whenever one is constructed.
 */
package com.rennovel.base.tedit.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Title(uuid: String = ""): Element(uuid) {
    open var styleName = ""
    open var fontName = ""
    open var fontSize = 0f
    open var text = ""
    open var scale = 1f
    open var valid = true
    open var renderOrder = 0
    open var isDefault = true
    open var display = false

    init {
        this.layer = Layer.Title
        styleName = ""
        fontName = ""
        scale = 1f
        valid = true
        isDefault = true
    }
}

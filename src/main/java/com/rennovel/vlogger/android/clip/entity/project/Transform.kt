package com.rennovel.vlogger.android.clip.entity.project

import android.graphics.Bitmap
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transform(
    var id: Int,
    val translation : Translation,
    val scale : Scale,
    val rotation : Rotation
){
    /** A picture shown for the element until its own content is drawn; it is not stored. */
    var bitmap: Bitmap? = null

    /**
     * Omits id and prints three lines, for example "translation : (1.0, 2.0)", "rotation : (90.0)"
     * and "scale : (1.0, 1.0)".
     */
    override fun toString(): String {
        val globalPosition = Pair(this.translation.x, this.translation.y)
        val rotation = this.rotation.angle
        val scale = Pair(this.scale.x, this.scale.y)

        val info = StringBuilder()

        info.append("translation : $globalPosition").append("\n")
        info.append("rotation : ($rotation)").append("\n")
        info.append("scale : $scale")

        return info.toString()
    }
}

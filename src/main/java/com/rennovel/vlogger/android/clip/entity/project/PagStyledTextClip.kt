package com.rennovel.vlogger.android.clip.entity.project

import android.content.Context
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import org.libpag.PAGFile
import unnamed.BaseClip
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
open class PagStyledTextClip(
    pagTemplateId: String,
    val pagStyleId: Int,
    text: String,
    uuid: String = UUID.randomUUID().toString(),
    pts: Long = 0,
    duration: Long = 0,
    transformId: Int,
    createdTime: Long = System.currentTimeMillis()
) : BaseClip(
    text, uuid, pts, duration, createdTime, transformId
) {
    lateinit var pagFile: PAGFile

    var pagDuration = 0L

    lateinit var pagStyle: PagStyleTemplate

    var visible: Boolean = false

    /** Set when the clip's PAG file changed and its view must bind it again. */
    var needsRebind: Boolean = false

    var pagTemplateId: String = ""

    var selectedIndex: Int = -1

    var canvasWidth: Int = 256
    var canvasHeight: Int = 256

    /** Where the clip stands on the video: position as a fraction of its size, scale and rotation. */
    var transform: Transform? = null

    fun loadPagFile(context: Context) {
        this.pagFile =
            PAGFile.Load(context.assets, "pag/${pagTemplateId}.pag").apply {
                this.setTimeStretchMode(1)
            }
        this.pagDuration = this.pagFile.duration() / 1000
    }


    /**
     * loadPagFile must run first. For example, pagDuration 2000 at speed 2 gives
     * setDuration(1000000), and a speed of 0 gives Long.MAX_VALUE.
     */
    fun applySpeed(speed: Float) {
        // 调用PAGFile视频下的函数
        pagFile.setDuration((pagDuration * 1000f / speed).toLong())
    }

    /** The animation frame shown now (the view seeks to selectedIndex); -1 before the first one. */
    var currentFrame: Int by this::selectedIndex

    /**
     * Fits the loaded PAG canvas to [shotScale] pixels wide, keeping its aspect ratio; loadPagFile
     * must run first. A null scale leaves the canvas as it is.
     */
    fun scalePagClip(shotScale: Float?) {
        if (shotScale == null || pagFile.width() <= 0) return
        canvasWidth = shotScale.toInt()
        canvasHeight = (pagFile.height() * shotScale / pagFile.width()).toInt()
    }

    init {
        // This runs after the "" initializer above because initializers run in declaration order.
        // Moving this block earlier would leave pagTemplateId empty.
        this.pagTemplateId = pagTemplateId
    }
}

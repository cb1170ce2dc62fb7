package com.rennovel.vlogger.android.clip.entity.project

import java.util.UUID
import unnamed.BaseClip
import unnamed.TextParagraph
import unnamed.CaptionTemplate
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StyledTextClip(
    val styleId: Int,
    text: String,
    uuid: String = UUID.randomUUID().toString(),
    pts: Long = 0,
    duration: Long = 0,
    transformId: Int,
    createdTime: Long = System.currentTimeMillis()
) : BaseClip(text, uuid, pts, duration, createdTime, transformId) {
    /**
     * This is declared outside the constructor, so the JSON adapter neither reads nor writes it;
     * it is null after parsing.
     */
    var textStyle: CaptionTemplate? = null
    /** Set when [textStyle] changed and its view has not drawn it yet. */
    var styleChanged: Boolean = false
    var transform: Transform? = null
    /** Draws the text in the export, built on its first frame. */
    var captionRenderer: TextParagraph? = null
}

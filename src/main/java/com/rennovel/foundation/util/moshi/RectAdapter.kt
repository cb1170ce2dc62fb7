package com.rennovel.foundation.util.moshi

import android.graphics.Rect
import android.graphics.RectF
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Android's Rect and RectF as JSON objects with left, top, right and bottom (RectJson, RectFJson).
 */
class RectAdapter {

    @ToJson
    fun toJson(rect: Rect): RectJson = RectJson(rect.left, rect.top, rect.right, rect.bottom)

    @FromJson
    fun fromJson(json: RectJson): Rect = Rect(json.left, json.top, json.right, json.bottom)

    @ToJson
    fun toJson(rect: RectF): RectFJson = RectFJson(rect.left, rect.top, rect.right, rect.bottom)

    @FromJson
    fun fromJson(json: RectFJson): RectF = RectF(json.left, json.top, json.right, json.bottom)
}

/*
 * Holds one promotion popup as read from JSON, and can also be written into a Parcel by hand. The
 * page's HTML arrives base64-encoded in encodedContent, and getHtmlContent turns it back into
 * UTF-8 text. writeToParcel writes nine fields in a fixed order, and the reading side must follow
 * that same order. index is never written to the parcel or to JSON.
 */
package com.rennovel.foundation.network.response

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import androidx.annotation.Keep
import unnamed.ParcelableVariantCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 推广页面相关内容
@Keep
@JsonClass(generateAdapter = true)
data class PromotionPage(
    // 标题
    @Json(name = "title")
    val title: String? = "",
    @Json(name = "action_title")
    val actionTitle: String? = "",
    // 需要展示的网页 html 内容，由 base64 编码
    @Json(name = "web_content")
    val encodedContent: String,
    // 是否可以关闭
    @Json(name = "closeable")
    val closeable: Boolean = false,
    @Json(name = "action_config")
    val actionConfig: ActionConfig? = null,
    // 业务类型
    @Json(name = "bi_type")
    val biType: String? = null,
    @Json(name = "event_id")
    // 事件 Id
    val eventId: String = "promotion",

    // 最小时间间隔，单位小时
    @Json(name = "minimal_interval_hours")
    val minimalIntervalHours: Int = 0,

    // 用户点开弹窗操作类型
    @Json(name = "received_type")
    val receivedType: PromotionReceivedType = PromotionReceivedType.AfterPopup
) : Parcelable {

    // 列表中的索引，仅客户端使用
    @Json(ignore = true)
    var index: Int = -1

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Android's decoder throws
     * IllegalArgumentException when the text is not valid base64.
     */
    fun getHtmlContent(): String {
        return Base64.decode(encodedContent, Base64.DEFAULT).toString(Charsets.UTF_8)
    }

    override fun describeContents(): Int = 0

    /**
     * closeable is stored as an int, 1 or 0, and actionConfig goes through Java serialization.
     * Nullable strings are passed straight to writeString, and index is left out.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(actionTitle)
        out.writeString(encodedContent)
        out.writeInt(if (closeable) 1 else 0)
        out.writeSerializable(actionConfig)
        out.writeString(biType)
        out.writeString(eventId)
        out.writeInt(minimalIntervalHours)
        // Written by the Kotlin constant name, not its Json name, so renaming a constant changes
        // the parcel.
        out.writeString(receivedType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionPage> = ParcelableVariantCreator(4)
    }
}

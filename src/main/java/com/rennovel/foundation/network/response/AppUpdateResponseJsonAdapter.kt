/*
 * Converts AppUpdateResponse to and from JSON by hand, using delegate adapters shared per value
 * type. Reading walks the object's keys once and stores each recognised value in a nullable local.
 * It builds the data class only after the object closes, so missing keys are reported at the end.
 * Writing always emits all eight keys in a fixed order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppUpdateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AppUpdateResponse>() {
    /**
     * The position of each key here is the index selectName returns, which the when branches in
     * fromJson rely on. Reordering this list without renumbering the branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version_name", "version_code", "change_log", "download_url", "size", "md5", "backward_compatible_version_code", "page_link_url")
    /**
     * One String delegate serves all four string properties; the last argument only names a
     * property for Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "versionName")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "versionCode")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "changeLogs")

    override fun fromJson(reader: JsonReader): AppUpdateResponse {
        reader.beginObject()
        var versionName: String? = null
        var versionCode: Int? = null
        var changeLogs: List<String>? = null
        var downloadUrl: String? = null
        var size: Int? = null
        var md5: String? = null
        var compatibleVersion: Int? = null
        var pageLinkUrl: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so the name
                    // and then its value are skipped, and a key such as "extra": 1 is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws at once, while a key repeated in the object simply
                // overwrites the earlier value.
                0 -> versionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionName", "version_name", reader)
                1 -> versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode", "version_code", reader)
                2 -> changeLogs = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changeLogs", "change_log", reader)
                3 -> downloadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadUrl", "download_url", reader)
                4 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                5 -> md5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "md5", reader)
                6 -> compatibleVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compatibleVersion", "backward_compatible_version_code", reader)
                7 -> pageLinkUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageLinkUrl", "page_link_url", reader)
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after endObject. For example, an object lacking
        // "md5" reads every other field and then throws for md5.
        return AppUpdateResponse(
            versionName = versionName ?: throw Util.missingProperty("versionName", "version_name", reader),
            versionCode = versionCode ?: throw Util.missingProperty("versionCode", "version_code", reader),
            changeLogs = changeLogs ?: throw Util.missingProperty("changeLogs", "change_log", reader),
            downloadUrl = downloadUrl ?: throw Util.missingProperty("downloadUrl", "download_url", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            md5 = md5 ?: throw Util.missingProperty("md5", "md5", reader),
            compatibleVersion = compatibleVersion ?: throw Util.missingProperty("compatibleVersion", "backward_compatible_version_code", reader),
            pageLinkUrl = pageLinkUrl ?: throw Util.missingProperty("pageLinkUrl", "page_link_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppUpdateResponse?) {
        if (value_ == null) {
            // A null value is rejected; callers that need nulls use the nullSafe() wrapper named
            // in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version_name")
        stringAdapter.toJson(writer, value_.versionName)
        writer.name("version_code")
        intAdapter.toJson(writer, value_.versionCode)
        writer.name("change_log")
        listOfStringAdapter.toJson(writer, value_.changeLogs)
        writer.name("download_url")
        stringAdapter.toJson(writer, value_.downloadUrl)
        writer.name("size")
        intAdapter.toJson(writer, value_.size)
        writer.name("md5")
        stringAdapter.toJson(writer, value_.md5)
        writer.name("backward_compatible_version_code")
        intAdapter.toJson(writer, value_.compatibleVersion)
        writer.name("page_link_url")
        stringAdapter.toJson(writer, value_.pageLinkUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact length of the returned label and serves as the builder's initial
        // capacity.
        return StringBuilder(39).append("GeneratedJsonAdapter(AppUpdateResponse)").toString()
    }
}

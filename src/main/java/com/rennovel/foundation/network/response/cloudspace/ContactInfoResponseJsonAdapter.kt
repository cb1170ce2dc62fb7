/*
 * Reads and writes ContactInfoResponse as a JSON object with the keys title, qrcode_url and desc.
 * fromJson collects the three strings, skips unknown keys, and then calls the constructor. toJson
 * writes the strings back in the same order through the one shared string adapter.
 */
package com.rennovel.foundation.network.response.cloudspace

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class ContactInfoResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactInfoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "qrcode_url", "desc")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  /**
   * All three fields are required, and they fail at different times. An explicit null throws at
   * once through unexpectedNull. A key that never appears throws after endObject through
   * missingProperty. For example, {"title":"a","desc":"b"} fails naming qrcodeUrl/qrcode_url.
   */
  public override fun fromJson(reader: JsonReader): ContactInfoResponse {
    var title: String? = null
    var qrcodeUrl: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)

        1 -> qrcodeUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("qrcodeUrl",
                "qrcode_url", reader)

        2 -> description = stringAdapter.fromJson(reader) ?: throw unexpectedNull("description",
                "desc", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContactInfoResponse(
        title = title ?: throw missingProperty("title", "title", reader),
        qrcodeUrl = qrcodeUrl ?: throw missingProperty("qrcodeUrl", "qrcode_url", reader),
        description = description ?: throw missingProperty("description", "desc", reader),
    )
  }

  /**
   * A null argument throws instead of writing JSON null. nullSafe() is the way to allow null
   * output.
   */
  public override fun toJson(writer: JsonWriter, value_: ContactInfoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("qrcode_url")
    stringAdapter.toJson(writer, value_.qrcodeUrl)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  /**
   * 41 = 21 for "GeneratedJsonAdapter(" + 19 for "ContactInfoResponse" + 1 for ")".
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ContactInfoResponse").append(')') }
}

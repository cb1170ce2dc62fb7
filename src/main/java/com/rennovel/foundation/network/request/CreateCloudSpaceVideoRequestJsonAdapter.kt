/*
 * Maps CreateCloudSpaceVideoRequest to and from a JSON object with snake_case keys. It uses one
 * adapter per value type rather than one per field. fromJson gathers nine nullable locals and then
 * requires eight of them; project_id alone may be absent or null. toJson writes all nine keys in
 * declaration order. The Kotlin names differ from the JSON names in some places
 * (fileSize/filesize, createdAt/created_at, localFileNames/local_filenames, projectId/project_id),
 * and both names are passed to Moshi's error helpers.
 */
package com.rennovel.foundation.network.request

import com.rennovel.foundation.network.response.cloudspace.LocalFileName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/*
 * 📡 雲端影片請求 JSON 轉換器
 * 
 * 💡 1. 這是 Moshi 自動產生的轉換器，配合 `@JsonClass` 一起使用。
 * ⚠️ 2. 負責 CreateCloudSpaceVideoRequest 與 snake_case 鍵名 JSON 之間的轉換。
 */
public class CreateCloudSpaceVideoRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateCloudSpaceVideoRequest>() {
  /**
   * The position of each name here is the index that selectName returns. For example,
   * local_filenames is 6 and project_id is 8, matching the when branches below.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("title", "filesize", "width", "height", "duration", "created_at", "local_filenames", "md5", "project_id")

  // 各欄位型別的轉換器
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
  /**
   * This adapter is shared by fileSize, duration and createdAt. intAdapter is likewise shared by
   * width and height. Both use the primitive class, so they produce non-null numbers.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "fileSize")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "width")
  /**
   * newParameterizedType builds the List<LocalFileName> type, so Moshi parses each element with
   * whatever adapter it holds for LocalFileName.
   */
  private val localFileNamesAdapter: JsonAdapter<List<LocalFileName>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocalFileName::class.java), emptySet(), "localFileNames")
  /**
   * This adapter uses the same String class as stringAdapter but is typed nullable. It is the only
   * one used without a null check.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "projectId")

  public override fun fromJson(reader: JsonReader): CreateCloudSpaceVideoRequest {
    reader.beginObject()
    var title: String? = null
    var fileSize: Long? = null
    var width: Int? = null
    var height: Int? = null
    var duration: Long? = null
    var createdAt: Long? = null
    var localFileNames: List<LocalFileName>? = null
    var md5: String? = null
    var projectId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        // Util helpers take the Kotlin property name first and the JSON key second. A null
        // filesize is therefore reported as fileSize at key filesize.
        1 -> fileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize", "filesize", reader)
        2 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
        4 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
        5 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
        6 -> localFileNames =
            localFileNamesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localFileNames", "local_filenames", reader)
        7 -> md5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "md5", reader)
        // No elvis here: an explicit null stores null, and an absent key leaves the initial null.
        8 -> projectId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction waits until the whole object has been read. A key may appear anywhere, and the
    // first missing required field in this argument order is the one reported.
    return CreateCloudSpaceVideoRequest(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        fileSize = fileSize ?: throw Util.missingProperty("fileSize", "filesize", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        localFileNames =
            localFileNames ?: throw Util.missingProperty("localFileNames", "local_filenames", reader),
        md5 = md5 ?: throw Util.missingProperty("md5", "md5", reader),
        projectId = projectId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateCloudSpaceVideoRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("filesize")
    longAdapter.toJson(writer, value_.fileSize)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("created_at")
    longAdapter.toJson(writer, value_.createdAt)
    writer.name("local_filenames")
    localFileNamesAdapter.toJson(writer, value_.localFileNames)
    writer.name("md5")
    stringAdapter.toJson(writer, value_.md5)
    writer.name("project_id")
    // When projectId is null, Moshi's JsonWriter drops the whole project_id pair unless
    // serializeNulls is enabled on the writer.
    nullableStringAdapter.toJson(writer, value_.projectId)
    writer.endObject()
  }

  /**
   * 50 is the length of GeneratedJsonAdapter(CreateCloudSpaceVideoRequest): 21 + 28 + 1.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("CreateCloudSpaceVideoRequest").append(')') }
}

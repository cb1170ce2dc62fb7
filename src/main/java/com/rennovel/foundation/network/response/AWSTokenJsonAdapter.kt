/*
 * Reads and writes AWSToken as a JSON object with seven snake_case keys. fromJson walks the object
 * once, routing each recognized key by its index in options to a local, and builds the token after
 * endObject. The six String properties share one non-null adapter and are required, so an explicit
 * null or an absent key throws. current_time uses a separate nullable adapter, so null or absence
 * just leaves currentTime null. toJson emits all seven keys in the same order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AWSTokenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AWSToken>() {
  /**
   * Indices 0 to 6 here must line up with the when branches below; index 6 is current_time.
   */
  private val options: Options = Options.of("security_token", "token_expire_at",
      "access_key_id", "access_key_secret", "provider_name", "service_name", "current_time")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "securityToken")

  /**
   * Kept apart from stringAdapter because it accepts JSON null and returns null instead of
   * throwing.
   */
  private val currentTimeAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "currentTime")

  /**
   * 30 equals the built length: 21 characters of prefix, 8 of class name and one parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AWSToken").append(')')
  }

  override fun fromJson(reader: JsonReader): AWSToken {
    var securityToken: String? = null
    var tokenExpireAt: String? = null
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var providerName: String? = null
    var serviceName: String? = null
    var currentTime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> securityToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("securityToken",
            "security_token", reader)
        1 -> tokenExpireAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("tokenExpireAt",
            "token_expire_at", reader)
        2 -> accessKeyId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accessKeyId",
            "access_key_id", reader)
        3 -> accessKeySecret = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accessKeySecret",
            "access_key_secret", reader)
        4 -> providerName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("providerName",
            "provider_name", reader)
        5 -> serviceName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("serviceName",
            "service_name", reader)
        // No null check here: an explicit null is stored, and a repeated key overwrites an earlier
        // value.
        6 -> currentTime = currentTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so both the name and its value must be
          // skipped to leave the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // currentTime passes through unchecked, so a response with no current_time still yields a
    // token.
    return AWSToken(
        securityToken = securityToken ?: throw missingProperty("securityToken", "security_token",
            reader),
        tokenExpireAt = tokenExpireAt ?: throw missingProperty("tokenExpireAt", "token_expire_at",
            reader),
        accessKeyId = accessKeyId ?: throw missingProperty("accessKeyId", "access_key_id", reader),
        accessKeySecret = accessKeySecret ?: throw missingProperty("accessKeySecret",
            "access_key_secret", reader),
        providerName = providerName ?: throw missingProperty("providerName", "provider_name",
            reader),
        serviceName = serviceName ?: throw missingProperty("serviceName", "service_name", reader),
        currentTime = currentTime
    )
  }

  override fun toJson(writer: JsonWriter, value: AWSToken?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("security_token")
    stringAdapter.toJson(writer, value.securityToken)
    writer.name("token_expire_at")
    stringAdapter.toJson(writer, value.tokenExpireAt)
    writer.name("access_key_id")
    stringAdapter.toJson(writer, value.accessKeyId)
    writer.name("access_key_secret")
    stringAdapter.toJson(writer, value.accessKeySecret)
    writer.name("provider_name")
    stringAdapter.toJson(writer, value.providerName)
    writer.name("service_name")
    stringAdapter.toJson(writer, value.serviceName)
    // When currentTime is null, whether this key appears in the output depends on the writer's
    // serializeNulls setting.
    writer.name("current_time")
    currentTimeAdapter.toJson(writer, value.currentTime)
    writer.endObject()
  }
}

/*
 * Converts a MissingAIHoverPermission to and from a JSON object with snake_case keys, using one
 * delegate adapter per value type taken from the Moshi instance passed in. fromJson first reads
 * every key into a local variable, then builds the object, then copies over the inherited fields
 * that were present. toJson writes all fourteen keys in a fixed order. A bit mask records whether
 * missing_permissions was seen, so that an absent value falls back to the constructor's default,
 * and the cached constructor is the only state kept between calls.
 */
package com.rennovel.teleprompter.bi

import com.rennovel.foundation.network.response.UserType
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class MissingAIHoverPermissionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MissingAIHoverPermission>() {
  /**
   * The position of each name here is the branch number matched in fromJson's when, so any
   * reordering or insertion must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("missing_permissions",
      "channel", "country_name", "current_page", "device_id", "group_name", "id", "platform",
      "timestamp", "type", "uid", "user_tags", "user_type", "version")

  private val missingPermissionsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(),
      "missingPermissions")

  /**
   * This same nullable String adapter also reads and writes country_name, current_page, device_id,
   * group_name and uid.
   */
  private val channelAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java,
      emptySet(),
      "channel")

  /**
   * Used for id, platform, timestamp, type and version, where a JSON null is rejected instead of
   * stored.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(),
      "id")

  private val userTagsAdapter: JsonAdapter<Set<String>?> =
      moshi.adapter(
      Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(),
      "userTags")

  private val userTypeAdapter: JsonAdapter<UserType?> = moshi.adapter(
      UserType::class.java,
      emptySet(),
      "userType")

  // Cached synthetic constructor used when default values must be applied
  @Volatile
  private var constructorRef: Constructor<MissingAIHoverPermission>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(MissingAIHoverPermission)"

  /**
   * For nullable fields the matching *Set flag records that the key appeared, so "channel": null
   * overwrites the field with null while a missing key leaves the object's value alone. If a key
   * repeats, the later value wins because each branch simply reassigns.
   */
  public override fun fromJson(reader: JsonReader): MissingAIHoverPermission {
    var missingPermissions: List<String>? = null
    var channel: String? = null
    var channelSet: Boolean = false
    var country_name: String? = null
    var country_nameSet: Boolean = false
    var current_page: String? = null
    var current_pageSet: Boolean = false
    var device_id: String? = null
    var device_idSet: Boolean = false
    var group_name: String? = null
    var group_nameSet: Boolean = false
    var id: String? = null
    var platform: String? = null
    var timestamp: String? = null
    var type: String? = null
    var uid: String? = null
    var uidSet: Boolean = false
    var userTags: Set<String>? = null
    var userTagsSet: Boolean = false
    var userType: UserType? = null
    var userTypeSet: Boolean = false
    var version: String? = null
    // Every bit starts set, and bit 0 stands for missingPermissions; it is cleared once that key
    // is read, which tells the constructor call below whether that parameter still needs its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws instead of falling back to the default value.
          missingPermissions = missingPermissionsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("missingPermissions", "missing_permissions", reader)

          mask0 = mask0 and 0xfffffffe.toInt() 
        }
        1 -> {
          channel = channelAdapter.fromJson(reader)
          channelSet = true
        }
        2 -> {
          country_name = channelAdapter.fromJson(reader)
          country_nameSet = true
        }
        3 -> {
          current_page = channelAdapter.fromJson(reader)
          current_pageSet = true
        }
        4 -> {
          device_id = channelAdapter.fromJson(reader)
          device_idSet = true
        }
        5 -> {
          group_name = channelAdapter.fromJson(reader)
          group_nameSet = true
        }
        6 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        7 -> platform = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
        8 -> timestamp = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
        9 -> type = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        10 -> {
          uid = channelAdapter.fromJson(reader)
          uidSet = true
        }
        11 -> {
          userTags = userTagsAdapter.fromJson(reader)
          userTagsSet = true
        }
        12 -> {
          userType = userTypeAdapter.fromJson(reader)
          userTypeSet = true
        }
        13 -> version = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        -1 -> {
          // Names not in options select -1, and both the name and its value must be skipped so the
          // reader stays positioned at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Example: with missing_permissions present, mask0 becomes -1 and 0xfffffffe, which is
    // 0xfffffffe, so the plain constructor runs; without it, mask0 stays -1 and the defaults
    // constructor below is used.
    val result: MissingAIHoverPermission = if (mask0 == 0xfffffffe.toInt() ) {
      MissingAIHoverPermission(
          missingPermissions = missingPermissions as MutableList<String>
      )
    } else {
      // Kotlin's constructor for default arguments takes the List, the mask as an int and a
      // marker; it is looked up by reflection on first need and then reused, and if two threads
      // race, both find the same constructor, so either stored value works.
      val localConstructor: Constructor<MissingAIHoverPermission> =
          this.constructorRef ?: MissingAIHoverPermission::class.java.getDeclaredConstructor(
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also {
        this.constructorRef = it
      }
      // Passing null for missingPermissions with bit 0 still set makes the constructor substitute
      // its declared default.
      localConstructor.newInstance(missingPermissions, mask0, null)
    }

    if (channelSet) {
      result.channel = channel
    }

    if (country_nameSet) {
      result.countryName = country_name
    }

    if (current_pageSet) {
      result.currentPage = current_page
    }

    if (device_idSet) {
      result.deviceId = device_id
    }

    if (group_nameSet) {
      result.groupName = group_name
    }
        
    // An absent key keeps the value already on the object; a JSON null cannot reach this point
    // because the read above throws on it.
    result.id = id ?: result.id

    result.platform = platform ?: result.platform

    result.timestamp = timestamp ?: result.timestamp

    result.type = type ?: result.type

    if (uidSet) {
      result.uid = uid
    }

    if (userTagsSet) {
      result.userTags = userTags
    }

    if (userTypeSet) {
      result.userType = userType
    }

    result.version = version ?: result.version

    return result
  }

  /**
   * All fourteen names are written in the same order as options, and nullable values are passed to
   * their adapters as they are, so how nulls appear in the output is left to the writer's
   * settings.
   */
  public override fun toJson(writer: JsonWriter, value: MissingAIHoverPermission?) {
    if (value == null) {
      // A null top-level value is rejected instead of being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("missing_permissions")
    missingPermissionsAdapter.toJson(writer, value.missingPermissions)

    writer.name("channel")
    channelAdapter.toJson(writer, value.channel)

    writer.name("country_name")
    channelAdapter.toJson(writer, value.countryName)

    writer.name("current_page")
    channelAdapter.toJson(writer, value.currentPage)

    writer.name("device_id")
    channelAdapter.toJson(writer, value.deviceId)

    writer.name("group_name")
    channelAdapter.toJson(writer, value.groupName)

    writer.name("id")
    idAdapter.toJson(writer, value.id)

    writer.name("platform")
    idAdapter.toJson(writer, value.platform)

    writer.name("timestamp")
    idAdapter.toJson(writer, value.timestamp)

    writer.name("type")
    idAdapter.toJson(writer, value.type)

    writer.name("uid")
    channelAdapter.toJson(writer, value.uid)

    writer.name("user_tags")
    userTagsAdapter.toJson(writer, value.userTags)

    writer.name("user_type")
    userTypeAdapter.toJson(writer, value.userType)

    writer.name("version")
    idAdapter.toJson(writer, value.version)

    writer.endObject()
  }
}

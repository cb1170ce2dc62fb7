package com.rennovel.teleprompter.bi

import com.rennovel.foundation.network.response.UserType
import unnamed.Helpers
import unnamed.ParameterizedAdapters
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * mode is the only constructor argument. Every other key is assigned to a property after the
 * object is built.
 */
public class ScriptViewTypeJsonAdapter(
  moshi: z47
) : fq5<ScriptViewType>() {
  /**
   * A name's position here is its branch number in the read loop, so changing one means changing
   * the other.
   */
  private val options: jld = jld.j("mode", "channel",
      "country_name", "current_page", "device_id", "group_name", "id", "platform", "timestamp",
      "type", "uid", "user_tags", "user_type", "version")

  /**
   * Also used for id, platform, timestamp, type and version, which all reject an explicit null.
   */
  private val modeAdapter: fq5<String> = Helpers.adapterFor(moshi, String::class.java, "mode",
      "adapter(...)")

  private val channelAdapter: fq5<String?> = Helpers.adapterFor(moshi, String::class.java,
      "channel", "adapter(...)")

  private val userTagsAdapter: fq5<Set<String>?> =
      ParameterizedAdapters.adapterFor(moshi, oid.u(Set::class.java, String::class.java),
      "userTags", "adapter(...)")

  private val userTypeAdapter: fq5<UserType?> = Helpers.adapterFor(moshi, UserType::class.java,
      "userType", "adapter(...)")

  public override fun toString(): String = "GeneratedJsonAdapter(ScriptViewType)"

  public override fun a(reader: cr5): ScriptViewType {
    var mode: String? = null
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
    reader.b()
    while (reader.f()) {
      when (reader.s(options)) {
        0 -> mode = modeAdapter.a(reader) ?: throw zeb.l("mode", "mode", reader)
        1 -> {
          channel = channelAdapter.a(reader)
          // The flag lets an explicit null overwrite the default while an absent key keeps it.
          channelSet = true
        }
        2 -> {
          country_name = channelAdapter.a(reader)
          country_nameSet = true
        }
        3 -> {
          current_page = channelAdapter.a(reader)
          current_pageSet = true
        }
        4 -> {
          device_id = channelAdapter.a(reader)
          device_idSet = true
        }
        5 -> {
          group_name = channelAdapter.a(reader)
          group_nameSet = true
        }
        // A null local after the loop therefore means the key was absent, never null in the input.
        6 -> id = modeAdapter.a(reader) ?: throw zeb.l("id", "id", reader)
        7 -> platform = modeAdapter.a(reader) ?: throw zeb.l("platform", "platform", reader)
        8 -> timestamp = modeAdapter.a(reader) ?: throw zeb.l("timestamp", "timestamp", reader)
        9 -> type = modeAdapter.a(reader) ?: throw zeb.l("type", "type", reader)
        10 -> {
          uid = channelAdapter.a(reader)
          uidSet = true
        }
        11 -> {
          userTags = userTagsAdapter.a(reader)
          userTagsSet = true
        }
        12 -> {
          userType = userTypeAdapter.a(reader)
          userTypeSet = true
        }
        13 -> version = modeAdapter.a(reader) ?: throw zeb.l("version", "version", reader)
        -1 -> {
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()

    // mode has no fallback, so input without it fails here, after the whole object has been
    // consumed.
    val result: ScriptViewType = ScriptViewType(
        mode = mode ?: throw zeb.f("mode", "mode", reader)
    )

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
        
    // An absent key keeps the value the object already holds.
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

  public override fun g(writer: wr5, value: ScriptViewType?) {
    // Null is refused rather than written, so nullable output needs the wrapped adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    // Output follows the order of options, and every property is written whether or not it was
    // read.
    writer.e("mode")
    modeAdapter.g(writer, value.mode)

    writer.e("channel")
    channelAdapter.g(writer, value.channel)

    writer.e("country_name")
    channelAdapter.g(writer, value.countryName)

    writer.e("current_page")
    channelAdapter.g(writer, value.currentPage)

    writer.e("device_id")
    channelAdapter.g(writer, value.deviceId)

    writer.e("group_name")
    channelAdapter.g(writer, value.groupName)

    writer.e("id")
    modeAdapter.g(writer, value.id)

    writer.e("platform")
    modeAdapter.g(writer, value.platform)

    writer.e("timestamp")
    modeAdapter.g(writer, value.timestamp)

    writer.e("type")
    modeAdapter.g(writer, value.type)

    writer.e("uid")
    channelAdapter.g(writer, value.uid)

    writer.e("user_tags")
    userTagsAdapter.g(writer, value.userTags)

    writer.e("user_type")
    userTypeAdapter.g(writer, value.userType)

    writer.e("version")
    modeAdapter.g(writer, value.version)

    writer.c()
  }
}

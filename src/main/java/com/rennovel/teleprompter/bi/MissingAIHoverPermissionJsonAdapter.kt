package com.rennovel.teleprompter.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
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
 * Reads and writes MissingAIHoverPermission under the snake_case keys in options.
 * missingPermissions is the only constructor argument, and every other key is assigned to a
 * property once the object exists.
 */
public class MissingAIHoverPermissionJsonAdapter(
  moshi: z47
) : fq5<MissingAIHoverPermission>() {
  /**
   * Each name's position in this list is its branch number in the read loop, so the list and the
   * branches must be reordered together.
   */
  private val options: jld = jld.j("missing_permissions",
      "channel", "country_name", "current_page", "device_id", "group_name", "id", "platform",
      "timestamp", "type", "uid", "user_tags", "user_type", "version")

  private val missingPermissionsAdapter: fq5<List<String>> =
      ParameterizedAdapters.adapterFor(moshi, oid.u(List::class.java, String::class.java),
      "missingPermissions", "adapter(...)")

  private val channelAdapter: fq5<String?> = Helpers.adapterFor(moshi, String::class.java,
      "channel", "adapter(...)")

  private val idAdapter: fq5<String> = Helpers.adapterFor(moshi, String::class.java, "id",
      "adapter(...)")

  private val userTagsAdapter: fq5<Set<String>?> =
      ParameterizedAdapters.adapterFor(moshi, oid.u(Set::class.java, String::class.java),
      "userTags", "adapter(...)")

  private val userTypeAdapter: fq5<UserType?> = Helpers.adapterFor(moshi, UserType::class.java,
      "userType", "adapter(...)")

  // Cached synthetic constructor used when default values must be applied
  @Volatile
  private var constructorRef: Constructor<MissingAIHoverPermission>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(MissingAIHoverPermission)"

  public override fun a(reader: cr5): MissingAIHoverPermission {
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
    // All bits start set, and reading missing_permissions clears bit 0, giving 0xfffffffe (-2). If
    // the mask is still -1, the key was absent and the constructor default is needed.
    var mask0 = -1
    reader.b()
    while (reader.f()) {
      when (reader.s(options)) {
        0 -> {
          // An explicit null for this key throws instead of falling back to the default.
          missingPermissions = missingPermissionsAdapter.a(reader) ?:
              throw zeb.l("missingPermissions", "missing_permissions", reader)

          mask0 = mask0 and 0xfffffffe.toInt() 
        }
        1 -> {
          channel = channelAdapter.a(reader)
          // The flag separates an explicit null, which overwrites the default, from an absent key,
          // which keeps it.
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
        // These keys reject null, so a null local after the loop can only mean the key was absent.
        6 -> id = idAdapter.a(reader) ?: throw zeb.l("id", "id", reader)
        7 -> platform = idAdapter.a(reader) ?: throw zeb.l("platform", "platform", reader)
        8 -> timestamp = idAdapter.a(reader) ?: throw zeb.l("timestamp", "timestamp", reader)
        9 -> type = idAdapter.a(reader) ?: throw zeb.l("type", "type", reader)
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
        13 -> version = idAdapter.a(reader) ?: throw zeb.l("version", "version", reader)
        -1 -> {
          reader.v()
          reader.w()
        }
      }
    }
    reader.d()

    // When missing_permissions was read, the plain constructor is enough. Otherwise the
    // mask-taking constructor supplies its default.
    val result: MissingAIHoverPermission = if (mask0 == 0xfffffffe.toInt() ) {
      MissingAIHoverPermission(
          missingPermissions = missingPermissions as MutableList<String>
      )
    } else {
      // Looked up by reflection once and reused on later reads. The trailing argument is always
      // passed as null.
      val localConstructor: Constructor<MissingAIHoverPermission> =
          this.constructorRef ?: MissingAIHoverPermission::class.java.getDeclaredConstructor(
              List::class.java, Int::class.javaPrimitiveType, zeb.c)
              .also {
        this.constructorRef = it
      }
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
        
    // An absent key leaves whatever value the object already holds.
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

  public override fun g(writer: wr5, value: MissingAIHoverPermission?) {
    // Null is refused rather than written, so callers needing null output must wrap the adapter as
    // the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    // Keys are written in the same order as options, and every property is written even if it was
    // never read.
    writer.e("missing_permissions")
    missingPermissionsAdapter.g(writer, value.missingPermissions)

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
    idAdapter.g(writer, value.id)

    writer.e("platform")
    idAdapter.g(writer, value.platform)

    writer.e("timestamp")
    idAdapter.g(writer, value.timestamp)

    writer.e("type")
    idAdapter.g(writer, value.type)

    writer.e("uid")
    channelAdapter.g(writer, value.uid)

    writer.e("user_tags")
    userTagsAdapter.g(writer, value.userTags)

    writer.e("user_type")
    userTypeAdapter.g(writer, value.userType)

    writer.e("version")
    idAdapter.g(writer, value.version)

    writer.c()
  }
}

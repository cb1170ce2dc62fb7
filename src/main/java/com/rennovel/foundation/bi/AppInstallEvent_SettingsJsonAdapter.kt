/*
 * Converts between AppInstallEvent.Settings and a JSON object of four boolean keys. fromJson
 * matches each key against options, reads it with the one boolean adapter and clears that key's
 * bit in a mask. The mask then picks either the plain constructor or a reflective call to the
 * defaults constructor, whose lookup is cached. toJson always writes all four keys.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util.unexpectedNull

internal class AppInstallEvent_SettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppInstallEvent.Settings>() {
  /**
   * Key order fixes the indices 0 to 3 that selectName returns, and each index clears the matching
   * bit 0 to 3 of mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("developer_mode", "no_activity",
      "rooted", "is_emulator")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, setOf(), "developerMode")

  /**
   * Volatile so a constructor cached by one thread is visible to others; concurrent first calls
   * may each look it up and store it.
   */
  @Volatile
  private var constructorCache: Constructor<AppInstallEvent.Settings>? = null

  override fun fromJson(reader: JsonReader): AppInstallEvent.Settings {
    // false is only a placeholder: for an absent key its bit stays set, and the defaults
    // constructor uses the declared default instead of the passed value.
    var developerMode: Boolean? = false
    var noActivity: Boolean? = false
    var rooted: Boolean? = false
    var isEmulator: Boolean? = false
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws through unexpectedNull instead of meaning "use the default"; a
          // repeated key is read again and the later value wins.
          developerMode = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("developerMode",
              "developer_mode", reader)

          // Clear bit 0: developerMode was read
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          noActivity = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("noActivity",
              "no_activity", reader)

          // Clear bit 1: noActivity was read
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          rooted = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("rooted", "rooted",
              reader)

          // Clear bit 2: rooted was read
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          isEmulator = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isEmulator",
              "is_emulator", reader)

          // Clear bit 3: isEmulator was read
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()

    // Equal only when bits 0 to 3 are all cleared. Example: {"rooted": true} leaves 0xfffffffb, so
    // the else branch runs and developerMode, noActivity and isEmulator take their defaults.
    return if (mask == 0xfffffff0.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
        AppInstallEvent.Settings(
          developerMode = developerMode!!,
          noActivity = noActivity!!,
          rooted = rooted!!,
          isEmulator = isEmulator!!
        )
      } else {
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<AppInstallEvent.Settings> = this.constructorCache
            ?: AppInstallEvent.Settings::class.java.getDeclaredConstructor(Boolean::class.java,
            Boolean::class.java, Boolean::class.java, Boolean::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorCache = it }
        localConstructor.newInstance(
            developerMode,
            noActivity,
            rooted,
            isEmulator,
            mask,
            null)
      }
  }

  override fun toJson(writer: JsonWriter, value: AppInstallEvent.Settings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Because every key is written, output read back by fromJson takes the direct-constructor
    // path.
    writer.beginObject()
    writer.name("developer_mode")
    booleanAdapter.toJson(writer, value.developerMode)
    writer.name("no_activity")
    booleanAdapter.toJson(writer, value.noActivity)
    writer.name("rooted")
    booleanAdapter.toJson(writer, value.rooted)
    writer.name("is_emulator")
    booleanAdapter.toJson(writer, value.isEmulator)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(46)
      .append("GeneratedJsonAdapter(").append("AppInstallEvent.Settings").append(')')
      .toString()
}

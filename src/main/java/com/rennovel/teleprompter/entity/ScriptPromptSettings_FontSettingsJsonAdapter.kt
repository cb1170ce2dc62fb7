/*
 * Converts the nested FontSettings of ScriptPromptSettings to and from a JSON object with
 * snake_case keys through Moshi. fromJson walks the object once, fills one local per known key
 * through the int and map adapters, and records in a bit mask which constructor parameters were
 * read. When all six keys are present it calls the ordinary constructor; otherwise it calls the
 * cached synthetic default-argument constructor, so absent keys take their Kotlin defaults. toJson
 * writes all six keys in the order of the options list. Two constructor parameters have no JSON
 * key and keep their defaults on either path.
 */
package com.rennovel.teleprompter.entity

import com.rennovel.teleprompter.model.TeleprompterMode
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ScriptPromptSettings_FontSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScriptPromptSettings.FontSettings>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "font_size", 
        "background_alpha", 
        "background_color", 
        "text_color", 
        "speed_list", 
        "mode_list",
    )

    /**
     * Shared by font_size, background_alpha, background_color and text_color for both reading and
     * writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "fontSize")
    /**
     * The value type is the boxed Integer because a generic Map cannot hold a primitive int.
     */
    private val speedListAdapter: JsonAdapter<Map<String, Int>> =
        moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java,
        Int::class.javaObjectType),
        emptySet(),
        "speedList")
    private val modeListAdapter: JsonAdapter<Map<String, TeleprompterMode>> =
        moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java,
        TeleprompterMode::class.java),
        emptySet(),
        "modeList")

    @Volatile
    private var constructorRef: Constructor<ScriptPromptSettings.FontSettings>? = null

    override fun toString(): String = StringBuilder(55).append(
        "GeneratedJsonAdapter(ScriptPromptSettings.FontSettings)").toString() 

    override fun fromJson(reader: JsonReader): ScriptPromptSettings.FontSettings {
        // These starting values only fill argument slots: when a key is absent its bit stays set
        // and the constructor ignores the value in favour of the Kotlin default.
        var fontSize: Int? = 0 
        var backgroundAlpha: Int? = 0 
        var backgroundColor: Int? = 0 
        var textColor: Int? = 0 
        var speedList: Map<String, Int>? = null 
        var modeList: Map<String, TeleprompterMode>? = null 

        // Each set bit marks a constructor parameter that was not read and keeps its default;
        // mode_list is the seventh constructor parameter, hence bit 0x40.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means a name not in options, so its name and value are skipped and unknown keys
            // are ignored; a key seen twice is read again and the later value wins.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName() 
                        reader.skipValue()
                      }
                // A JSON null here throws rather than falling back to the default, and the
                // exception names both the Kotlin property and the JSON key.
                0 -> { fontSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize", "font_size", reader)
                            mask0 = mask0 and 1.inv() 
                        } 
                1 -> {
                    backgroundAlpha = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundAlpha", "background_alpha", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    backgroundColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "background_color", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> { textColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "text_color", reader)
                        mask0 = mask0 and 8.inv()
                      }
                4 -> { speedList = speedListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speedList", "speed_list", reader) 
                        mask0 = mask0 and 0x10.inv()
                    }
                5 -> { modeList = modeListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modeList", "mode_list", reader) 
                      mask0 = mask0 and 0x40.inv()
                     }
            }
        }
        reader.endObject()

        // -96 has the six read bits 0x1, 0x2, 0x4, 0x8, 0x10 and 0x40 cleared, with only 0x20,
        // 0x80 and the higher bits still set; those two bits belong to the parameters with no key,
        // so every key was present and the plain constructor leaves them at their defaults.
        return if (mask0 == -96) {
            ScriptPromptSettings.FontSettings(
                fontSize = fontSize as Int,
                backgroundAlpha = backgroundAlpha as Int,
                backgroundColor = backgroundColor as Int,
                textColor = textColor as Int,
                speedList = speedList as MutableMap<String, Int>,
                modeList = modeList as MutableMap<String, TeleprompterMode>,
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: the eight
            // properties in order, then the mask Int and the DefaultConstructorMarker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = 
                this.constructorRef ?: ScriptPromptSettings.FontSettings::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Map::class.java,
                TeleprompterMode::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it } 

            // Slots 5 and 7 receive 0 and null because their bits are always set; for example, a
            // document with only font_size gives mask0 = -2, so every parameter except fontSize
            // takes its default.
            localConstructor.newInstance(
                fontSize,
                backgroundAlpha,
                backgroundColor,
                textColor,
                speedList,
                0,
                modeList,
                null,
                mask0,
                null,
            )
        }
    }

    /**
     * Null is rejected outright; callers that may pass null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ScriptPromptSettings.FontSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("font_size")
        intAdapter.toJson(writer, value_.fontSize)
        writer.name("background_alpha")
        intAdapter.toJson(writer, value_.backgroundAlpha)
        writer.name("background_color")
        intAdapter.toJson(writer, value_.backgroundColor)
        writer.name("text_color")
        intAdapter.toJson(writer, value_.textColor)
        writer.name("speed_list")
        speedListAdapter.toJson(writer, value_.speedList)
        writer.name("mode_list")
        modeListAdapter.toJson(writer, value_.modeList)
        writer.endObject()
    }
}

package com.rennovel.teleprompter.entity

import com.rennovel.teleprompter.model.TeleprompterMode
import java.lang.reflect.Constructor
import unnamed.AdapterHelpers
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Maps FontSettings to snake_case JSON keys. The constructor takes two values the JSON never
 * carries, and those always keep their defaults.
 */
public class ScriptPromptSettings_FontSettingsJsonAdapter(
    moshi: z47,
) : fq5<ScriptPromptSettings.FontSettings>() {
    /**
     * A key's position in this list is the branch number in the reader loop, so reordering it
     * means renumbering those branches.
     */
    private val options: jld = jld.j(
        "font_size", 
        "background_alpha", 
        "background_color", 
        "text_color", 
        "speed_list", 
        "mode_list",
    )

    private val intAdapter: fq5<Int> = Helpers.adapter(moshi, Int::class.javaPrimitiveType,
        "fontSize", "adapter(...)")
    private val speedListAdapter: fq5<Map<String, Int>> =
        AdapterHelpers.adapter(moshi, oid.u(Map::class.java, String::class.java,
        Int::class.javaObjectType), "speedList", "adapter(...)")
    private val modeListAdapter: fq5<Map<String, TeleprompterMode>> =
        AdapterHelpers.adapter(moshi, oid.u(Map::class.java, String::class.java,
        TeleprompterMode::class.java), "modeList", "adapter(...)")

    /**
     * Caches the reflective constructor lookup. Volatile makes a value stored by one thread
     * visible to others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ScriptPromptSettings.FontSettings>? = null

    /**
     * 55 is the length of the adapter name text.
     */
    override fun toString(): String = Helpers.newStringFromCapacity(55,
        "GeneratedJsonAdapter(ScriptPromptSettings.FontSettings)", "toString(...)") 

    override fun a(reader: cr5): ScriptPromptSettings.FontSettings {
        // These starting values never reach the object. When a key is absent its mask bit stays
        // set, and the constructor default is used instead.
        var fontSize: Int? = 0 
        var backgroundAlpha: Int? = 0 
        var backgroundColor: Int? = 0 
        var textColor: Int? = 0 
        var speedList: Map<String, Int>? = null 
        var modeList: Map<String, TeleprompterMode>? = null 

        // Each set bit marks a constructor parameter that was not read and keeps its default;
        // mode_list is the seventh constructor parameter, hence bit 0x40.
        var mask0 = -1
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> { reader.v() 
                        reader.w()
                      }
                // A key present with a null value throws instead of falling back to the default.
                0 -> { fontSize = intAdapter.a(reader) ?: throw zeb.l("fontSize", "font_size", reader)
                            mask0 = mask0 and 1.inv() 
                        } 
                1 -> {
                    backgroundAlpha = intAdapter.a(reader) ?: throw zeb.l("backgroundAlpha", "background_alpha", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    backgroundColor = intAdapter.a(reader) ?: throw zeb.l("backgroundColor", "background_color", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> { textColor = intAdapter.a(reader) ?: throw zeb.l("textColor", "text_color", reader)
                        mask0 = mask0 and 8.inv()
                      }
                4 -> { speedList = speedListAdapter.a(reader) ?: throw zeb.l("speedList", "speed_list", reader) 
                        mask0 = mask0 and 0x10.inv()
                    }
                5 -> { modeList = modeListAdapter.a(reader) ?: throw zeb.l("modeList", "mode_list", reader) 
                      mask0 = mask0 and 0x40.inv()
                     }
            }
        }
        reader.d()

        // -96 is -1 with bits 0x01 to 0x10 and 0x40 cleared, so every key was read and each cast
        // holds. A body with only font_size gives -2 and takes the reflective path.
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
                zeb.c
            ).also { this.constructorRef = it } 

            // Bits 0x20 and 0x80 are never cleared, so the 0 and null at positions six and eight
            // are ignored and those parameters take their defaults.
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
     * All six keys are always written, in a fixed order, and a null value throws.
     */
    override fun g(writer: wr5, value_: ScriptPromptSettings.FontSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        writer.e("font_size")
        intAdapter.g(writer, value_.fontSize)
        writer.e("background_alpha")
        intAdapter.g(writer, value_.backgroundAlpha)
        writer.e("background_color")
        intAdapter.g(writer, value_.backgroundColor)
        writer.e("text_color")
        intAdapter.g(writer, value_.textColor)
        writer.e("speed_list")
        speedListAdapter.g(writer, value_.speedList)
        writer.e("mode_list")
        modeListAdapter.g(writer, value_.modeList)
        writer.c()
    }
}

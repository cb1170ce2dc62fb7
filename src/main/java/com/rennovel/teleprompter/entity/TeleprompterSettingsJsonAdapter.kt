package com.rennovel.teleprompter.entity

import com.rennovel.foundation.network.response.AsrModelType
import java.lang.reflect.Constructor
import unnamed.AdapterHelpers
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Maps TeleprompterSettings to snake_case keys; countDownThreshold is stored under
 * countdown_threshold.
 */
public class TeleprompterSettingsJsonAdapter(
    moshi: z47,
) : fq5<TeleprompterSettings>() {
    /**
     * A key's index here is the branch number in the reader loop, so both orders must stay in
     * step.
     */
    private val options: jld = jld.j(
        "mirror", 
        "font_size", 
        "model_type", 
        "font_color", 
        "countdown_threshold", 
        "font_settings",
    )

    private val booleanAdapter: fq5<Boolean> = Helpers.adapter(moshi, Boolean::class.javaPrimitiveType,
        "mirror", "adapter(...)")
    private val intAdapter: fq5<Int> = Helpers.adapter(moshi, Int::class.javaPrimitiveType,
        "fontSize", "adapter(...)")
    private val modelTypeAdapter: fq5<AsrModelType> = Helpers.adapter(moshi, AsrModelType::class.java, 
        "modelType", "adapter(...)")
    private val fontSettingsAdapter: fq5<ScriptPromptSettings.FontSettings> = Helpers.adapter(moshi,
        ScriptPromptSettings.FontSettings::class.java, "fontSettings", "adapter(...)")

    /**
     * Caches the reflective constructor lookup. Volatile lets other threads see a stored value,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TeleprompterSettings>? = null

    /**
     * 42 is the length of the adapter name text.
     */
    override fun toString(): String = Helpers.newStringFromCapacity(42, "GeneratedJsonAdapter(TeleprompterSettings)", 
    "toString(...)") 

    override fun a(reader: cr5): TeleprompterSettings {
        // For unread keys the mask bit stays set, so these starting values, including the nulls,
        // give way to the constructor defaults.
        var mirror: Boolean? = false 
        var fontSize: Int? = 0 
        var modelType: AsrModelType? = null 
        var fontColor: Int? = 0 
        var countDownThreshold: Int? = 0 
        var fontSettings: ScriptPromptSettings.FontSettings? = null 

        // Each set bit marks a constructor parameter that was not read and keeps its default.
        var mask0 = -1 
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                    }
                0 -> {
                    // A key present with a null value throws instead of using the default.
                    mirror = booleanAdapter.a(reader)
                        ?: throw zeb.l("mirror","mirror", reader)

                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    fontSize = intAdapter.a(reader) ?: throw zeb.l("fontSize","font_size", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    modelType = modelTypeAdapter.a(reader) ?: throw zeb.l("modelType","model_type", reader) 
                    mask0 = mask0 and 4.inv()
                    }
                3 -> {
                    fontColor = intAdapter.a(reader) ?: throw zeb.l("fontColor", "font_color", reader)
                    mask0 = mask0 and 8.inv() 
                }
                4 -> {
                    countDownThreshold = intAdapter.a(reader) ?: throw zeb.l("countDownThreshold", 
                    "countdown_threshold", reader) 
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    fontSettings = fontSettingsAdapter.a(reader) ?: throw zeb.l("fontSettings", 
                    "font_settings", reader) 
                    mask0 = mask0 and 0x20.inv()
                    }
            }
        }
        reader.d()
        // -64 is -1 with the low six bits cleared, so all six keys were read and no cast can fail.
        // A body with only mirror gives -2 and goes reflective.
        return if (mask0 == -64) {
            TeleprompterSettings(
                mirror = mirror as Boolean,
                fontSize = fontSize as Int,
                modelType = modelType as AsrModelType,
                fontColor = fontColor as Int,
                countDownThreshold = countDownThreshold as Int,
                fontSettings = fontSettings as ScriptPromptSettings.FontSettings,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = 
            this.constructorRef ?: TeleprompterSettings::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                AsrModelType::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                ScriptPromptSettings.FontSettings::class.java,
                Int::class.javaPrimitiveType,
                zeb.c,
            ).also { this.constructorRef = it } 

            // Each set bit in mask0 makes the constructor ignore the matching argument and use its
            // default instead.
            localConstructor.newInstance(
                mirror,
                fontSize,
                modelType,
                fontColor,
                countDownThreshold,
                fontSettings,
                mask0,
                null,
            )
        }
    }

    override fun g(writer: wr5, value_: TeleprompterSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        writer.e("mirror")
        booleanAdapter.g(writer, value_.mirror)
        writer.e("font_size")
        intAdapter.g(writer, value_.fontSize)
        writer.e("model_type")
        modelTypeAdapter.g(writer, value_.modelType)
        writer.e("font_color")
        // Each call writes the value, then the name of the following property.
        AdapterHelpers.writeIntAndName(value_.fontColor, intAdapter, writer, "countdown_threshold")
        AdapterHelpers.writeIntAndName(value_.countDownThreshold, intAdapter, writer, "font_settings")
        // The previous call already wrote the font_settings name, so moving or removing it would
        // leave this value without its key.
        fontSettingsAdapter.g(writer, value_.fontSettings)
        writer.c()
    }
}

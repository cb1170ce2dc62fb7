/*
 * Turns the entries of a wrapped bundle into a JSONObject. Each non-null value's runtime class is
 * looked up in the converters table, and the TypedConverter kind decides how it is written: kind 0
 * is stored as is, kind 1 is a string array copied element by element into a JSONArray, and any
 * other kind throws.
 */
package unnamed

import android.os.BaseBundle
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BundleJsonConverter {
    @JvmStatic
    @Throws(JSONException::class)
    fun bundleToJson(wrapper: BundleWrapper?): JSONObject? {
        if (wrapper == null) {
            return null
        }
        val json = JSONObject()
        val bundle: BaseBundle? = wrapper.bundle
        for (key in bundle?.keySet() ?: emptySet()) {
            // A null value is skipped, so its key never appears in the output.
            val value = bundle?.get(key) ?: continue
            // The lookup uses the exact runtime class, so subclasses and unlisted types throw, and
            // the cast below requires every table entry to be a TypedConverter.
            val converter = converters[value.javaClass] ?: throw IllegalArgumentException("Unsupported type: " + value.javaClass)
            when ((converter as TypedConverter).kind) {
                0 -> json.put(key, value)
                1 -> {
                    val array = JSONArray()
                    for (s in value as Array<String?>) {
                        array.put(s)
                    }
                    json.put(key, array)
                }
                else -> throw IllegalArgumentException("JSONArray's are not supported in bundles.")
            }
        }
        return json
    }

    @JvmField
    val converters: HashMap<Class<*>, Converter> = hashMapOf(
        String::class.java to TypedConverter(0),
        Array<String>::class.java to TypedConverter(1),
        JSONArray::class.java to TypedConverter(2)
    )
}

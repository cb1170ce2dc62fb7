/*
 * Key-value persistence over MMKV's default instance. Primitives, strings and byte arrays go
 * through getStored and putStored, and other objects are stored as JSON strings through getValue
 * and putValue using JsonUtils.
 */
package unnamed

import android.util.LruCache
import com.tencent.mmkv.MMKV
import java.io.Serializable

public object MmkvStorage {
    @JvmField
    public val cache: LruCache<String, Any?> = LruCache(4)

    /**
     * The String default sends the read through decodeString; an empty result, including a missing
     * key, returns null, and anything else is parsed into type.
     */
    @JvmStatic
    public fun <T : Any> getValue(
        type: Class<T>,
        key: Any,
    ): T? {
        val value = getStored(key, "")
        if((value as String).isNotEmpty())
            return JsonUtils.fromJson(
                type,
                value
            )
        return null
    }


    @JvmStatic
    public fun getStored(keyObj: Any, defaultValue: Any?): Serializable {
        // Keys are turned into strings, so objects with equal toString results share one entry.
        val key = keyObj.toString()

        val decodeValue = MMKV.defaultMMKV()

        // The runtime type of defaultValue picks the decoder and the result type: getStored("n",
        // 0) goes through decodeInt and yields 0 when "n" is absent.
        val result: Serializable = when (defaultValue){

            is Boolean -> decodeValue.decodeBool(key, defaultValue)
            is Float -> decodeValue.decodeFloat(key, defaultValue)
            is Int -> decodeValue.decodeInt(key, defaultValue)
            is Long -> decodeValue.decodeLong(key, defaultValue)
            is String -> decodeValue.decodeString(key, defaultValue)
            is ByteArray -> decodeValue.decodeBytes(key, defaultValue)
            is Double -> decodeValue.decodeDouble(key, defaultValue)

            else -> TODO("value $defaultValue type not supported")
        }
        return result
    }

    @JvmStatic
    public fun <T : Any> putValue(
        key: Any,
        value: T?,
        type: Class<T>,
    ) {
        // If toJson returns null, nothing is written and any earlier value stays.
        val data: String? = JsonUtils.toJson(type, value)
        data?.let {
            putStored(key, data)
        }
    }

    @JvmStatic
    public fun putStored(keyObj: Any, value: Any?) {
        val key = keyObj.toString()
        val encodeValue = MMKV.defaultMMKV()

        when (value){
            // A null value deletes the key instead of storing anything.
            null -> encodeValue.removeValueForKey(key)

            is Int -> encodeValue.encode(key, value)
            is Long -> encodeValue.encode(key, value)
            is String -> encodeValue.encode(key, value)
            is Boolean -> encodeValue.encode(key, value)
            is Float -> encodeValue.encode(key, value)
            is ByteArray -> encodeValue.encode(key, value)
            is Double -> encodeValue.encode(key, value)

            else -> TODO("value $value type not supported")
        }

    }


}

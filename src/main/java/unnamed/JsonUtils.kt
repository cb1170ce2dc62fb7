/*
 * Wraps one shared Moshi instance with helpers that turn JSON into objects and objects into JSON,
 * logging through Logger and returning null on failure. The instance is built lazily from
 * ServiceProvider on first use of any helper. Readers catch only JsonDataException and
 * IOException, writers catch any Exception, and toJsonType hands plain classes on to toJson.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import okio.buffer
import okio.source
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object JsonUtils {
    val moshi: Moshi by lazy { ServiceProvider.moshiProvider() as Moshi }
    val logTag: Log.Tag = Log.Tag.Util
    val extraAdapters = mutableSetOf<Any>()

    fun fromStream(stream: InputStream, type: Class<*>): Any? {
        val tag = logTag
        val buffer = stream.source().buffer()
        val adapter = moshi.adapter<Any?>(type, Util.NO_ANNOTATIONS, null)
        return try {
            // Other exception types thrown while reading reach the caller rather than becoming
            // null.
            adapter.fromJson(JsonReader.of(buffer))
        } catch (e: JsonDataException) {
            Logger.error(tag, "Failed to deserialize $type object from JSON: $e")
            null
        } catch (e: IOException) {
            Logger.error(tag, "Failed to deserialize $type object from JSON: $e")
            null
        }
    }

    fun <T> fromJson(type: Class<T>, json: String): T? {
        val tag = logTag
        val adapter = moshi.adapter<T>(type, Util.NO_ANNOTATIONS, null)
        return try {
            adapter.fromJson(json)
        } catch (e: JsonDataException) {
            // The log line carries the whole input string, however long.
            Logger.error(tag, "Failed to deserialize $type object from JSON >> $json <<: $e")
            null
        } catch (e: IOException) {
            Logger.error(tag, "Failed to deserialize $type object from JSON >> $json <<: $e")
            null
        }
    }

    fun fromJsonType(json: String, type: Type): Any? {
        val tag = logTag
        // Unlike fromJson, the adapter is looked up by Type with no annotation set, so generic
        // types such as List<String> work here.
        val adapter = moshi.adapter<Any?>(type)
        return try {
            adapter.fromJson(json)
        } catch (e: JsonDataException) {
            Logger.error(tag, "Failed to deserialize $type object from JSON >> $json <<: $e")
            null
        } catch (e: IOException) {
            Logger.error(tag, "Failed to deserialize $type object from JSON >> $json <<: $e")
            null
        }
    }

    fun toJson(type: Class<*>, value: Any?): String? {
        // Only qualifier annotations take part in the adapter lookup
        val annotations =
            type.annotations
                .filter { annotation ->
                    annotation.annotationClass.java
                        .isAnnotationPresent(JsonQualifier::class.java)
                }
                .toMutableList()
        // For example, a class carrying one qualifier annotation and one plain annotation gets its
        // adapter looked up with just the qualifier.
        val adapter = moshi.adapter<Any?>(type, annotations.toSet(), null)
        return try {
            adapter.toJson(value)
        } catch (e: Exception) {
            Logger.error(logTag, "Failed to serialize $type object to JSON: $e")
            null
        }
    }

    fun toJsonType(value: Any?, type: Type): String? {
        // Parameterized types go straight to Moshi because they are not Class instances and could
        // not reach toJson.
        if (type is ParameterizedType) {
            val adapter = moshi.adapter<Any?>(type)
            return try {
                adapter.toJson(value)
            } catch (e: Exception) {
                Logger.error(logTag, "Failed to serialize $type object to JSON: $e")
                null
            }
        } else {
            // Any other Type, such as a wildcard or type variable, must be a Class here or this
            // cast throws.
            val javaType = type as Class<*>
            return toJson(javaType, value)
        }
    }
}

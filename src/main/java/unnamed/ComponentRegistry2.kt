/*
 * Holds ordered lists of keyers, mappers, fetchers, decoders and interceptors, and maps request
 * data through the mappers. mapData passes the data through every mapper whose registered class
 * accepts the current value's class. A non-null result replaces the data, so later mappers see the
 * new type. applyMapper picks the conversion by the mapper's kind and returns null when the input
 * does not fit, which leaves the data unchanged.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer

class ComponentRegistry2(
    val keyers: List<Any?>,
    val mappers: List<Pair<Mapper<*, *>, Class<*>>>,
    val fetchers: List<Any?>,
    val decoders: List<Any?>,
    val interceptors: List<Any?>
) {
    fun mapData(data: Any, options: RequestOptions): Any {
        var mappedData = data
        for (index in mappers.indices) {
            val (mapper, type) = mappers[index]
            if (type.isAssignableFrom(mappedData.javaClass)) {
                // Each mapper must be a DefaultMapper, or this cast throws.
                applyMapper(
                    (mapper as DefaultMapper).kind,
                    mappedData,
                    options.context
                )?.let { mappedData = it }
            }
        }
        return mappedData
    }

    private fun applyMapper(type: Int, data: Any, context: Context): Any? = when (type) {
        0 -> {
            ByteBuffer.wrap(data as ByteArray)
        }

        1 -> {
            val uri = data as Uri
            if (uri.isAssetUri()) {
                return null
            }
            val scheme = uri.scheme
            if (scheme != null && scheme != "file") {
                return null
            }
            val path = uri.path ?: ""
            if (!path.startsWith(
                    '/'
                ) || uri.pathSegments.firstOrNull() == null
            ) {
                return null
            }
            if (uri.scheme == "file") {
                uri.path?.let { File(it) }
            } else {
                File(uri.toString())
            }
        }

        2 -> {
            val url = (data as DownloadEntry).url
            url
        }

        3 -> {
            val resId = (data as Number).toInt()
            try {
                if (context.resources.getResourceEntryName(resId) == null) {
                    return null
                }
            } catch (_: Resources.NotFoundException) {
                return null
            }
            Uri.parse("android.resource://${context.packageName}/$resId")
        }

        4 -> {
            val data = data as Uri
            if (data.scheme != "android.resource") {
                return null
            }
            val packageName = data.authority
            if (packageName.isNullOrBlank()) {
                return null
            }
            if (data.pathSegments.size != 2) {
                return null
            }
            val pm = context.packageManager
            val res = pm.getResourcesForApplication(packageName)
            val resId = res.getIdentifier(
                data.pathSegments[1],
                data.pathSegments[0],
                packageName
            )

            check(resId != 0) { "Invalid android.resource URI: $data" }

            Uri.parse("android.resource://$packageName/$resId")
        }

        else -> {
            val path = data as String
            Uri.parse(path)
        }
    }
}

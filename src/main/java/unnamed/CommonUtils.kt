package unnamed

import android.animation.TimeInterpolator
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.Toast
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.IdentityHashMap
import java.util.Objects
import java.util.SortedSet
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

object CommonUtils {
    @JvmStatic
    fun logFloatValue(tag: String?, value: Float) {
        logDebug("$tag: $value")
    }

    @JvmStatic
    fun logFloatPair(tag: String?, a: Float, b: Float) {
        logDebug("$tag: ($a, $b)")
    }

    @JvmStatic
    fun logError(message: String?) {
        // A null message throws NullPointerException.
        Log.e("FIAM.Display", message!!)
    }

    @JvmStatic
    fun logInfo(message: String?) {
        if (Log.isLoggable("FIAM.Display", Log.INFO)) {
            Log.i("FIAM.Display", message!!)
        }
    }

    /**
     * Returns null when there is nothing to change: below API 31, with an undefined or zero
     * fontWeightAdjustment, or with no typeface. Example: weight 400 with adjustment 300 asks for
     * 700, which is passed to as4.h with the bounds 1 and 1000.
     */
    @JvmStatic
    fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
        return if (Build.VERSION.SDK_INT >= 31 &&
            configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED &&
            configuration.fontWeightAdjustment != 0 && typeface != null
        ) {
            val weight = typeface.weight
            val newWeight = as4.h(
                configuration.fontWeightAdjustment + weight, 1, 1000
            )
            Typeface.create(
                typeface, newWeight,
                typeface.isItalic
            )
        } else {
            null
        }
    }

    @JvmStatic
    fun measureView(v: View, availableWidth: Int, availableHeight: Int, widthSpecMode: Int, heightSpecMode: Int) {
        CommonUtils.logFloatPair("\tdesired (w,h)", v.measuredWidth.toFloat(), v.measuredHeight.toFloat())
        var availableWidth = availableWidth
        var availableHeight = availableHeight
        // A GONE view is measured with 0 for both sizes.
        if (v.visibility == View.GONE) {
            availableWidth = 0
            availableHeight = 0
        }
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, widthSpecMode)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, heightSpecMode)
        v.measure(widthMeasureSpec, heightMeasureSpec)
        CommonUtils.logFloatPair("\tactual (w,h)", v.measuredWidth.toFloat(), v.measuredHeight.toFloat())
    }

    /**
     * Both modes are AT_MOST, so the view may measure smaller than the given sizes but never
     * larger.
     */
    @JvmStatic
    fun measureViewUnspecified(v: View, availableWidth: Int, availableHeight: Int) {
        measureView(v, availableWidth, availableHeight, View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST)
    }

    /**
     * Membership uses === and identity hash codes, so two equal but distinct objects are both
     * kept.
     */
    @JvmStatic
    fun newIdentitySet(): MutableSet<Any?> {
        return Collections.newSetFromMap(IdentityHashMap())
    }

    /**
     * Copies the content at from into the app cache under file_picker and returns a vy3 with the
     * name, size, optional bytes and a resolved path. A failed copy returns null. A path that
     * cannot be resolved is passed on as null instead of failing the call.
     */
    @JvmStatic
    fun cacheFileFromUri(activity: Activity, from: Uri, preload: Boolean): vy3? {
        Log.i("FilePickerUtils", "Caching from URI: $from")
        val fileName = getFileName(activity, from)
        // Only the last element of the display name is used, so the copy sits directly inside
        // file_picker; for example "dir/x.pdf" gives "x.pdf". A missing name, "." or ".." falls
        // back to the current time in milliseconds.
        var to =
            activity.cacheDir.absolutePath + "/file_picker/" + (plainFileName(fileName) ?: System.currentTimeMillis().toString())
        az3.a
        val path: String?
        if (DocumentsContract.isDocumentUri(activity, from)) {
            // Document ids look like "<volume>:<relative path>". For example,
            // "primary:Download/a.pdf" maps to the external storage root plus "/Download/a.pdf",
            // and any other named volume maps under /storage/<volume>/.
            if ("com.android.externalstorage.documents" == from.authority) {
                val docId = DocumentsContract.getDocumentId(from)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                path = if ("primary".equals(type, ignoreCase = true) || "0".equals(type, ignoreCase = true)) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else if ("raw".equals(type, ignoreCase = true)) {
                    split[1]
                } else if (TextUtils.isEmpty(type)) {
                    null
                } else {
                    "/storage/" + type + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == from.authority) {
                var displayName: String? = null
                val sortOrder: String? = null
                val selection: String? = null
                val selectionArgs: Array<String>? = null
                val columns = arrayOf(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val contentResolver = activity.contentResolver
                contentResolver.query(from, columns, selection, selectionArgs, sortOrder).use { cursor ->
                    if (cursor != null && cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                        displayName = cursor.getString(columnIndex)
                    }
                }
                // With no display name, the id itself is used. "%3A" is turned back into ':', and
                // a "raw:" prefix followed by a path that on3.w accepts is used directly.
                // Otherwise an "msf:" prefix is dropped before the numeric id.
                if (displayName == null) {
                    val id = DocumentsContract.getDocumentId(from).replace("%3A", ":")
                    val strippedId = if (id.startsWith("raw:")) id.replaceFirst("raw:", "") else id
                    if (id.startsWith("raw:") && on3.w(strippedId)) {
                        path = strippedId
                    } else {
                        val idAlt = if (strippedId.startsWith("msf:")) strippedId.split(":").toTypedArray()[1] else strippedId
                        val idAlt2: Long? = try {
                            idAlt.toLong()
                        } catch (e: NumberFormatException) {
                            null
                        }
                        var found: String? = null
                        if (idAlt2 != null) {
                            val contentUriPrefixesToTry = arrayOf(
                                "content://downloads/public_downloads",
                                "content://downloads/my_downloads",
                                "content://downloads/all_downloads"
                            )
                            // Each download table is tried in turn. Exceptions from one are
                            // ignored, and the first non-null path wins. A non-numeric id skips
                            // all three and leaves path null.
                            for (contentUriPrefix in contentUriPrefixesToTry) {
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse(contentUriPrefix),
                                    idAlt2
                                )
                                try {
                                    found = az3.a(activity, contentUri, null, null)
                                    if (found != null) {
                                        break
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        path = found
                    }
                } else {
                    // A display name alone is taken to mean a file in the public Downloads
                    // directory.
                    path = String.format(
                        "%s/%s/%s", Environment.getExternalStorageDirectory().toString(),
                        Environment.DIRECTORY_DOWNLOADS, displayName
                    )
                }
            } else if ("com.android.providers.media.documents" == from.authority) {
                val docId = DocumentsContract.getDocumentId(from)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                // Ids look like "image:42", and the part after the colon is matched against _id. A
                // type other than image, video or audio leaves contentUri null.
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                path = az3.a(activity, contentUri, selection, selectionArgs)
            } else if ("content".equals(from.scheme, ignoreCase = true)) {
                path = if ("com.google.android.apps.photos.content" == from.authority) {
                    from.lastPathSegment
                } else if ("media" == from.authority) {
                    az3.b(activity, from)
                } else {
                    az3.a(activity, from, null, null)
                }
            } else {
                // Other document providers get a second copy in cacheDir, named after their
                // display name, and the path of that copy becomes path. Any failure here is logged
                // and gives null.
                path = try {
                    val inputstream = activity.contentResolver.openInputStream(from)
                    if (inputstream == null) {
                        null
                    } else {
                        val cursor = activity.contentResolver.query(from, null, null, null, null)
                        cursor!!.moveToFirst()
                        val nameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
                        val fileName: String?
                        if (nameIndex >= 0) {
                            fileName = plainFileName(cursor.getString(nameIndex))
                            cursor.close()
                        } else {
                            fileName = null
                        }
                        if (fileName == null) {
                            null
                        } else {
                            val newFile = File(activity.cacheDir, fileName)
                            val output: OutputStream = FileOutputStream(newFile)
                            val buffer = ByteArray(1024)
                            var read: Int
                            while (inputstream.read(buffer).also { read = it } > 0) {
                                output.write(buffer, 0, read)
                            }
                            output.close()
                            inputstream.close()
                            newFile.absolutePath
                        }
                    }
                } catch (ignored: Exception) {
                    Log.w("PathResolver", ignored.toString())
                    null
                }
            }
        } else if ("content".equals(from.scheme, ignoreCase = true)) {
            path = if ("com.google.android.apps.photos.content" == from.authority) {
                from.lastPathSegment
            } else if ("media" == from.authority) {
                az3.b(activity, from)
            } else {
                az3.a(activity, from, null, null)
            }
        } else {
            path = if (!"file".equals(from.scheme, ignoreCase = true)) {
                null
            } else {
                from.path
            }
        }
        val path1 = path

        // File cache
        val file = File(to)
        // An existing file of the same name is reused as is and not copied again, so two picks
        // with the same display name share the first copy.
        if (!file.exists()) {
            file.parentFile!!.mkdirs()
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(to)
                try {
                    val bos = BufferedOutputStream(out)
                    val stream: InputStream? = activity.contentResolver.openInputStream(from)
                    val buf = ByteArray(8192)
                    var len: Int
                    // The loop reads until end of stream (-1); a zero-length read does not end it.
                    while (stream!!.read(buf).also { len = it } >= 0) {
                        bos.write(buf, 0, len)
                    }
                    bos.flush()
                } finally {
                    // sync runs in finally, so whatever reached the file descriptor is forced to
                    // storage even when the copy throws.
                    out.fd.sync()
                }
            } catch (e: Exception) {
                try {
                    out!!.close()
                } catch (ex: IOException) {
                    Log.e("FilePickerUtils", "Failed to close file streams: ${e.message}", null)
                    return null
                } catch (ex: NullPointerException) {
                    Log.e("FilePickerUtils", "Failed to close file streams: ${e.message}", null)
                    return null
                }
                Log.e("FilePickerUtils", "Failed to retrieve path: ${e.message}", null)
                return null
            }
        }
        Log.d("FilePickerUtils", "File loaded and cached at:$to")

        // Convert to byte array
        var bytesArray: ByteArray? = null
        // Without preload, bytesArray stays null and only the cached path is returned.
        if (preload) {
            try {
                val size = file.length().toInt()
                val bytes = ByteArray(size)
                try {
                    val stream = BufferedInputStream(FileInputStream(file))
                    stream.read(bytes, 0, size)
                    stream.close()
                } catch (e: FileNotFoundException) {
                    Log.e("FilePickerUtils", "File not found: ${e.message}", null)
                } catch (e: IOException) {
                    Log.e("FilePickerUtils", "Failed to close file streams: ${e.message}", null)
                }
                bytesArray = bytes
            } catch (e: Exception) {
                Log.e(
                    "FilePickerUtils",
                    "Failed to load bytes into memory with error ${e.toString()}. " +
                        "Probably the file is too big to fit device memory. " +
                        "Bytes won't be added to the file this time."
                )
            }
        }

        // Create and return the file info
        val fileSize = file.length().toString().toLong()
        return vy3(to, fileName, from, fileSize, bytesArray, path1)
    }

    /**
     * Keeps only the last path element; for example "a/b/c.txt" gives "c.txt". Null, empty, "."
     * and ".." give null, so the caller falls back to another name.
     */
    private fun plainFileName(name: String?): String? {
        val base = name?.let { File(it).name }
        return if (base.isNullOrEmpty() || base == "." || base == "..") null else base
    }

    @JvmStatic
    fun resolveThemeInt(context: Context, attrResId: Int, fallbackColor: Int): Int {
        val value = rid.q(context, attrResId)
        // Only TYPE_INT_DEC counts; a value stored as hex or as a color still gives fallbackColor.
        return if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
            // Resource was found, return value.
            value.data
        } else {
            // Resource was not found or is not an integer. Return fallback value.
            fallbackColor
        }
    }

    /**
     * A missing attribute gives fallbackEasing. An attribute that is present must resolve to a
     * string, or require throws IllegalArgumentException.
     */
    @JvmStatic
    fun resolveMotionEasing(context: Context, attrResId: Int, fallbackEasing: Interpolator?): TimeInterpolator? {
        val easingValue = TypedValue()
        if (!context.theme.resolveAttribute(attrResId, easingValue, true)) {
            return fallbackEasing
        }
        require(easingValue.type == TypedValue.TYPE_STRING) {
            ("Motion easing theme attribute must be an @interpolator resource for "
                    + "?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* "
                    + "attributes.")
        }
        val easingString = easingValue.string.toString()
        if (!CommonUtils.isFunctionCall(easingString, "cubic-bezier") && !CommonUtils.isFunctionCall(
                easingString,
                "path"
            )
        ) {
            // A string that is neither cubic-bezier(...) nor path(...) is treated as an
            // interpolator resource and loaded by its resourceId.
            return AnimationUtils.loadInterpolator(context, easingValue.resourceId)
        }
        val result: Interpolator
        if (CommonUtils.isFunctionCall(easingString, "cubic-bezier")) {
            // 13 is the length of "cubic-bezier(", and the trailing ')' is dropped as well.
            // Example: "cubic-bezier(0.4, 0, 0.2, 1)" splits into four values, each checked
            // against 0..1.
            val values = easingString.substring(13, easingString.length - 1).split(",").toTypedArray()
            require(values.size == 4) {
                "Motion easing theme attribute must have 4 control points if using bezier curve format; " +
                        "instead got: " + values.size
            }
            result =
                gy7.b(
                    parseControlPoint(0, values),
                    parseControlPoint(1, values),
                    parseControlPoint(2, values),
                    parseControlPoint(3, values)
                )
        } else {
            require(CommonUtils.isFunctionCall(easingString, "path")) { "Invalid motion easing type: $easingString" }
            // 5 is the length of "path(".
            result = gy7.c(vh2.j(easingString.substring(5, easingString.length - 1)))
        }
        return result
    }

    @JvmStatic
    fun showStyledMessage(context: Context?, message: CharSequence?, style: ToastStyle) = ToastUtils.showStyledMessage(context, message, style)

    @JvmStatic
    fun showDefaultMessageRes(context: Context?, resId: Int) = ToastUtils.showDefaultMessageRes(context, resId)

    @JvmStatic
    fun showDefaultMessage(context: Context?, message: CharSequence?) = ToastUtils.showDefaultMessage(context, message)

    /**
     * A null or empty list gives a task already completed with null. A null element throws before
     * any task is touched.
     */
    @JvmStatic
    fun allTasks(tasks: List<gla?>?): gsd {
        if (tasks == null || tasks.isEmpty()) return CommonUtils.completedTask(null)
        for (task in tasks) {
            if (task == null) {
                throw NullPointerException("null tasks are not accepted")
            }
        }
        val allFinished = gsd()
        val latch = yic(tasks.size, allFinished)
        for (task in tasks) {
            val executor = mla.b
            task!!.g(executor, latch)
            task.e(executor, latch)
            task.a(executor, latch)
        }
        return allFinished
    }

    @JvmStatic
    fun whenAllTasks(vararg tasks: gla): gla {
        // No tasks give a task completed with an empty list.
        if (tasks.isEmpty()) {
            return CommonUtils.completedTask(
                Collections.emptyList<Any?>()
            )
        }
        val collection = Arrays.asList(*tasks)
        val executor = mla.a
        return if (!collection.isEmpty()) {
            allTasks(collection).i(executor, e71(collection))
        } else {
            CommonUtils.completedTask(Collections.emptyList<Any?>())
        }
    }

    @JvmStatic
    fun writeMessage(message: qq5, output: xr5) {
        s8b.z.write(output, message)
    }

    /** Maps a zero-based index to its value among 1, 2 and 3; unknown indexes give 1. */
    @JvmStatic
    fun valueForOrdinal(index: Int): Int {
        val values = intArrayOf(1, 2, 3)
        for (value in values) {
            val ordinal = value - 1
            if (value == 0) {
                throw NullPointerException()
            }
            if (ordinal == index) {
                return value
            }
        }
        return 1
    }

    @JvmStatic
    @Throws(ytc::class)
    fun readBytesField(buffer: ByteArray, position: Int, ctx: twc): Int {
        val pos = readVarint32(buffer, position, ctx)
        val length = ctx.a

        // A length varint with the sign bit set decodes as negative and is rejected here, before
        // it can be used as a slice size.
        if (length < 0) {
            throw ytc.b()
        }
        // This is compared as a difference so that pos + length cannot overflow. For example, pos
        // 10 with length Int.MAX_VALUE would wrap negative and pass a check on the sum.
        if (length > buffer.size - pos) {
            throw ytc.d()
        }

        // An empty field returns pos unchanged and stores goc.b instead of slicing.
        if (length == 0) {
            ctx.c = goc.b
            return pos
        }
        ctx.c = goc.u(pos, length, buffer)
        return pos + length
    }

    @JvmStatic
    @Throws(ExecutionException::class)
    fun getTaskResult(task: gla): Any? {
        if (task.o()) {
            return task.k()
        }
        if (task.m()) {
            throw CancellationException("Task is already canceled")
        }
        throw ExecutionException(task.j())
    }

    /**
     * This does lenient %s substitution, and only %s counts as a placeholder. Extra arguments go
     * into a bracketed tail, and missing ones leave %s in place. Examples: ("%s is %s", "a") gives
     * "a is %s", and ("x=%s", 1, 2) gives "x=1 [2]".
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun formatTemplate(template: String, vararg args: Any?): String {
        val outerClassName = "com.google.common.base.Strings"
        // Each slot of args is overwritten with its string form, so an array passed in from Java
        // comes back changed. A toString that throws is replaced by a marker naming the class and
        // the exception, and formatting carries on.
        for (i in args.indices) {
            val arg = args[i]
            (args as Array<Any?>)[i] = if (arg == null) {
                "null"
            } else {
                try {
                    arg.toString()
                } catch (e: Exception) {
                    // Default toString() behavior.
                    val objectToString = ("${arg.javaClass.name}@${Integer.toHexString(System.identityHashCode(arg))}")

                    Logger.getLogger(outerClassName).logp(
                        Level.WARNING, outerClassName, "lenientToString",
                        "Exception during lenientFormat for $objectToString", e
                    )
                    "<$objectToString threw ${e.javaClass.name}>"
                }
            }
        }

        // Estimate a reasonable buffer size to avoid reallocating the StringBuilder.
        // Give ourselves at least 16 chars for each formatting param.
        var templateStart = 0
        val builder = StringBuilder(template.length + 16 * args.size)
        var i = 0
        while (i < args.size) {
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(template, templateStart, placeholderStart)
            builder.append(args[i++])
            // Make sure "templateStart" points past the end of the placeholder to avoid searching for
            // "%s" inside args that have already been appended to the builder.
            templateStart = placeholderStart + 2
        }
        builder.append(template, templateStart, template.length)

        // Add any extra arguments.
        if (i < args.size) {
            builder.append(" [")
            builder.append(args[i++])
            while (i < args.size) {
                builder.append(", ")
                builder.append(args[i++])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    /**
     * Null elements throw NullPointerException, and duplicates throw IllegalArgumentException
     * naming the element. Iteration order follows HashSet, not the order of elements.
     */
    @JvmStatic
    fun newUnmodifiableSet(elements: Array<Any?>): Set<Any?> {
        val set: MutableSet<Any?> = HashSet(elements.size)
        for (e in elements) {
            java.util.Objects.requireNonNull(e)
            require(set.add(e)) { "duplicate element: $e" }
        }
        return Collections.unmodifiableSet(set)
    }

    @JvmStatic
    fun readLittleEndianInt(buffer: ByteArray, position: Int): Int {
        // Each byte is masked with 0xFF before shifting because Kotlin bytes are signed; without
        // the mask, 0xFF would spread ones into the higher bits. Example: 01 02 03 04 reads as
        // 0x04030201.
        var result = buffer[position].toInt() and 0xFF
        result = result or (buffer[position + 1].toInt() and 0xFF shl 8)
        result = result or (buffer[position + 2].toInt() and 0xFF shl 16)
        result = result or (buffer[position + 3].toInt() and 0xFF shl 24)
        return result
    }

    @JvmStatic
    fun readGroupField(
        schema: yzc, buffer: ByteArray, position: Int,
        limit: Int, endTag: Int, ctx: twc
    ): Int {
        val value = schema.b()
        val endPosition: Int = parseWithParser(value, schema, buffer, position, limit, endTag, ctx)
        schema.e(value)
        ctx.c = value
        return endPosition
    }

    @JvmStatic
    @Throws(ytc::class)
    fun readRepeatedGroup(
        schema: yzc, tag: Int, buffer: ByteArray,
        position: Int, limit: Int, output: btc, ctx: twc
    ): Int {
        val value = schema.b()
        // The first element's tag has already been read by the caller, so position points at its
        // length.
        var endPosition: Int = readLengthDelimitedField(value, schema, buffer, position, limit, ctx)
        schema.e(value)
        ctx.c = value
        output.add(value)
        // Elements repeat while the next tag equals tag. The tag is read into p, but endPosition
        // only advances on a match. On any other tag the caller gets the position before that tag
        // and reads it itself.
        while (endPosition < limit) {
            val p = readVarint32(buffer, endPosition, ctx)
            if (tag != ctx.a) {
                break
            }
            val nextValue = schema.b()
            endPosition = readLengthDelimitedField(nextValue, schema, buffer, p, limit, ctx)
            schema.e(nextValue)
            ctx.c = nextValue
            output.add(nextValue)
        }
        return endPosition
    }

    @JvmStatic
    @Throws(ytc::class)
    fun readPackedInts(buffer: ByteArray, position: Int, output: btc, ctx: twc): Int {
        val output2 = output as lsc
        var pos = readVarint32(buffer, position, ctx)
        // The length prefix counts bytes, not values. Example: packed 3 and 270 is 03 03 8E 02.
        // The length 3 covers 03 8E 02 and yields two values.
        val encodingLength = ctx.a + pos
        while (pos < encodingLength) {
            pos = readVarint32(buffer, pos, ctx)
            output2.i(ctx.a)
        }
        // A value whose last byte lies past the declared length leaves pos beyond encodingLength
        // and is rejected.
        if (pos != encodingLength) {
            throw ytc.d()
        }
        return pos
    }

    // Compose-compiled form: explicit composer, change flags and default mask.
    @JvmStatic
    fun displayText(
        text: String, modifier: z37?, maxLines: Int, color: Long, style: fva?, decoration: iqa?, align: ypa?,
        composer: ev1?, changed: Int, defaults: Int
    ) {
        var maxLines = maxLines
        var color = color
        val jv = composer as jv1
        jv.V(1572545842)
        // Each parameter has a 3-bit slot in changed and dirty: text 0xe, modifier 0x70, maxLines
        // 0x380, color 0x1c00, style 0xe000, decoration 0x70000 and align 0x380000. A slot holds 2
        // or 4 depending on the jv check, or 6 when the default is used. Bit 0 is outside all
        // slots.
        var dirty = if (defaults and 1 != 0) {
            changed or 6
        } else if (changed and 0xe == 0) {
            (if (jv.g(text)) 4 else 2) or changed
        } else {
            changed
        }
        val modifierDefault = defaults and 2
        if (modifierDefault != 0) {
            dirty = dirty or 0x30
        } else if (changed and 0x70 == 0) {
            dirty = dirty or (if (jv.g(modifier)) 32 else 16)
        }
        val maxLinesDefault = defaults and 4
        if (maxLinesDefault != 0) {
            dirty = dirty or 0x180
        } else if (changed and 0x380 == 0) {
            dirty = dirty or (if (jv.e(maxLines)) 256 else 128)
        }
        if (changed and 0x1c00 == 0) {
            // Unlike the other parameters, a defaulted color or style is marked 2 here rather than
            // 6. Its slot is cleared later, once the default is filled in.
            dirty = dirty or (if (defaults and 8 == 0 && jv.f(color)) 2048 else 1024)
        }
        var textStyle = style
        if (changed and 0xe000 == 0) {
            dirty = dirty or (if (defaults and 0x10 == 0 && jv.g(style)) 16384 else 8192)
        }
        val decorationDefault = defaults and 0x20
        var textDecoration = decoration
        if (decorationDefault != 0) {
            dirty = dirty or 0x30000
        } else if (changed and 0x70000 == 0) {
            dirty = dirty or (if (jv.g(decoration)) 131072 else 65536)
        }
        val alignDefault = defaults and 0x40
        var textAlign = align
        if (alignDefault != 0) {
            dirty = dirty or 0x180000
        } else if (changed and 0x380000 == 0) {
            dirty = dirty or (if (jv.g(align)) 1048576 else 524288)
        }
        val actualModifier: z37?
        if (dirty and 0x2db6db == 599186 && jv.B()) {
            jv.P()
            actualModifier = modifier
        } else {
            jv.R()
            if (changed and 1 != 0 && !jv.A()) {
                jv.P()
                if (defaults and 8 != 0) {
                    // When their defaults are used, the color and style slots are cleared to 0,
                    // because those values come from hxb and not from the caller.
                    dirty = dirty and 0x1c00.inv()
                }
                if (defaults and 0x10 != 0) {
                    dirty = dirty and 0xe000.inv()
                }
                actualModifier = modifier
            } else {
                actualModifier = if (modifierDefault != 0) w37.b else modifier
                if (maxLinesDefault != 0) {
                    maxLines = Int.MAX_VALUE
                }
                if (defaults and 8 != 0) {
                    color = hxb.a(jv).g()
                    dirty = dirty and 0x1c00.inv()
                }
                if (defaults and 0x10 != 0) {
                    textStyle = hxb.b(jv).c
                    dirty = dirty and 0xe000.inv()
                }
                if (decorationDefault != 0) {
                    textDecoration = iqa.b
                }
                if (alignDefault != 0) {
                    textAlign = null
                }
            }
            jv.u()
            val shifted = dirty shl 9
            // Slots are moved to aua.b's parameter positions. Text and modifier stay where they
            // are. Color (0x1c00) shifted right by 3 lands in the third slot, 0x380. Decoration
            // and align shifted left by 9 land at 0xe000000 and 0x70000000, parameters 8 and 9. In
            // the second int, maxLines shifted left by 3 becomes 0x1c00 (parameter 13) and style
            // shifted left by 6 becomes 0x380000 (parameter 16). 0x30 marks the constant 2 as 6.
            aua.b(
                text, actualModifier, color, 0L, null, null, null, 0L, textDecoration, textAlign, 0L, 2, false,
                maxLines, 0, null, textStyle, jv,
                dirty and 0xe or (dirty and 0x70) or (dirty shr 3 and 0x380) or (shifted and 0xe000000) or
                    (shifted and 0x70000000),
                dirty shl 3 and 0x1c00 or 0x30 or (dirty shl 6 and 0x380000), 54520
            )
        }
        val scope = jv.v()
        if (scope != null) {
            scope.d = DisplayTextRestarter(
                text, actualModifier, maxLines, color, textStyle, textDecoration, textAlign, changed, defaults
            )
        }
    }

    @JvmStatic
    @Throws(ytc::class)
    fun skipField(tag: Int, buffer: ByteArray, position: Int, limit: Int, output: j2d, ctx: twc): Int {
        // The tag holds the field number in its upper bits and the wire type in its low 3 bits.
        // Example: tag 0x1A is field 3 with wire type 2.
        val fieldNumber = tag ushr 3
        if (fieldNumber == 0) {
            throw ytc("Protocol message contained an invalid tag (zero).")
        }

        when (tag and 0x07) {
            0 -> {
                val p = readVarint64(buffer, position, ctx)
                output.c(tag, ctx.b)
                return p
            }
            1 -> {
                val value = readLittleEndianLong(buffer, position)
                output.c(tag, value)
                return position + 8
            }
            2 -> {
                val pos = readVarint32(buffer, position, ctx)
                val len = ctx.a
                if (len < 0) {
                    throw ytc.b()
                }
                if (len > buffer.size - pos) {
                    throw ytc.d()
                }
                if (len == 0) {
                    output.c(tag, goc.b)
                } else {
                    output.c(tag, goc.u(pos, len, buffer))
                }
                return pos + len
            }
            3 -> {
                // The closing tag has the same field number with wire type 4. Example: tag 0x13
                // (field 2, type 3) ends at 0x14.
                val endTag = tag and 0x07.inv() or 4

                val unknown: j2d = j2d.b()
                var p = position
                var t = 0
                // Fields inside the group are collected into unknown and stored under the group's
                // tag as one entry. Nested groups recurse through skipField.
                while (p < limit) {
                    p = readVarint32(buffer, p, ctx)
                    t = ctx.a
                    if (t == endTag) {
                        break
                    }
                    // Recursively inline any subgroups (via recursive calls to skipField).
                    p = skipField(t, buffer, p, limit, unknown, ctx)
                }
                // If input runs out before the end tag, or p passes limit, this throws rather than
                // storing a partial group.
                if (p <= limit && t == endTag) {
                    output.c(tag, unknown)
                    return p
                } else {
                    throw ytc.c()
                }
            }
            5 -> {
                output.c(tag, readLittleEndianInt(buffer, position))
                return position + 4
            }
            else ->
                throw ytc("Protocol message contained an invalid tag (zero).")
        }
    }

    // Compose-compiled form: explicit composer, change flags and default mask.
    @JvmStatic
    fun valueInput(
        modifier: z37,
        value: xsa,
        maxLines: Int,
        decorationBox: Function3<*, *, *, *>?,
        onValueChanged: Function1<*, *>,
        composer: ev1?,
        changed: Int,
        defaults: Int
    ) {
        var maxLines = maxLines
        val jv = composer as jv1
        jv.V(-1184913405)
        var dirty = if (defaults and 1 != 0) {
            changed or 6
        } else if (changed and 0xe == 0) {
            (if (jv.g(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        if (defaults and 2 != 0) {
            dirty = dirty or 0x30
        } else if (changed and 0x70 == 0) {
            dirty = dirty or (if (jv.g(value)) 32 else 16)
        }
        val maxLinesDefault = defaults and 4
        if (maxLinesDefault != 0) {
            dirty = dirty or 0x180
        } else if (changed and 0x380 == 0) {
            dirty = dirty or (if (jv.e(maxLines)) 256 else 128)
        }
        val decorationDefault = defaults and 8
        var decoration = decorationBox
        if (decorationDefault != 0) {
            dirty = dirty or 0xc00
        } else if (changed and 0x1c00 == 0) {
            dirty = dirty or (if (jv.i(decorationBox)) 2048 else 1024)
        }
        if (defaults and 0x10 != 0) {
            dirty = dirty or 0x6000
        } else if (changed and 0xe000 == 0) {
            dirty = dirty or (if (jv.i(onValueChanged)) 16384 else 8192)
        }
        // 9362 is 0x2492, the value 2 in each of five slots: modifier 0xe, value 0x70, maxLines
        // 0x380, decorationBox 0x1c00 and onValueChanged 0xe000. The mask 0xb6db needs bit 0 clear
        // and every slot at 2 or 6.
        if (dirty and 0xb6db == 9362 && jv.B()) {
            jv.P()
        } else {
            if (maxLinesDefault != 0) {
                maxLines = Int.MAX_VALUE
            }
            if (decorationDefault != 0) {
                decoration = ValueInputSingletons.defaultDecorationBox
            }
            val paddedModifier = androidx.compose.foundation.layout.a.r(modifier, 16, 0.0f, 2)
            val baseStyle = hxb.b(jv).f
            // The value slot shifted right by 3 becomes slot 0, and onValueChanged shifted right
            // by 9 becomes slot 1. maxLines shifted left by 21 lands at 0x70000000 (parameter 9).
            // In the second int, decoration shifted left by 6 lands at 0x70000 (parameter 15). The
            // modifier slot is not passed on because paddedModifier replaces modifier.
            qa7.a(
                value, onValueChanged, paddedModifier, false, false,
                fva.b(0, 0, 16777214, hxb.a(jv).g(), 0L, 0L, 0L, null, baseStyle, null, null, null), null, null,
                false, maxLines, 0, null, null, null, q2a(hxb.a(jv).b()), decoration, jv,
                dirty shr 3 and 0xe or (dirty shr 9 and 0x70) or (dirty shl 21 and 0x70000000),
                dirty shl 6 and 0x70000, 15832
            )
        }
        val scope = jv.v()
        if (scope != null) {
            scope.d = ValueInputRestarter(modifier, value, maxLines, decoration, onValueChanged, changed, defaults, 0)
        }
    }

    /**
     * A non-negative signed byte has its high bit clear, so it is a whole varint of 0..127 and
     * takes exactly one byte.
     */
    @JvmStatic
    fun readVarint32(buffer: ByteArray, position: Int, ctx: twc): Int {
        val x = buffer[position]
        if (x.toInt() >= 0) {
            ctx.a = x.toInt()
            return position + 1
        }
        return readVarint32Slow(x.toInt(), buffer, position + 1, ctx)
    }

    @JvmStatic
    fun joinWithColon(label: String, value: String): String {
        return BracketJoiner.join(label, ":", value)
    }

    /**
     * Continues a varint whose first byte x had its high bit set; position points at the second
     * byte. Each byte adds 7 bits, lowest group first. Example: bytes 0x96 0x01 give 0x16 or (1
     * shl 7) = 150, and the returned position is just past 0x01.
     */
    @JvmStatic
    fun readVarint32Slow(x: Int, buffer: ByteArray, position: Int, ctx: twc): Int {
        var pos = position
        var x = x and 0x7f
        var tmp: Int = buffer[pos++].toInt()
        if (tmp >= 0) {
            ctx.a = x or (tmp shl 7)
            return pos
        }
        x = x or (tmp and 0x7f shl 7)
        tmp = buffer[pos++].toInt()
        if (tmp >= 0) {
            ctx.a = x or (tmp shl 14)
            return pos
        }
        x = x or (tmp and 0x7f shl 14)
        tmp = buffer[pos++].toInt()
        if (tmp >= 0) {
            ctx.a = x or (tmp shl 21)
            return pos
        }
        x = x or (tmp and 0x7f shl 21)
        tmp = buffer[pos++].toInt()
        if (tmp >= 0) {
            ctx.a = x or (tmp shl 28)
            return pos
        }
        // Shifting by 28 keeps only the low 4 bits of this group in an Int, and any further bytes
        // lie beyond 32 bits. This is how a negative value written in ten bytes still comes out as
        // its 32-bit form.
        x = x or (tmp and 0x7f shl 28)
        // Skip the remaining bytes of an over-long varint.
        while (buffer[pos++] < 0) {
        }
        ctx.a = x
        return pos
    }

    @JvmStatic
    fun describeError(throwable: Throwable): List<Any?> {
        // The list always has three entries: code, message and details for a ChannelMessageError,
        // otherwise the class name, toString, and the cause with the stack trace.
        return if (throwable is ChannelMessageError) {
            listOf(
                throwable.code,
                throwable.message,
                throwable.details)
        } else {
            listOf(
                throwable.javaClass.simpleName,
                throwable.toString(),
                "Cause: ${throwable.cause}, Stacktrace: ${Log.getStackTraceString(throwable)}"
            )
        }
    }

    @JvmStatic
    fun readRepeatedVarint(
        tag: Int, buffer: ByteArray,
        position: Int, limit: Int, output: btc, ctx: twc
    ): Int {
        val output2 = output as lsc
        // position starts at the first value, because its tag was read by the caller. Later tags
        // are peeked in the same way as in readRepeatedGroup.
        var pos = readVarint32(buffer, position, ctx)
        output2.i(ctx.a)
        while (pos < limit) {
            val p = readVarint32(buffer, pos, ctx)
            if (tag != ctx.a) {
                break
            }
            pos = readVarint32(buffer, p, ctx)
            output2.i(ctx.a)
        }
        return pos
    }

    @JvmStatic
    @Throws(ExecutionException::class, InterruptedException::class)
    fun awaitTask(task: gla?): Any? {
        vid.k("Must not be called on the main application thread")
        vid.j()
        if (task != null) {
            if (task.n()) {
                return getTaskResult(task)
            }

            val latch = qic()
            val executor = mla.b
            task.g(executor, latch)
            task.e(executor, latch)
            task.a(executor, latch)

            latch.a.await()
            return getTaskResult(task)
        } else throw NullPointerException("Task must not be null")
    }

    /**
     * The result goes to ctx.b, not ctx.a. Each byte adds its low 7 bits at offset 0, 7, 14 and so
     * on, and the loop ends after the first byte with its high bit clear. Example: 0xAC 0x02 gives
     * 0x2C or (2 shl 7) = 300.
     */
    @JvmStatic
    fun readVarint64(buffer: ByteArray, position: Int, ctx: twc): Int {
        var position = position
        var pos = position
        var x = 0L
        var byteVal: Long = buffer[pos++].toLong()
        if (byteVal >= 0) {
            ctx.b = byteVal
            return pos
        } else {
            x = x or (byteVal and 0x7fL)
        }
        var offset = 0
        while (0x80L and byteVal != 0L) {
            byteVal = buffer[pos++].toLong()
            offset += 7
            x = x or ((byteVal and 0x7fL) shl offset)
        }
        ctx.b = x
        position = pos
        return position
    }

    @JvmStatic
    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    fun awaitTaskTimeout(task: gla?, timeout: Long, unit: TimeUnit?): Any? {
        vid.k("Must not be called on the main application thread")
        vid.j()
        if (task != null) {
            // unit is checked before the task's state, so a null unit throws even when the task is
            // already finished.
            if (unit != null) {
                if (task.n()) {
                    return getTaskResult(task)
                }

                val latch = qic()
                val executor = mla.b
                task.g(executor, latch)
                task.e(executor, latch)
                task.a(executor, latch)

                // Wait for the stated duration or until the task is finished
                val inTime = latch.a.await(timeout, unit)
                // A timeout only ends the wait. The task is not cancelled here.
                if (!inTime) {
                    throw TimeoutException("Timed out waiting for Task")
                }
                return getTaskResult(task)
            } else throw NullPointerException("TimeUnit must not be null")
        } else throw NullPointerException("Task must not be null")
    }

    @JvmStatic
    fun parseWithParser(type: Any?, schema: yzc, data: ByteArray, position: Int, limit: Int, tag: Int, ctx: twc): Int {
        // schema must be a tyc, or the cast throws ClassCastException.
        val result = (schema as tyc).t(type, data, position, limit, tag, ctx)
        ctx.c = type
        return result
    }

    @JvmStatic
    fun joinWithColons(prefix: String, middle: String, suffix: String): String {
        return "$prefix:$middle:$suffix"
    }

    @JvmStatic
    @Throws(ytc::class)
    fun readLengthDelimitedField(
        type: Any?, schema: yzc, data: ByteArray, position: Int, limit: Int, ctx: twc
    ): Int {
        var pos = position
        // The first length byte is read inline. Only a byte with the high bit set goes on to
        // readVarint32Slow, which takes that byte as x.
        var length: Int = data[pos++].toInt()
        if (length < 0) {
            pos = readVarint32Slow(length, data, pos, ctx)
            length = ctx.a
        }
        // The length is bounded by limit rather than by the array size, so a nested field cannot
        // run past the end of its parent.
        if (length < 0 || length > limit - pos) {
            throw ytc.d()
        }
        val result = pos + length
        schema.i(type, data, pos, result, ctx)
        ctx.c = type
        return result
    }

    @JvmStatic
    fun submitCallable(callable: Callable<*>, executor: Executor?): gsd {
        // A null executor throws before a task is created, so nothing is queued.
        if (executor != null) {
            val task = gsd()
            executor.execute(hlc(task, callable, 19))
            return task
        } else throw NullPointerException("Executor must not be null")
    }

    @JvmStatic
    fun readLittleEndianLong(buffer: ByteArray, position: Int): Long {
        // This is the same layout over eight bytes. The mask stays a Long so the shift by 56 is
        // not lost. Example: 01 00 00 00 00 00 00 80 gives 0x8000000000000001, a negative Long.
        var result = buffer[position].toLong() and 0xFFL
        result = result or (buffer[position + 1].toLong() and 0xFFL shl 8)
        result = result or (buffer[position + 2].toLong() and 0xFFL shl 16)
        result = result or (buffer[position + 3].toLong() and 0xFFL shl 24)
        result = result or (buffer[position + 4].toLong() and 0xFFL shl 32)
        result = result or (buffer[position + 5].toLong() and 0xFFL shl 40)
        result = result or (buffer[position + 6].toLong() and 0xFFL shl 48)
        result = result or (buffer[position + 7].toLong() and 0xFFL shl 56)
        return result
    }

    /**
     * A null layer gives the other one unchanged. A width or height of -1 means take second's
     * intrinsic size, and failing that first's.
     */
    @JvmStatic
    fun layerDrawables(first: Drawable?, second: Drawable?, width: Int, height: Int): Drawable? {
        if (first == null) return second
        if (second == null) return first
        var effectiveWidth = width
        var effectiveHeight = height

        // Determine the effective dimensions for the secondary drawable.
        if (effectiveWidth == -1) {
            effectiveWidth = second.intrinsicWidth
            if (effectiveWidth == -1) {
                effectiveWidth = first.intrinsicWidth
            }
        }
        if (effectiveHeight == -1) {
            effectiveHeight = second.intrinsicHeight
            if (effectiveHeight == -1) {
                effectiveHeight = first.intrinsicHeight
            }
        }

        // Ensure the dimensions do not exceed the primary drawable's bounds.
        if (effectiveWidth > first.intrinsicWidth || effectiveHeight > first.intrinsicHeight) {
            val desiredAspectRatio = effectiveWidth.toFloat() / effectiveHeight.toFloat()
            if (desiredAspectRatio >= (first.intrinsicWidth.toFloat()) / (first.intrinsicHeight.toFloat())) {
                effectiveWidth = first.intrinsicWidth
                effectiveHeight = (effectiveWidth / desiredAspectRatio).toInt()
            } else {
                effectiveHeight = first.intrinsicHeight
                effectiveWidth = (desiredAspectRatio * effectiveHeight).toInt()
            }
        }
        val toReturn = LayerDrawable(arrayOf<Drawable?>(first, second))
        toReturn.setLayerSize(1, effectiveWidth, effectiveHeight)
        toReturn.setLayerGravity(1, Gravity.CENTER)
        return toReturn
    }

    @JvmStatic
    fun copyUriToFile(resolver: ContentResolver, input: Uri, output: File) {
        // Every failure is swallowed. The output file is opened, and so truncated, even when
        // openInputStream returns null, which leaves an empty file.
        runCatching {
            val iStream = resolver.openInputStream(input)
            iStream.use {
                output.outputStream().use { oStream ->
                    iStream?.copyTo(oStream)
                }
            }
        }
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable?, tint: ColorStateList?, tintMode: PorterDuff.Mode?): Drawable? {
        var drawable = drawable
        if (drawable == null) {
            return null
        }
        if (tint != null) {
            // mutate() gives this drawable its own state, so the mode set next does not reach
            // other drawables loaded from the same resource. A null tint returns the drawable
            // untouched.
            drawable = drawable.mutate()
            if (tintMode != null) {
                w73.i(drawable, tintMode)
            }
        }
        return drawable
    }

    /**
     * Sets are equal by size and containsAll. A set that throws NullPointerException or
     * ClassCastException during the lookup counts as unequal instead of failing the call.
     */
    @JvmStatic
    fun setEquals(set: Set<*>, `object`: Any?): Boolean {
        if (set === `object`) {
            return true
        }
        if (`object` is Set<*>) {
            val o = `object`
            try {
                return (set.size == o.size) && set.containsAll(o)
            } catch (ignored: NullPointerException) {
                return false
            } catch (ignored: ClassCastException) {
                return false
            }
        }
        return false
    }

    /**
     * Filtering an already filtered set unwraps it and combines both predicates in one qb8, so
     * repeated calls do not nest wrappers. A SortedSet input gets a qm9, and any other set gets a
     * pm9.
     */
    @JvmStatic
    fun filterSet(set: Set<*>, predicate: kq2): pm9 {
        if (set is SortedSet<*>) {
            val result: qm9
            if (set is pm9) {
                val filterPredicate = set.b
                java.util.Objects.requireNonNull(filterPredicate)
                val combined = qb8(Arrays.asList<pb8>(filterPredicate, predicate))
                result = qm9(set.a as SortedSet<*>, combined)
            } else {
                result = qm9(java.util.Objects.requireNonNull(set), predicate)
            }
            return result
        }
        if (set is pm9) {
            val filterPredicate = set.b
            java.util.Objects.requireNonNull(filterPredicate)
            val combined = qb8(Arrays.asList<pb8>(filterPredicate, predicate))
            return pm9(set.a as Set<*>, combined)
        }
        return pm9(set, predicate)
    }

    @JvmStatic
    fun failedTask(exception: Exception): gsd {
        val task = gsd()
        task.s(exception)
        return task
    }

    @JvmStatic
    fun completedTask(data: Any?): gsd {
        val task = gsd()
        task.t(data)
        return task
    }

    /**
     * Returns set itself when state_checked appears before the first 0. Otherwise a copy is made,
     * with the first 0 replaced or, if there is none, with state_checked added at the end; the
     * input array is never written. Example: [a, 0, 0] gives [a, state_checked, 0].
     */
    @JvmStatic
    fun withCheckedState(set: IntArray): IntArray {
        for (i in set.indices) {
            val state = set[i]
            if (state == android.R.attr.state_checked) {
                return set
            }
            if (state == 0) {
                val newSet = set.clone()
                newSet[i] = android.R.attr.state_checked
                return newSet
            }
        }

        // Add the "checked" state to the end of the set.
        val newSet = Arrays.copyOf(set, set.size + 1)
        newSet[set.size] = android.R.attr.state_checked
        return newSet
    }

    @JvmStatic
    fun drawableColorStateList(drawable: Drawable?): ColorStateList? {
        // Only a ColorDrawable, or from API 29 a ColorStateListDrawable, gives a list. Anything
        // else, including null, gives null.
        if (drawable is ColorDrawable) {
            return ColorStateList.valueOf(drawable.color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable) {
            return drawable.colorStateList
        }
        return null
    }

    @JvmStatic
    fun reflectFilePath(fileFromPicker: Class<*>, result: Any?): String? {
        return try {
            // Below API 30 the result's getPath() is used, and from API 30 its getDirectory(). Any
            // reflection failure gives null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                fileFromPicker.getMethod("getPath").invoke(result) as String?
            } else {
                val dir = fileFromPicker.getMethod("getDirectory").invoke(result) as File?
                if (dir != null) {
                    dir.path
                } else null
            }
        } catch (ex: Exception) {
            null
        }
    }

    @JvmStatic
    fun getFileName(activity: Activity, uri: Uri): String? {
        var result: String? = null
        try {
            if (uri.scheme!! == "content") {
                val projection = arrayOf(MediaStore.Audio.Media.DISPLAY_NAME)
                val cursor = activity.contentResolver.query(uri, projection, null, null, null)
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                            result = cursor.getString(columnIndex)
                        }
                    } catch (e: Throwable) {
                        cursor.close()
                        throw e
                    }
                }
                cursor!!.close()
            }
            // Falls back to the last segment of uri.path; for example
            // "/storage/emulated/0/doc.pdf" gives "doc.pdf". Failures are logged, and the name
            // found so far is returned, possibly null.
            if (result == null) {
                result = uri.path
                val cut = result!!.lastIndexOf('/')
                if (cut != -1) {
                    result = result!!.substring(cut + 1)
                }
            }
        } catch (exception: Exception) {
            Log.e("FilePickerUtils", "Failed to handle file name: ${exception.toString()}")
        }
        return result
    }

    /**
     * Both x and y of every control point must lie in 0..1. A value that does not parse throws
     * NumberFormatException.
     */
    @JvmStatic
    fun parseControlPoint(index: Int, values: Array<String>): Float {
        val parsedFloat = values[index].toFloat()
        require(!(parsedFloat < 0 || parsedFloat > 1)) { "Motion easing control point value must be between 0 and 1; instead got: $parsedFloat" }
        return parsedFloat
    }

    @JvmStatic
    fun isAtLeastOne(x: Int): Boolean {
        return x >= 1
    }

    @JvmStatic
    fun isAtLeastTwo(x: Int): Boolean {
        return x >= 2
    }

    /**
     * The hash is the sum of the element hashes, with null counting as 0, as in the Set.hashCode
     * contract. This keeps it consistent with setEquals, and overflow simply wraps.
     */
    @JvmStatic
    fun hashCodeOfSet(set: Set<*>): Int {
        var hashCode = 0
        for (elem in set) {
            hashCode += elem?.hashCode() ?: 0
        }
        return hashCode
    }

    @JvmStatic
    fun unionOf(set1: uf5, set2: uf5): om9 {
        zid.r(set1, "set1")
        zid.r(set2, "set2")
        return om9(set1, set2)
    }

    /**
     * Both the "name(" prefix and a closing ')' are needed. "path(M 0,0 L 1,1)" matches "path",
     * but "path" alone does not.
     */
    @JvmStatic
    fun isFunctionCall(string: String, functionName: String): Boolean {
        return string.startsWith("$functionName(") && string.endsWith(")")
    }

    /** Logs a debugging message in FIAM logs.  */
    @JvmStatic
    fun logDebug(message: String?) {
        // Android's default level for a tag is INFO, so these lines appear only after the level of
        // FIAM.Display is lowered. A null message throws only when DEBUG is loggable.
        if (Log.isLoggable("FIAM.Display", Log.DEBUG)) {
            Log.d("FIAM.Display", message!!)
        }
    }
}

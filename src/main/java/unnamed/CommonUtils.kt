/*
 * Groups unrelated static helpers that share no mutable state and need no call order. Log output
 * goes through one fixed tag, and only error messages skip the Log.isLoggable check. Theme lookups
 * turn attributes into integers or motion interpolators, and the easing parser accepts
 * cubic-bezier(...) and path(...) strings. Play services Task helpers wrap values, combine tasks
 * and block on them. The rest covers set contracts, lenient string templating, drawable layering
 * and tinting, content URI file handling and two themed Compose text widgets.
 */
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.PathParser
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.math.MathUtils
import androidx.core.view.animation.PathInterpolatorCompat
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import com.google.android.material.resources.MaterialAttributes
import com.google.common.base.Preconditions as GuavaPreconditions
import com.google.common.base.Predicate
import com.google.common.collect.Sets
import com.google.gson.JsonElement
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonWriter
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
        // Goes through logDebug, so it prints only when debug logging is enabled for the
        // FIAM.Display tag.
        logDebug("$tag: $value")
    }

    @JvmStatic
    fun logFloatPair(tag: String?, a: Float, b: Float) {
        logDebug("$tag: ($a, $b)")
    }

    @JvmStatic
    fun logError(message: String?) {
        // Written unconditionally, unlike logInfo and logDebug, which check Log.isLoggable first;
        // a null message throws from the !! operator.
        Log.e("FIAM.Display", message!!)
    }

    @JvmStatic
    fun logInfo(message: String?) {
        // Android's default threshold for a tag is INFO, so this normally prints unless the tag's
        // level has been raised.
        if (Log.isLoggable("FIAM.Display", Log.INFO)) {
            Log.i("FIAM.Display", message!!)
        }
    }

    /**
     * Returns null when there is nothing to change: below API 31, with an undefined or zero
     * fontWeightAdjustment, or with no typeface. Example: weight 400 with adjustment 300 asks for
     * 700, which is passed to MathUtils.clamp with the bounds 1 and 1000.
     */
    @JvmStatic
    fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
        return if (Build.VERSION.SDK_INT >= 31 &&
            configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED &&
            configuration.fontWeightAdjustment != 0 && typeface != null
        ) {
            val weight = typeface.weight
            // Example of the upper bound: weight 900 with adjustment 300 asks for 1200, which the
            // clamp brings down to 1000.
            val newWeight = MathUtils.clamp(
                configuration.fontWeightAdjustment + weight, 1, 1000
            )
            // This Typeface.create overload takes an explicit weight and italic flag, so the
            // italic setting of the original typeface is carried over.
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
        // Runs before measure(), so this logs the size left over from the view's previous measure
        // pass.
        CommonUtils.logFloatPair("\tdesired (w,h)", v.measuredWidth.toFloat(), v.measuredHeight.toFloat())
        var availableWidth = availableWidth
        var availableHeight = availableHeight
        // A GONE view is measured against a size of 0, so under AT_MOST or EXACTLY it ends up with
        // zero size.
        if (v.visibility == View.GONE) {
            availableWidth = 0
            availableHeight = 0
        }
        // Each spec packs the size and the mode into one int, the form View.measure expects.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, widthSpecMode)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, heightSpecMode)
        v.measure(widthMeasureSpec, heightMeasureSpec)
        CommonUtils.logFloatPair("\tactual (w,h)", v.measuredWidth.toFloat(), v.measuredHeight.toFloat())
    }

    @JvmStatic
    fun measureViewUnspecified(v: View, availableWidth: Int, availableHeight: Int) {
        // Both dimensions use AT_MOST, so the view may take up to the given width and height but
        // no more.
        measureView(v, availableWidth, availableHeight, View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST)
    }

    @JvmStatic
    fun newIdentitySet(): MutableSet<Any?> {
        // Membership uses === and identityHashCode instead of equals, so two equal but distinct
        // objects are both kept.
        return Collections.newSetFromMap(IdentityHashMap())
    }

    @JvmStatic
    fun resolveThemeInt(context: Context, attrResId: Int, fallbackColor: Int): Int {
        // Only a decimal integer value is accepted; any other type, such as a color or a hex
        // integer, returns the fallback even when the attribute exists.
        val value = MaterialAttributes.resolve(context, attrResId)
        return if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
            // Resource was found, return value.
            value.data
        } else {
            // Resource was not found or is not an integer. Return fallback value.
            fallbackColor
        }
    }

    @JvmStatic
    fun resolveMotionEasing(context: Context, attrResId: Int, fallbackEasing: Interpolator?): TimeInterpolator? {
        val easingValue = TypedValue()
        // resolveAttribute with resolveRefs true follows references; an attribute the theme does
        // not define returns the fallback unchanged.
        if (!context.theme.resolveAttribute(attrResId, easingValue, true)) {
            return fallbackEasing
        }
        require(easingValue.type == TypedValue.TYPE_STRING) {
            ("Motion easing theme attribute must be an @interpolator resource for "
                    + "?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* "
                    + "attributes.")
        }
        val easingString = easingValue.string.toString()
        // A string that is neither a cubic-bezier(...) call nor a path(...) call is loaded as an
        // interpolator resource through its resourceId.
        if (!CommonUtils.isFunctionCall(easingString, "cubic-bezier") && !CommonUtils.isFunctionCall(
                easingString,
                "path"
            )
        ) {
            return AnimationUtils.loadInterpolator(context, easingValue.resourceId)
        }
        val result: Interpolator
        if (CommonUtils.isFunctionCall(easingString, "cubic-bezier")) {
            // Index 13 skips "cubic-bezier(" and the final character drops ")". Example:
            // "cubic-bezier(0.2, 0, 0, 1)" splits on commas into four values.
            val values = easingString.substring(13, easingString.length - 1).split(",").toTypedArray()
            require(values.size == 4) {
                "Motion easing theme attribute must have 4 control points if using bezier curve format; " +
                        "instead got: " + values.size
            }
            // The four values are passed in order as x1, y1, x2, y2 of the two bezier control
            // points, and each must lie in 0..1.
            result =
                PathInterpolatorCompat.create(
                    parseControlPoint(0, values),
                    parseControlPoint(1, values),
                    parseControlPoint(2, values),
                    parseControlPoint(3, values)
                )
        } else {
            require(CommonUtils.isFunctionCall(easingString, "path")) { "Invalid motion easing type: $easingString" }
            // Index 5 skips "path(" and the last character drops ")", leaving SVG path data that
            // PathParser turns into a Path for the interpolator.
            result = PathInterpolatorCompat.create(PathParser.createPathFromPathData(easingString.substring(5, easingString.length - 1)))
        }
        return result
    }

    /**
     * The three message helpers pass their arguments unchanged to ToastUtils.
     */
    @JvmStatic
    fun showStyledMessage(context: Context?, message: CharSequence?, style: ToastStyle) = ToastUtils.showStyledMessage(context, message, style)

    @JvmStatic
    fun showDefaultMessageRes(context: Context?, resId: Int) = ToastUtils.showDefaultMessageRes(context, resId)

    @JvmStatic
    fun showDefaultMessage(context: Context?, message: CharSequence?) = ToastUtils.showDefaultMessage(context, message)

    @JvmStatic
    fun allTasks(tasks: List<Task<*>?>?): Task<Void?> {
        // A null or empty list gives a task that has already completed with a null result.
        if (tasks == null || tasks.isEmpty()) return CommonUtils.completedTask(null)
        // Every element is checked before anything is combined, so one null entry throws
        // NullPointerException and no combined task is created.
        for (task in tasks) {
            if (task == null) {
                throw NullPointerException("null tasks are not accepted")
            }
        }
        // The combined task succeeds when all tasks succeed and fails if any of them fails.
        return Tasks.whenAll(tasks)
    }

    @JvmStatic
    fun whenAllTasks(vararg tasks: Task<*>): Task<List<Task<*>>> {
        if (tasks.isEmpty()) {
            return CommonUtils.completedTask(
                Collections.emptyList<Task<*>>()
            )
        }
        val collection = Arrays.asList(*tasks)
        val executor = TaskExecutors.MAIN_THREAD
        return if (!collection.isEmpty()) {
            // continueWithTask runs whether or not the combined task succeeded, and the lambda
            // ignores that outcome. The returned task therefore succeeds with a copy of the input
            // tasks, in order, even when some failed, and callers must check each task themselves.
            allTasks(collection).continueWithTask(executor) { Tasks.forResult(ArrayList<Task<*>>(collection)) }
        } else {
            CommonUtils.completedTask(Collections.emptyList<Task<*>>())
        }
    }

    @JvmStatic
    fun writeMessage(message: JsonElement, output: JsonWriter) {
        // Gson's JSON_ELEMENT adapter writes the whole tree through the writer; the caller owns
        // the writer and must flush or close it.
        TypeAdapters.JSON_ELEMENT.write(output, message)
    }

    /** Maps a zero-based index to its value among 1, 2 and 3; unknown indexes give 1. */
    @JvmStatic
    fun valueForOrdinal(index: Int): Int {
        val values = intArrayOf(1, 2, 3)
        for (value in values) {
            // The ordinal is the value minus one, so index 2 matches value 3.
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
    @Throws(ExecutionException::class)
    fun getTaskResult(task: Task<*>): Any? {
        // Does not wait, so the task must already be complete. An unfinished task is neither
        // successful nor canceled, and it falls through to ExecutionException.
        if (task.isSuccessful) {
            return task.result
        }
        if (task.isCanceled) {
            throw CancellationException("Task is already canceled")
        }
        throw ExecutionException(task.exception)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun formatTemplate(template: String, vararg args: Any?): String {
        // Warnings are logged to the logger named after Guava's Strings class, under the method
        // name lenientToString.
        val outerClassName = "com.google.common.base.Strings"
        for (i in args.indices) {
            val arg = args[i]
            (args as Array<Any?>)[i] = if (arg == null) {
                "null"
            } else {
                // If toString throws, the exception is logged and a placeholder such as "<Foo@1a2b
                // threw IllegalStateException>" is used, so formatting never fails because of an
                // argument.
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
            // Only the literal "%s" counts as a placeholder. Example: ("%s of %s", 1, 2, 3) gives
            // "1 of 2" here, and the extra argument is added below as " [3]". If there are fewer
            // arguments than placeholders, the unused "%s" stay in the text.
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

    @JvmStatic
    fun newUnmodifiableSet(elements: Array<Any?>): Set<Any?> {
        // A null element throws NullPointerException and a repeated element throws
        // IllegalArgumentException. The returned set is an unmodifiable view over a private
        // HashSet, so its iteration order is HashSet order, not array order.
        val set: MutableSet<Any?> = HashSet(elements.size)
        for (e in elements) {
            java.util.Objects.requireNonNull(e)
            require(set.add(e)) { "duplicate element: $e" }
        }
        return Collections.unmodifiableSet(set)
    }

    /** Text in one style, ellipsized after maxLines; color and style default to the app theme's. */
    @Composable
    @JvmStatic
    fun displayText(
        text: String, modifier: Modifier? = Modifier, maxLines: Int = Int.MAX_VALUE, color: Color = AppTheme.colors.onBackground,
        style: TextStyle? = AppTheme.typography.body, decoration: TextDecoration? = TextDecoration.None, align: TextAlign? = null,
    ) {
        // A null modifier becomes the empty Modifier and a null style becomes
        // LocalTextStyle.current; color is passed positionally as Text's color parameter.
        Text(
            text, modifier ?: Modifier, color, textDecoration = decoration, textAlign = align,
            overflow = TextOverflow.Ellipsis, maxLines = maxLines, style = style ?: LocalTextStyle.current,
        )
    }

    /** A text field padded 16dp at the sides, in the theme's text colour with its cursor colour. */
    @Composable
    @JvmStatic
    fun valueInput(
        modifier: Modifier,
        value: TextFieldValue,
        maxLines: Int = Int.MAX_VALUE,
        decorationBox: (@Composable (innerTextField: @Composable () -> Unit) -> Unit)? = null,
        onValueChanged: (TextFieldValue) -> Unit,
    ) {
        val paddedModifier = modifier.padding(horizontal = 16.dp)
        val baseStyle = AppTheme.typography.caption
        // With no decorationBox, the inner field is drawn on its own with no decoration around it.
        BasicTextField(
            value, onValueChanged, paddedModifier, textStyle = baseStyle.copy(color = AppTheme.colors.onBackground),
            maxLines = maxLines, cursorBrush = SolidColor(AppTheme.colors.primary),
            decorationBox = decorationBox ?: { innerTextField -> innerTextField() },
        )
    }

    @JvmStatic
    fun joinWithColon(label: String, value: String): String {
        return "$label:$value"
    }

    @JvmStatic
    fun describeError(throwable: Throwable): List<Any?> {
        // The list always has three entries: code, message and details for a CodedException2,
        // otherwise the class name, toString, and the cause with the stack trace.
        return if (throwable is CodedException2) {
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
    @Throws(ExecutionException::class, InterruptedException::class)
    fun awaitTask(task: Task<*>?): Any? {
        // Both checks throw before the task is examined, so calling from the main thread or the
        // Google API handler thread fails even with a null task. Tasks.await blocks, and it throws
        // ExecutionException if the task failed.
        Preconditions.checkNotMainThread("Must not be called on the main application thread")
        Preconditions.checkNotGoogleApiHandlerThread()
        if (task != null) {
            return Tasks.await(task)
        } else throw NullPointerException("Task must not be null")
    }

    @JvmStatic
    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    fun awaitTaskTimeout(task: Task<*>?, timeout: Long, unit: TimeUnit?): Any? {
        Preconditions.checkNotMainThread("Must not be called on the main application thread")
        Preconditions.checkNotGoogleApiHandlerThread()
        if (task != null) {
            if (unit != null) {
                // Throws TimeoutException if the task has not completed within timeout units.
                return Tasks.await(task, timeout, unit)
            } else throw NullPointerException("TimeUnit must not be null")
        } else throw NullPointerException("Task must not be null")
    }

    @JvmStatic
    fun joinWithColons(prefix: String, middle: String, suffix: String): String {
        return "$prefix:$middle:$suffix"
    }

    @JvmStatic
    fun submitCallable(callable: Callable<*>, executor: Executor?): Task<*> {
        if (executor != null) {
            // The callable runs on the given executor, and any exception it throws becomes the
            // failure of the returned task.
            return Tasks.call(executor, callable)
        } else throw NullPointerException("Executor must not be null")
    }

    @JvmStatic
    fun layerDrawables(first: Drawable?, second: Drawable?, width: Int, height: Int): Drawable? {
        // When either drawable is null the other one is returned, so two nulls give null. A width
        // or height of -1 means "take it from the drawables".
        if (first == null) return second
        if (second == null) return first
        var effectiveWidth = width
        var effectiveHeight = height

        // Determine the effective dimensions for the secondary drawable.
        if (effectiveWidth == -1) {
            // The size of the second drawable comes first; if it has no intrinsic size (-1), the
            // first drawable's size is used.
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
            // The second layer is scaled down to fit inside the first while keeping its aspect
            // ratio. Example: first 100x100 and second 200x100 give ratio 2, which is at least 1,
            // so the layer becomes 100x50. A second of 50x200 gives ratio 0.25, so it becomes
            // 25x100.
            if (desiredAspectRatio >= (first.intrinsicWidth.toFloat()) / (first.intrinsicHeight.toFloat())) {
                effectiveWidth = first.intrinsicWidth
                effectiveHeight = (effectiveWidth / desiredAspectRatio).toInt()
            } else {
                effectiveHeight = first.intrinsicHeight
                effectiveWidth = (desiredAspectRatio * effectiveHeight).toInt()
            }
        }
        val toReturn = LayerDrawable(arrayOf<Drawable?>(first, second))
        // Layer 1 is the second drawable; it is sized and centered over layer 0, which fills the
        // bounds.
        toReturn.setLayerSize(1, effectiveWidth, effectiveHeight)
        toReturn.setLayerGravity(1, Gravity.CENTER)
        return toReturn
    }

    @JvmStatic
    fun copyUriToFile(resolver: ContentResolver, input: Uri, output: File): Boolean {
        // False when the source cannot be opened or read. The output file is opened, and so
        // truncated, only once the source is open, and is deleted when the copy breaks off.
        val iStream = runCatching { resolver.openInputStream(input) }.getOrNull() ?: return false
        return runCatching {
            // use closes both streams, the output first, even when copyTo throws, so no descriptor
            // is left open on failure.
            iStream.use {
                output.outputStream().use { oStream ->
                    iStream.copyTo(oStream)
                }
            }
        }.onFailure { output.delete() }.isSuccess
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable?, tint: ColorStateList?, tintMode: PorterDuff.Mode?): Drawable? {
        var drawable = drawable
        if (drawable == null) {
            return null
        }
        if (tint != null) {
            // mutate() gives this drawable its own state, so the tint and mode set next do not reach
            // other drawables loaded from the same resource. A null tint returns the drawable
            // untouched.
            drawable = drawable.mutate()
            DrawableCompat.setTintList(drawable, tint)
            if (tintMode != null) {
                // A null mode leaves the drawable's existing tint mode in place.
                DrawableCompat.setTintMode(drawable, tintMode)
            }
        }
        return drawable
    }

    @JvmStatic
    fun setEquals(set: Set<*>, `object`: Any?): Boolean {
        // Equal means same size and every element of the other set is contained. Example: {1, 2}
        // equals {2, 1}.
        if (set === `object`) {
            return true
        }
        if (`object` is Set<*>) {
            // A set that rejects nulls or foreign element types may throw from containsAll, and
            // that counts as not equal instead of being passed on.
            try {
                return (set.size == `object`.size) && set.containsAll(`object`)
            } catch (ignored: NullPointerException) {
                return false
            } catch (ignored: ClassCastException) {
                return false
            }
        }
        return false
    }

    /**
     * Filtering an already filtered set unwraps it and combines both predicates, so repeated calls
     * do not nest wrappers. A SortedSet input gives a SortedSet.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun filterSet(set: Set<*>, predicate: Predicate<Any?>): Set<Any?> {
        // The result is a live view: later changes to set show through it, and adding an element
        // the predicate rejects throws IllegalArgumentException.
        return Sets.filter(set as Set<Any?>, predicate)
    }

    @JvmStatic
    fun failedTask(exception: Exception): Task<Any?> {
        // The task has already failed with exception, so listeners added later still see the
        // failure.
        return Tasks.forException(exception)
    }

    @JvmStatic
    fun <T> completedTask(data: T): Task<T> {
        return Tasks.forResult(data)
    }

    @JvmStatic
    fun withCheckedState(set: IntArray): IntArray {
        // The input array is never changed: it is returned as it is when it already holds
        // state_checked, otherwise a copy is made. A 0 entry is treated as a free slot, so [a, 0]
        // becomes [a, checked] and [a, b] becomes [a, b, checked].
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
        // A null drawable, or any other drawable type, gives null; ColorStateListDrawable exists
        // only from API 29.
        if (drawable is ColorDrawable) {
            return ColorStateList.valueOf(drawable.color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable) {
            return drawable.colorStateList
        }
        return null
    }

    @JvmStatic
    fun reflectFilePath(fileFromPicker: Class<*>, result: Any?): String? {
        // Any reflection failure, such as a missing method, a failed cast or an exception thrown
        // inside the call, results in null.
        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                fileFromPicker.getMethod("getPath").invoke(result) as String?
            } else {
                // From API 30 on, getDirectory() returns a File, and its path string is returned.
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
            // Only content URIs are queried for a display name; other schemes go straight to the
            // path fallback below.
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
                        // The cursor is closed before the exception is rethrown; on the normal
                        // path it is closed after this block.
                        cursor.close()
                        throw e
                    }
                }
                cursor!!.close()
            }
            if (result == null) {
                // The fallback keeps the last path segment. Example: "/sdcard/a/b.mp3" gives
                // "b.mp3", and a path with no '/' is kept whole.
                result = uri.path
                val cut = result!!.lastIndexOf('/')
                if (cut != -1) {
                    result = result!!.substring(cut + 1)
                }
            }
        } catch (exception: Exception) {
            // Every exception is logged and swallowed, and whatever result was set so far,
            // possibly null, is returned.
            Log.e("FilePickerUtils", "Failed to handle file name: ${exception.toString()}")
        }
        return result
    }

    @JvmStatic
    fun parseControlPoint(index: Int, values: Array<String>): Float {
        // Non-numeric text throws NumberFormatException. The range check is inclusive, so 0 and 1
        // pass and 1.2 is rejected.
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

    @JvmStatic
    fun hashCodeOfSet(set: Set<*>): Int {
        // Adds the element hashes with null counted as 0, following the Set.hashCode contract, so
        // equal sets of different classes hash alike; int overflow wraps.
        var hashCode = 0
        for (elem in set) {
            hashCode += elem?.hashCode() ?: 0
        }
        return hashCode
    }

    @JvmStatic
    fun unionOf(set1: Set<Any?>, set2: Set<Any?>): Sets.SetView<Any?> {
        GuavaPreconditions.checkNotNull(set1, "set1")
        GuavaPreconditions.checkNotNull(set2, "set2")
        // Sets.union returns an unmodifiable live view that copies nothing; it iterates set1, then
        // the elements of set2 that are not in set1.
        return Sets.union(set1, set2)
    }

    @JvmStatic
    fun isFunctionCall(string: String, functionName: String): Boolean {
        // The name must be followed directly by "(", so "path(M0 0)" matches "path" and "pathx(1)"
        // does not. The arguments themselves are not checked.
        return string.startsWith("$functionName(") && string.endsWith(")")
    }

    /** Logs a debugging message in FIAM logs.  */
    @JvmStatic
    fun logDebug(message: String?) {
        // DEBUG is below the default INFO threshold, so these messages appear only after the tag's
        // level is lowered to DEBUG, for example with setprop log.tag.FIAM.Display DEBUG.
        if (Log.isLoggable("FIAM.Display", Log.DEBUG)) {
            Log.d("FIAM.Display", message!!)
        }
    }
}

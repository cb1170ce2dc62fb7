/*
 * Runs one of several unrelated small bodies picked by caseId, each casting target to the type it
 * needs. A caseId paired with the wrong target therefore fails with ClassCastException. Values 0
 * to 28 have their own branches, and any other value scans a TextFieldValue for line breaks. Most
 * branches are a short chain: fetching a system service or ViewModel, building a Retrofit service
 * or route string, posting an event or resuming a continuation. Case 10 decodes an image stream
 * into a DecodeResult through a bounds pass, an optional EXIF read, a choice of sample size and
 * density, a full decode and an optional flip or rotation.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.window.PopupLayout
import androidx.exifinterface.media.ExifInterface
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView
import com.rennovel.base.tedit.model.Element
import com.rennovel.foundation.log.Log
import com.rennovel.teleprompter.standalone.TeleprompterMatchActivity
import com.rennovel.vlogger.android.FlutterRouterPath
import com.rennovel.vlogger.android.activity.VideoPlayerActivity
import com.rennovel.vlogger.android.bi.RateAccuracyResult
import java.util.Locale
import java.util.Objects
import kotlin.math.roundToInt
import androidx.compose.ui.text.input.TextFieldValue
import okio.buffer
import coil.size.Size
import coil.decode.DecodeResult
import coil.decode.ResourceMetadata
import com.squareup.moshi.Moshi
import kotlin.coroutines.Continuation
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Several merged lambdas in one class; [caseId] selects which body runs on [target].
 */
class DispatchLambda3(val target: Any?, val caseId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseId) {
            0 -> { val s = (target as fua).d; return wv5(s) }
            1 -> { return (target as zi5).a.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
            // The false argument creates the connection as a non-full editor.
            2 -> { return BaseInputConnection((target as nta).a, false) }
            3 -> {
                val s = target as qn9
                // Returns null when s.c.value.a equals aw9.c or aw9.e accepts it; otherwise
                // returns s.a.b applied to that value, which is read from s.c.value again.
                return if (s.c.value.a == aw9.c || aw9.e(s.c.value.a)) null else s.a.b(
                    s.c.value.a
                )
            }
            4 -> {
                val s = target as PopupLayout
                // True only when PopupLayout.i(s) and popupContentSize are both non-null.
                return PopupLayout.i(s) != null && s.popupContentSize != null
            }
            5 -> {
                val s1 = target as tu9
                val path = s1.a.invoke()
                val identifier = path.absolutePath
                // Locking tu9.k makes the check and the add one step, so two threads with the same
                // absolute path cannot both pass. A second registration of a path throws
                // IllegalStateException from check and leaves tu9.j unchanged.
                synchronized(tu9.k) {
                    check(
                        !tu9.j.contains(
                            identifier
                        )
                    ) {
                        "There are multiple DataStores active for the same file: $path. You should " +
                                "either maintain your DataStore as a singleton or confirm that there is " +
                                "no two DataStore's active on the same file (by confirming that the scope " +
                                "is cancelled)."
                    }
                    tu9.j.add(identifier)
                }
                return path
            }
            6 -> {
                val s = target as CombinedLiveData
                s.b = null
                return Unit
            }
            7 -> {
                val s1 = target as ViewModelStoreOwner
                val s2 = w79()
                return of(s1, s2).o(
                    y79::class.java,
                    "androidx.lifecycle.internal.SavedStateHandlesVM"
                )
            }
            8 -> return sc7()
            9 -> return (target as DefaultLambdaHolder).s.value
            // The first decode runs with inJustDecodeBounds set, so it fills outWidth, outHeight,
            // outMimeType and outConfig without allocating pixels. The full decode then uses sizes
            // derived from those values.
            10 -> {
                val bitmapOptions = BitmapFactory.Options()
                val s = target as ks0
                val source = s.a
                val byteSourceHolder = hs0(source.i())
                // Okio's peek reads ahead without consuming, so the bounds pass, the EXIF read and
                // the final decode all start at the first byte.
                val asByteSource = byteSourceHolder.buffer()
                bitmapOptions.inJustDecodeBounds = true
                BitmapFactory.decodeStream(asByteSource.peek().h4(), null, bitmapOptions)
                // After each pass over the stream, a non-null byteSourceHolder.c is rethrown as
                // is, so decoding stops at the first pass that left one set.
                var error = byteSourceHolder.c as Exception?
                if (error != null) {
                    throw error
                }
                bitmapOptions.inJustDecodeBounds = false
                val mimeType = bitmapOptions.outMimeType
                val exifMimeTypes = vn3.a
                // Under RESPECT_PERFORMANCE, EXIF is read only for a mime type listed in vn3.a;
                // IGNORE never reads it; RESPECT_ALL always does. A null mime type under
                // RESPECT_PERFORMANCE therefore yields nn3.c.
                val exifOrientation = run l1@{
                    val useExif = run l2@{
                        when (s.d.name) {
                            "RESPECT_PERFORMANCE" -> if (mimeType == null || !exifMimeTypes.contains(
                                    mimeType
                                )
                            ) {
                                return@l2 false
                            }

                            "IGNORE" -> return@l2 false
                            "RESPECT_ALL" -> {}
                            else -> throw NoWhenBranchMatchedException()
                        }
                        return@l2 true
                    }
                    if (!useExif) return@l1 nn3.c
                    val exifStream = qn3(asByteSource.peek().h4())
                    val exifInterface = ExifInterface(exifStream)
                    val flipped = exifInterface.isFlipped()
                    val rotation = exifInterface.rotationDegrees
                    nn3(rotation, flipped)
                }
                error = byteSourceHolder.c as Exception?
                if (error != null) {
                    throw error
                }
                bitmapOptions.inMutable = false
                val options = s.b
                val colorSpace = options.c
                if (colorSpace != null) {
                    bitmapOptions.inPreferredColorSpace = colorSpace
                }
                bitmapOptions.inPremultiplied = options.h
                var config = options.b
                val rotation = exifOrientation.b
                val flipped = exifOrientation.a
                // A flip or rotation is redrawn later on a software Canvas, so a null or HARDWARE
                // config is replaced with ARGB_8888.
                if ((flipped || rotation > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // When options.g is set, a JPEG target drops from ARGB_8888 to RGB_565, since JPEG
                // carries no alpha.
                if (options.g && config == Bitmap.Config.ARGB_8888 && bitmapOptions.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                // RGBA_F16 is kept when the bounds pass reported it and the requested config is
                // not HARDWARE.
                bitmapOptions.inPreferredConfig = if (bitmapOptions.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }
                val source1 = source.e()
                val size = options.d
                // Only a resource source with size Size.ORIGINAL uses its own density. Every other case samples
                // and scales toward the requested size.
                val sourceMetadata =
                    if (source1 is ResourceMetadata && size == Size.ORIGINAL) source1 else null
                val context = options.a
                val unscaledWidth: Int
                val unscaledHeight: Int
                // For a resource at original size, nothing is sampled and the platform scales from
                // the resource density to the screen density.
                if (sourceMetadata != null) {
                    bitmapOptions.inSampleSize = 1
                    bitmapOptions.inScaled = true
                    bitmapOptions.inDensity = sourceMetadata.density
                    bitmapOptions.inTargetDensity =
                        context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = bitmapOptions.outWidth
                    if (outWidth > 0) {
                        val outHeight = bitmapOptions.outHeight
                        if (outHeight > 0) {
                            // A quarter turn swaps the dimensions, so the target size is compared
                            // with the image as it will be shown.
                            if (rotation == 90 || rotation == 270) {
                                unscaledWidth = outHeight
                                unscaledHeight = outWidth
                            } else {
                                unscaledWidth = outWidth
                                unscaledHeight = outHeight
                            }
                            val scaleMode = options.e
                            val dstWidth =
                                if (size == Size.ORIGINAL) unscaledWidth else p.d(size.a, scaleMode)
                            val dstHeight =
                                if (size == Size.ORIGINAL) unscaledHeight else p.d(size.b, scaleMode)
                            // For example, 4000x3000 toward 1000x1000 gives 4 and highestOneBit(3)
                            // = 2. Mapping 1 takes 2 and mapping 2 takes 4. A source smaller than
                            // the target gives 0, which is raised to 1 below.
                            val widthSampleSize = Integer.highestOneBit(unscaledWidth / dstWidth)
                            val heightSampleSize = Integer.highestOneBit(unscaledHeight / dstHeight)
                            val scaleMapping = qi2.`$EnumSwitchMapping$0`
                            val sampleSize = when (scaleMapping[scaleMode.ordinal]) {
                                1 -> minOf(widthSampleSize, heightSampleSize)
                                2 -> maxOf(widthSampleSize, heightSampleSize)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            bitmapOptions.inSampleSize = sampleSize.coerceAtLeast(1)
                            // Continuing the example, sample 2 gives 1000/2000 = 0.5 and 1000/1500
                            // ≈ 0.667, and mapping 1 keeps 0.667. Sample 4 gives 1.0 and 1.333,
                            // and mapping 2 keeps 1.0, so nothing is scaled.
                            val widthScale = dstWidth / (unscaledWidth.toDouble() / bitmapOptions.inSampleSize)
                            val heightScale = dstHeight / (unscaledHeight.toDouble() / bitmapOptions.inSampleSize)
                            var scale = when (scaleMapping[scaleMode.ordinal]) {
                                1 -> maxOf(widthScale, heightScale)
                                2 -> minOf(widthScale, heightScale)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // When options.f is set, scale is capped at 1, so the image is never
                            // enlarged.
                            if (options.f) {
                                scale = scale.coerceAtMost(1.0)
                            }
                            bitmapOptions.inScaled = scale != 1.0
                            if (bitmapOptions.inScaled) {
                                // The scale becomes the ratio inTargetDensity / inDensity with
                                // Int.MAX_VALUE on one side to keep precision. For example, 2.0
                                // gives MAX/2 over MAX, and 0.667 gives MAX over MAX·0.667.
                                if (scale > 1) {
                                    bitmapOptions.inDensity = (Int.MAX_VALUE / scale).roundToInt()
                                    bitmapOptions.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    bitmapOptions.inDensity = Int.MAX_VALUE
                                    bitmapOptions.inTargetDensity = (Int.MAX_VALUE * scale).roundToInt()
                                }
                            }
                        } else {
                            // A non-positive height from the bounds pass leaves the image
                            // unsampled and unscaled.
                            bitmapOptions.inSampleSize = 1
                            bitmapOptions.inScaled = false
                        }
                    } else {
                        // A non-positive width is handled the same way.
                        bitmapOptions.inSampleSize = 1
                        bitmapOptions.inScaled = false
                    }
                }
                // use closes the source once the full decode returns.
                val sampledBitmap = asByteSource.use {
                    BitmapFactory.decodeStream(asByteSource.h4(), null, bitmapOptions)
                }
                error = byteSourceHolder.c as Exception?
                if (error != null) {
                    throw error
                }
                if (sampledBitmap != null) {
                    // The bitmap gets the display density that the BitmapDrawable below is created
                    // with, so the drawable does not rescale it.
                    sampledBitmap.setDensity(
                        context.resources.displayMetrics.densityDpi
                    )
                } else {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.".toString())
                }
                val bitmap: Bitmap
                // The flip is applied before the rotation, both about the center. mapRect then
                // gives the turned bounds. For example, 100x50 turned 90° maps to left 25, top
                // -25, so translating by (-25, 25) fits it into the 50x100 output.
                if (flipped || rotation > 0) {
                    val outputBitmap: Bitmap
                    val matrix = Matrix()
                    val pivotX = sampledBitmap.width / 2f
                    val pivotY = sampledBitmap.height / 2f
                    if (flipped) {
                        matrix.postScale(-1f, 1f, pivotX, pivotY)
                    }
                    if (rotation > 0) {
                        matrix.postRotate(rotation.toFloat(), pivotX, pivotY)
                    }
                    val rect = RectF(
                        0f,
                        0f,
                        sampledBitmap.width.toFloat(),
                        sampledBitmap.height.toFloat()
                    )
                    matrix.mapRect(rect)
                    if (rect.left != 0f || rect.top != 0f) {
                        matrix.postTranslate(-rect.left, -rect.top)
                    }
                    // A quarter turn swaps the output bitmap's width and height.
                    if (exifOrientation.b == 90 || exifOrientation.b == 270) {
                        outputBitmap = Bitmap.createBitmap(
                            sampledBitmap.height,
                            sampledBitmap.width,
                            sampledBitmap.config ?: Bitmap.Config.ARGB_8888
                        )
                    } else {
                        outputBitmap = Bitmap.createBitmap(
                            sampledBitmap.width,
                            sampledBitmap.height,
                            sampledBitmap.config ?: Bitmap.Config.ARGB_8888
                        )
                    }
                    Canvas(outputBitmap).drawBitmap(sampledBitmap, matrix, tn3.a)
                    // Only outputBitmap is kept; the sampled copy is recycled once it has been
                    // drawn.
                    sampledBitmap.recycle()
                    bitmap = outputBitmap
                } else {
                    bitmap = sampledBitmap
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // The resource-density path always sets inScaled, so it reports true even when
                // both densities match.
                val isSampled = bitmapOptions.inSampleSize > 1 || bitmapOptions.inScaled
                return DecodeResult(drawable, isSampled)
            }
            11 -> {
                val s = target as SmartGridRecyclerView
                s.gifTrackingManager.c()
                return Unit
            }
            12 -> {
                val s = target as MediaDialog
                s.e(false, false)
                return Unit
            }
            13 -> return ra7.D(target as y45)
            14 -> return z73(target as d83, 2)
            15 -> {
                // Each f call spans its whole string: 0 to 3 covers "faq", and 0 to postId.length
                // covers the id. The value built by b() is returned.
                val s1 = NetworkConfig.academyServerUrl.f()
                s1.f("faq", 0, 3, false, false)
                val s2 = target as TutorialType
                val s3 = s2.postId
                s1.f(s3, 0, s3.length, false, false)
                s1.a("type", s2.type)
                return s1.b()
            }
            16 -> {
                val s = target as Element
                // True only when the start is 0 and the end is Integer.MAX_VALUE.
                return s.teditStartPosition == 0 && s.teditEndPosition == Integer.MAX_VALUE
            }
            17 -> {
                val s = target as MatchController
                return TextScroller(s)
            }
            18 -> {
                val s = target as Log.Tag
                return s.toString()
            }
            19 -> {
                val s = Retrofit.Builder()
                val s1 = target as SafeModeChecker
                val s2 = s1.baseUrl
                // A null baseUrl throws NullPointerException with this message. OkHttp's toHttpUrl
                // throws IllegalArgumentException on a malformed URL.
                Objects.requireNonNull(s2, "baseUrl == null")
                s.baseUrl(s2.toHttpUrl())
                val new = MoshiConverterFactory.create(Moshi.Builder().build())
                s.addConverterFactory(new)
                val s4 = s.build()
                // A new Retrofit instance and SafeModeApi proxy are built on every call.
                return s4.create(SafeModeApi::class.java)
            }
            20 -> {
                val s = target as TeleprompterMatchActivity
                val s1 = OrientationListener(s)
                return s1
            }
            21 -> {
                val s = target as FlutterRouterPath
                val s1 = s.name
                // For example, a name VIDEO_EDIT becomes "/flutter/video/edit". Locale.ROOT keeps
                // the lowercasing the same on every device locale.
                val s2 = s1.replace("_", "/")
                val s3 = s2.lowercase(Locale.ROOT)
                return "/flutter/" + s3
            }
            22 -> {
                val s = target as AppCompatActivity
                val fm = s.supportFragmentManager
                PermissionHelper.showStorageDialog(s, fm, null, null)
                return Unit
            }
            23 -> return ViewModelProvider(target as VideoPlayerActivity).get(
                VideoPlayerViewModel::class.java
            )
            // Scoping to the activity means a fragment gets the same instance as its activity.
            // Cases 24 and 26 therefore share one CaptionEditViewModel when both fragments sit in
            // the same activity.
            24 -> return ViewModelProvider((target as CaptionEditFragment).requireActivity()).get(
                CaptionEditViewModel::class.java
            )
            25 -> return ViewModelProvider((target as TitleFragment).requireActivity()).get(
                TitleRepository::class.java
            )
            26 -> return ViewModelProvider((target as LoadingDialogFragment).requireActivity()).get(
                CaptionEditViewModel::class.java
            )
            27 -> {
                val s = target as Continuation<Boolean>
                s.resumeWith(Result.success(true))
                return Unit
            }
            28 -> {
                val s = RateChoice.Skip
                val s1 = (target as CaptionTextEditorState)
                val s2 = s1.c.c
                // The !! throws NullPointerException when currentVoteInfo() returns null, before
                // anything is posted.
                val vendor = s1.currentVoteInfo()!!
                val s3 = vendor.vendor
                // The posted result always carries RateChoice.Skip, together with s1.c.c and the
                // vote's vendor.
                EventBus.post(RateAccuracyResult(s, s2, s3), RateAccuracyResult::class.java)
                return Unit
            }
            else -> {
                // Records the index of every line break in the text.
                val s1 = mutableListOf<yv0>()
                val s2 = (target as TextFieldValue).a.a
                val lastIndex = s2.length - 1
                // The counter advances one UTF-16 unit per char, so it equals the String index.
                // Every added entry has isEol true. For example, "ab\ncd\n" gives entries at 2 and
                // 5.
                var textLeadingUtf16Index = 0
                // Empty text gives lastIndex -1, so the loop is skipped and an empty list is
                // returned.
                if (lastIndex >= 0) {
                    var s3 = 0
                    while (true) {
                        val c = s2[s3]
                        val isEol = c == '\n'
                        if (c == '\n') s1.add(yv0(textLeadingUtf16Index, isEol))
                        textLeadingUtf16Index += 1
                        if (s3 == lastIndex) break
                        s3 += 1
                    }
                }
                return s1
            }
        }
    }
}

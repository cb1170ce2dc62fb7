/*
 * A mixed set of stateless helpers: length-framed Parcel field writers, ASCII case and hash
 * utilities, a brush-tinted Compose icon, virtual background setup on a processor, Play services
 * UID verification, and user type mapping. The Parcel writers share one framing protocol. A
 * fixed-size value gets a single writeHeader int with the size in the high 16 bits. A
 * variable-length value gets beginObjectHeader, then the payload, then finishObjectHeader, which
 * patches the real byte length into the placeholder. Calls to these two must be paired, with
 * nothing else rewinding the parcel in between.
 */
package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import com.rennovel.filter.virtualbackground.AssetType
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.foundation.network.response.UserType

object AndroidHelpers {
    var cachedBytes: ByteArray? = null

    val cache = IndexedAction(12)

    /**
     * A null value writes nothing, unless writeNull is set; then a size-0 header records the field
     * as present but null.
     */
    fun writeString(parcel: Parcel, id: Int, value: String?, writeNull: Boolean) {
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0)
            }
            return
        }
        val start = beginObjectHeader(parcel, id)
        parcel.writeString(value)
        finishObjectHeader(parcel, start)
    }

    /**
     * A null list writes nothing at all; unlike writeString there is no option to record the null.
     */
    fun writeStringList(parcel: Parcel, id: Int, list: List<String>?) {
        if (list == null) {
            return
        }
        val start = beginObjectHeader(parcel, id)
        parcel.writeStringList(list)
        finishObjectHeader(parcel, start)
    }

    /**
     * Layout is the element count, then per element either a single 0 for null or a byte length
     * followed by the element's own bytes; a null array writes nothing.
     */
    fun writeTypedArray(parcel: Parcel, id: Int, parcelables: Array<out Parcelable?>?, flags: Int) {
        if (parcelables == null) {
            return
        }
        val start = beginObjectHeader(parcel, id)
        val length = parcelables.size
        parcel.writeInt(length)
        for (index in 0 until length) {
            val parcelable = parcelables[index]
            if (parcelable == null) {
                parcel.writeInt(0)
            } else {
                // Item is written after a size slot that is filled in once its length is known.
                val sizePosition = parcel.dataPosition()
                // The 1 is only a placeholder, overwritten below with the item's byte length.
                parcel.writeInt(1)
                val itemStart = parcel.dataPosition()
                parcelable.writeToParcel(parcel, flags)
                val itemEnd = parcel.dataPosition()
                // Rewinding to the slot and then jumping back to itemEnd leaves the parcel
                // positioned after the item. For example, slot at 100, item from 104 to 116, gives
                // 12 at offset 100 and resumes at 116. Skipping the final jump would let the next
                // write overwrite the item.
                parcel.setDataPosition(sizePosition)
                parcel.writeInt(itemEnd - itemStart)
                parcel.setDataPosition(itemEnd)
            }
        }
        finishObjectHeader(parcel, start)
    }

    /**
     * Same layout as writeTypedArray, but items are always written with flags 0, and a null list
     * can be recorded as a size-0 header.
     */
    fun writeTypedList(parcel: Parcel, id: Int, list: List<*>?, writeNull: Boolean) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0)
            }
            return
        }
        val start = beginObjectHeader(parcel, id)
        val size = list.size
        parcel.writeInt(size)
        for (index in 0 until size) {
            // Any element that is not a Parcelable fails here with a ClassCastException, after the
            // count has already been written.
            val parcelable = list[index] as Parcelable?
            if (parcelable == null) {
                parcel.writeInt(0)
            } else {
                val sizePosition = parcel.dataPosition()
                parcel.writeInt(1)
                val itemStart = parcel.dataPosition()
                parcelable.writeToParcel(parcel, 0)
                val itemEnd = parcel.dataPosition()
                parcel.setDataPosition(sizePosition)
                parcel.writeInt(itemEnd - itemStart)
                parcel.setDataPosition(itemEnd)
            }
        }
        finishObjectHeader(parcel, start)
    }

    /** Murmur3-style mixing of a hash code. */
    fun smear(hashCode: Int): Int {
        // The product is formed in Long and truncated to Int, which gives the same low 32 bits as
        // a wrapping Int multiply; the 15-bit rotation sits between the two multiplies.
        return (Integer.rotateLeft((hashCode * -862048943L).toInt(), 15) * 461845907L).toInt()
    }

    /** Writes a header with a length placeholder and returns the position right after it. */
    fun beginObjectHeader(parcel: Parcel, id: Int): Int {
        // The high half is forced to 0xffff in place of an inline size, so the actual length lives
        // in the following int; id must fit in the low 16 bits, since any higher bits are hidden
        // by the mask.
        parcel.writeInt(id or 0xffff0000.toInt())
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    /**
     * Looks up value in two parallel arrays and returns the value paired with the first equal key,
     * where null matches only a null key. Pairs past the shorter array are ignored: keys ["a","b"]
     * with values ["1"] never finds "b". A missing key and a key mapped to null both return null.
     */
    fun mapValue(value: String?, keys: Array<String?>, values: Array<String?>): String? {
        val min = Math.min(keys.size, values.size)
        for (index in 0 until min) {
            val key = keys[index]
            if (value == null && key == null || value != null && value == key) {
                return values[index]
            }
        }
        return null
    }

    /** Fills in the length placeholder written by [beginObjectHeader]. */
    fun finishObjectHeader(parcel: Parcel, start: Int) {
        val end = parcel.dataPosition()
        // The placeholder is the Int written just before start, 4 bytes back; with start 108 and
        // end 140 the length 32 goes to offset 104.
        parcel.setDataPosition(start - 4)
        parcel.writeInt(end - start)
        // Restores the end position so later writes append instead of overwriting the payload.
        parcel.setDataPosition(end)
    }

    /** Field id in the low 16 bits, size in the high 16 bits. */
    fun writeHeader(parcel: Parcel, id: Int, size: Int) {
        // Sizes up to 0xffff fit; id 3 with size 8 gives 0x00080003, and an id above 0xffff would
        // bleed into the size bits.
        parcel.writeInt(id or (size shl 16))
    }

    /**
     * Draws the painter through Icon, with no content description, inside a graphics layer, using
     * a cached draw block built from the brush. The block is remembered across recompositions and
     * rebuilt only when the brush changes.
     */
    @Composable
    fun BrushIcon(
        painter: Painter,
        brush: Brush,
        modifier: Modifier = Modifier,
    ) {
        val composerImpl = currentComposer
        // No change bits come from the caller, so brush is compared below.
        val changed = 0
        // The outer and inner replaceable groups must stay balanced with the two
        // endReplaceableGroup calls below.
        composerImpl.startReplaceableGroup(-268270452)
        var actualModifier = modifier
        val layeredModifier = actualModifier.graphicsLayer(GraphicsLayerBlock.INSTANCE)
        composerImpl.startReplaceableGroup(708621334)
        // With changed at 0, (0 and 0x70 xor 0x30) is 48, which is above 32, so
        // composerImpl.changed(brush) alone decides; the second clause, 0 == 32, is always false
        // here.
        val invalid = (changed and 0x70 xor 0x30) > 32 && composerImpl.changed(brush) || (changed and 0x30) == 32
        var remembered = composerImpl.rememberedValue()
        // Also builds the block on first composition, when the slot still holds Composer.Empty.
        if (invalid || remembered === Composer.Empty) {
            remembered = DrawWithBrushBlock(brush, 1)
            composerImpl.updateRememberedValue(remembered)
        }
        val drawBlock = remembered as CacheDrawScope.() -> DrawResult
        composerImpl.endReplaceableGroup()
        Icon(
            painter,
            null,
            layeredModifier.drawWithCache(drawBlock),
        )
        composerImpl.endReplaceableGroup()
    }

    fun wrapTask(task: Task): TaskWrapper {
        return TaskWrapper(task, 1)
    }

    /**
     * Maps each blur strength one to one onto a BlurLevel. It enables and shows the processor and
     * selects OriginFrame as the source, then hands the level change to runOnProcessor as a task.
     */
    fun applyBlurStrength(processor: VirtualBackgroundProcessor, blurStrength: BackgroundBlurStrength) {
        val level = when (blurStrength) {
            BackgroundBlurStrength.Off -> BlurLevel.Off
            BackgroundBlurStrength.Subtle -> BlurLevel.Subtle
            BackgroundBlurStrength.Moderate -> BlurLevel.Moderate
            BackgroundBlurStrength.Intense -> BlurLevel.Intense
        }
        processor.setEnabled(true)
        processor.setVisible(true)
        processor.setBackgroundSource(BackgroundSource.OriginFrame)
        processor.runOnProcessor(IndexedTask(23, processor, level))
    }

    /**
     * Images pass the blur strength plus half of it as a second blur value (strength 10 gives
     * 5.0), with -1 for width, height and rotation. Videos pass the display size and rotation,
     * with -1 and -1.0 for the blur values. Each kind reports through its own
     * BooleanCallbackAdapter wrapping onCallback.
     */
    fun applyVirtualBackground(
        processor: VirtualBackgroundProcessor,
        filePath: String,
        displayWidth: Int,
        displayHeight: Int,
        videoRotation: Int,
        assetType: AssetType,
        blurStrength: BackgroundBlurStrength,
        onCallback: (Boolean) -> Unit
    ) {
        Logger.log(com.rennovel.foundation.log.Log.Tag.Player, "applyRennovelVirtualBackground filePath = $filePath")
        when (assetType) {
            AssetType.Image -> {
                val strength = blurStrength.strength
                val blurRadius = blurStrength.strength / 2.0
                val listener = BooleanCallbackAdapter(0, onCallback)
                processor.loadAsset(
                    AssetKind.Image,
                    filePath,
                    -1,
                    -1,
                    -1,
                    strength,
                    blurRadius,
                    true,
                    listener
                )
            }
            AssetType.Video -> {
                val listener = BooleanCallbackAdapter(1, onCallback)
                processor.loadAsset(
                    AssetKind.Video,
                    filePath,
                    displayWidth,
                    displayHeight,
                    videoRotation,
                    -1,
                    -1.0,
                    true,
                    listener
                )
            }
            else -> {}
        }
        // These run once loadAsset returns, and also for asset types that load nothing, so the
        // source is switched to ImportedAsset either way.
        processor.setVisible(true)
        processor.setEnabled(true)
        processor.setBackgroundSource(BackgroundSource.ImportedAsset)
    }

    /**
     * Registers a LibraryVersion component whose factory hands back the single instance built from
     * name and version.
     */
    fun createVersionComponent(name: String?, version: String?): Component<*> {
        val libraryVersion = LibraryVersion(name, version)
        val builder = Component.builder(LibraryVersion::class.java)
        builder.type = 1
        builder.factory = InstanceFactory(libraryVersion, 1)
        return builder.build()
    }

    fun dpToPx(context: Context, dp: Int): Float {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 16 dp at density 2.0 gives 32f.
        return TypedValue.applyDimension(1, dp.toFloat(), context.resources.displayMetrics)
    }

    /**
     * Case-insensitive only for ASCII letters; any other differing characters make the result
     * false.
     */
    fun equalsIgnoreAsciiCase(sequence: CharSequence, other: String): Boolean {
        val length = sequence.length
        // Identity shortcut; the loop below would also reach true.
        if (sequence === other) {
            return true
        }
        if (length != other.length) {
            return false
        }
        for (index in 0 until length) {
            val first = sequence[index]
            val second = other[index]
            if (first != second) {
                // Only ASCII letters may differ, and only in case.
                val folded = ((first.code or 0x20) - 97).toChar()
                if (folded >= '\u001a' || folded != ((second.code or 0x20) - 97).toChar()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Like createVersionComponent, but it declares a required Context dependency and passes name
     * and extractor to ContextVersionFactory instead of a prebuilt instance.
     */
    fun createContextVersionComponent(name: String?, extractor: VersionExtractor?): Component<*> {
        val builder = Component.builder(LibraryVersion::class.java)
        builder.type = 1
        builder.add(Dependency.required(Context::class.java))
        builder.factory = ContextVersionFactory(1, name, extractor)
        return builder.build()
    }

    /**
     * Prefers the android.R.id.content group under the root view. Otherwise it falls back to the
     * root itself when that is a ViewGroup other than view. It returns null for a null view or
     * when view is its own root.
     */
    fun getContentView(view: View?): ViewGroup? {
        if (view == null) {
            return null
        }
        val rootView = view.rootView
        val group = rootView.findViewById<ViewGroup?>(android.R.id.content)
        if (group != null) {
            return group
        }
        if (rootView !== view && rootView is ViewGroup) {
            return rootView
        }
        return null
    }

    fun getContentViewOverlay(view: View?): com.google.android.material.internal.ViewOverlayApi18? {
        val group = getContentView(view)
        // Null whenever getContentView finds no group.
        return if (group == null) null else com.google.android.material.internal.ViewOverlayApi18(group)
    }

    /**
     * A null raw type is matched as an empty string, and any raw value without a matching UserType
     * entry falls back to FREE.
     */
    fun toUserType(info: AccountInfo): UserType {
        var rawUserType = info.rawUserType
        if (rawUserType == null) {
            rawUserType = ""
        }
        return UserType.values().firstOrNull { it.rawValue == rawUserType } ?: UserType.FREE
    }

    fun hashLong(value: Long): Int {
        // Folds the high 32 bits into the low ones, as Long.hashCode does; 0x1_00000001 gives 1
        // xor 1 = 0.
        return (value xor (value ushr 32)).toInt()
    }

    /**
     * First requires, through app ops, that uid owns the Play services package. It then accepts
     * the package if hasKnownSignature passes with false. A package that passes only with true is
     * accepted only when honorsDebugCertificates allows it. A missing package or null package info
     * gives false.
     */
    fun isGooglePlayServicesUid(context: Context, uid: Int): Boolean {
        val ownsPackage = uidOwnsPackage(context, "com.google.android.gms", uid)
        var verified = false
        if (ownsPackage) {
            val packageManager = context.packageManager
            val packageInfo: PackageInfo?
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which the signature checks below
                // depend on.
                packageInfo = packageManager.getPackageInfo("com.google.android.gms", 64)
            } catch (e: PackageManager.NameNotFoundException) {
                // Level 3 is Log.DEBUG.
                if (Log.isLoggable("UidVerifier", 3)) {
                    Log.d("UidVerifier", "Package manager can't find google play services package, defaulting to false")
                }
                return false
            }
            val verifier = SignatureVerifier.getInstance(context)
            if (packageInfo != null) {
                if (!SignatureVerifier.hasKnownSignature(packageInfo, false)) {
                    if (!SignatureVerifier.hasKnownSignature(packageInfo, true)) {
                        return verified
                    }
                    if (!PlayServicesUtil.honorsDebugCertificates(verifier.context as Context)) {
                        Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.")
                        return verified
                    }
                }
                verified = true
            }
            return verified
        }
        return false
    }

    fun isLayoutRtl(view: View): Boolean {
        ViewCompatState.viewMap
        // 1 is View.LAYOUT_DIRECTION_RTL.
        return view.layoutDirection == 1
    }

    fun isAsciiLowerCase(c: Char): Boolean {
        return c >= 'a' && c <= 'z'
    }

    fun isVip(type: UserType): Boolean {
        // Every UserType other than these three counts as VIP, including any entry added later.
        return type != UserType.FREE && type != UserType.EXPIRED_VIP && type != UserType.GRAYSCALE_VIP
    }

    fun maxValue(vararg values: Long): Long {
        val length = values.size
        var index = 1
        // Fails on an empty argument list before values[0] is read; the first element seeds max,
        // so scanning starts at index 1, and (3, 9, 4) gives 9.
        Preconditions.checkArgument(length > 0)
        var max = values[0]
        while (index < values.size) {
            val value = values[index]
            if (value > max) {
                max = value
            }
            index++
        }
        return max
    }

    /**
     * Maps codes 3, 5, 9, 14, 15 and 16 to SRC_OVER, SRC_IN, SRC_ATOP, MULTIPLY, SCREEN and ADD;
     * any other code returns defaultMode, which may be null.
     */
    fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? {
        if (value != 3) {
            if (value != 5) {
                if (value != 9) {
                    return when (value) {
                        14 -> PorterDuff.Mode.MULTIPLY
                        15 -> PorterDuff.Mode.SCREEN
                        16 -> PorterDuff.Mode.ADD
                        else -> defaultMode
                    }
                }
                return PorterDuff.Mode.SRC_ATOP
            }
            return PorterDuff.Mode.SRC_IN
        }
        return PorterDuff.Mode.SRC_OVER
    }

    /**
     * Returns the same instance when there is no A–Z character. Otherwise it copies the string
     * once at the first uppercase letter and flips bit 0x20 from there on, so "aBc" becomes "abc"
     * and non-ASCII characters are left unchanged.
     */
    fun toLowerCaseAscii(value: String): String {
        val length = value.length
        var index = 0
        while (index < length) {
            val charAt = value[index]
            if (charAt >= 'A' && charAt <= 'Z') {
                val chars = value.toCharArray()
                while (index < length) {
                    val c = chars[index]
                    if (c >= 'A' && c <= 'Z') {
                        chars[index] = (c.code xor 0x20).toChar()
                    }
                    index++
                }
                return String(chars)
            }
            index++
        }
        return value
    }

    /**
     * Mirror of toLowerCaseAscii for a–z, returning the input instance when nothing needs
     * changing.
     */
    fun toUpperCaseAscii(value: String): String {
        val length = value.length
        var index = 0
        while (index < length) {
            if (isAsciiLowerCase(value[index])) {
                val chars = value.toCharArray()
                while (index < length) {
                    val c = chars[index]
                    if (isAsciiLowerCase(c)) {
                        chars[index] = (c.code xor 0x20).toChar()
                    }
                    index++
                }
                return String(chars)
            }
            index++
        }
        return value
    }

    fun uidOwnsPackage(context: Context, packageName: String, uid: Int): Boolean {
        val wrapper = PackageManagerWrappers.of(context)
        var owns = false
        try {
            // "appops" is Context.APP_OPS_SERVICE; a null service throws here, and that exception
            // is not caught below.
            val systemService = wrapper.context.getSystemService("appops") as AppOpsManager?
                ?: throw NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null")
            // checkPackage throws SecurityException when uid does not own the package, which
            // leaves owns false.
            systemService.checkPackage(uid, packageName)
            owns = true
        } catch (e: SecurityException) {
        }
        return owns
    }

    fun writeBundle(parcel: Parcel, id: Int, bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        val start = beginObjectHeader(parcel, id)
        // Null bundles are skipped entirely, with no option to record the null.
        parcel.writeBundle(bundle)
        finishObjectHeader(parcel, start)
    }

    fun writeByteArray(parcel: Parcel, id: Int, bytes: ByteArray?, writeNull: Boolean) {
        if (bytes == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0)
            }
            return
        }
        val start = beginObjectHeader(parcel, id)
        // Bytes are framed with the length placeholder; writeNull controls whether a null leaves a
        // size-0 header.
        parcel.writeByteArray(bytes)
        finishObjectHeader(parcel, start)
    }

    fun writeIBinder(parcel: Parcel, id: Int, binder: IBinder?) {
        if (binder == null) {
            return
        }
        val start = beginObjectHeader(parcel, id)
        // A null binder writes nothing.
        parcel.writeStrongBinder(binder)
        finishObjectHeader(parcel, start)
    }

    fun writeLong(parcel: Parcel, id: Int, value: Long?) {
        if (value == null) {
            return
        }
        // A fixed 8-byte size goes inline in the header, so no placeholder patching is needed.
        writeHeader(parcel, id, 8)
        parcel.writeLong(value)
    }

    /**
     * A null parcelable writes nothing, or a size-0 header when writeNull is set; otherwise its
     * bytes are framed by the length placeholder.
     */
    fun writeParcelable(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int, writeNull: Boolean) {
        if (parcelable == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0)
            }
            return
        }
        val start = beginObjectHeader(parcel, id)
        parcelable.writeToParcel(parcel, flags)
        finishObjectHeader(parcel, start)
    }
}

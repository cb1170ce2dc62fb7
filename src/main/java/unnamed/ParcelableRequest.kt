/*
 * Adds title2, subtitle2, watermark and background to SharedContent's parcelable state. They are
 * written and read in the same order, after the superclass fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Savable requests
 */
class ParcelableRequest : SharedContent {

    val title2: String?
    val subtitle2: String?
    val watermark: Photo?
    val background: Background2

    /**
     * A request built from a builder always has null titles and watermark; only background comes
     * from the builder.
     */
    constructor(builder: ParcelableRequestBuilder) : super(builder) {
        title2 = null
        subtitle2 = null
        watermark = null
        background = builder.background
    }

    @Suppress("DEPRECATION")
    constructor(parcel: Parcel) : super(parcel) {
        title2 = parcel.readString()
        subtitle2 = parcel.readString()
        // The watermark is rebuilt through ShareParams and kept only when it has a uri or a
        // bitmap; otherwise it is null.
        val watermarkForRestore = ShareParams().apply { copyFrom(parcel.readParcelable<Photo>(Photo::class.java.classLoader)) }
        watermark = if (watermarkForRestore.uri != null || watermarkForRestore.bitmap != null) Photo(watermarkForRestore) else null
        val backgroundForRestore = BackgroundBuilder()
        // Only the parceled background's source is carried over, and a null parcelable leaves the
        // builder's defaults.
        parcel.readParcelable<Background2>(Background2::class.java.classLoader)?.let { backgroundForRestore.source = it.source }
        background = Background2(backgroundForRestore)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(title2)
        out.writeString(subtitle2)
        out.writeParcelable(watermark, 0)
        out.writeParcelable(background, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableRequest> = CreatorFactory(27)
    }
}

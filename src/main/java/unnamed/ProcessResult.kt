/*
 * Carries the outcome of a processing request between Android components as a Parcelable. Two maps
 * are mutable fields set outside the constructor. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ProcessResult(
    @JvmField val scriptId: ExportConfig?,
    @JvmField val code: ProcessStatus,
    @JvmField val mediaInfo: MediaInfo?,
    @JvmField val thumbnailInfo: ThumbnailInfo?,
    @JvmField val requestId: String?,
    @JvmField val token: String?,
) : Parcelable {

    /**
     * For results without a thumbnail; thumbnailInfo is null.
     */
    constructor(scriptId: ExportConfig?, code: ProcessStatus, mediaInfo: MediaInfo?, requestId: String?, token: String?) : this(
        scriptId,
        code,
        mediaInfo,
        null,
        requestId,
        token
    )

    // Named arguments are evaluated in the order written, which is the parcel's order.
    constructor(parcel: Parcel): this(
        code = ProcessStatus.valueOf(parcel.readString() ?: "error"),
        mediaInfo = parcel.readParcelable<MediaInfo>(MediaInfo::class.java.classLoader),
        thumbnailInfo = parcel.readParcelable<ThumbnailInfo>(ThumbnailInfo::class.java.classLoader),
        requestId = parcel.readString(),
        token = parcel.readString(),
        scriptId = parcel.readParcelable<ExportConfig>(ExportConfig::class.java.classLoader),
    ) {
        // The two maps follow the six constructor values, in the order writeToParcel writes them.
        this.httpCode = ParcelMaps.readMap(parcel)
        this.hmsRequestId = ParcelMaps.readMap(parcel)
    }

    @JvmField
    var httpCode: Map<*, *>? = null
    @JvmField
    var hmsRequestId: Map<*, *>? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reordering any write here needs the same change in the Parcel constructor, or later values
     * are read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, p1: Int) {
        dest.writeString(code.name)
        dest.writeParcelable(mediaInfo, p1)
        dest.writeParcelable(thumbnailInfo, p1)
        dest.writeString(requestId)
        dest.writeString(token)
        dest.writeParcelable(scriptId, p1)
        ParcelMaps.writeMap(dest, httpCode)
        ParcelMaps.writeMap(dest, hmsRequestId)
    }

    companion object {
        /**
         * Android looks up this field by name to recreate instances from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProcessResult> = CreatorFactory(14)
    }
}

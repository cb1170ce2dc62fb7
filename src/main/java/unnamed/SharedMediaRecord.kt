package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Property initializers and the init block run top to bottom, so their order here is the read
 * order.
 */
class SharedMediaRecord(parcel: Parcel) : SharedContent(parcel) {

    val source: MediaItem? = parcel.readParcelable<MediaItem>(MediaItem::class.java.classLoader)

    val target: Photo? = parcel.readParcelable<Photo>(Photo::class.java.classLoader)

    val items: List<String>?

    init {
        val indices = arrayListOf<String>()
        parcel.readStringList(indices)
        // An empty list that is read back becomes null, so items is never an empty list.
        items = if (indices.isEmpty()) null else indices.toList()
    }

    /**
     * Declared after the init block, so the caption is read after the string list.
     */
    val caption: String? = parcel.readString()

    override fun describeContents(): Int {
        return 0
    }


    /**
     * The writes mirror the read order: base data, source, target, items, caption.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeParcelable(this.source, 0)
        out.writeParcelable(this.target, 0)
        out.writeStringList(items?.toList())
        out.writeString(this.caption)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<SharedMediaRecord> = CreatorFactory(25) as Parcelable.Creator<SharedMediaRecord>
    }
}

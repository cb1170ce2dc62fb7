/*
 * A Parcelable list of MediaItem built on SharedContent. The fields of SharedContent are read and
 * written first, then the item array, so the constructor and writeToParcel must keep the same
 * order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class ParcelableItemList : SharedContent {
    @JvmField
    val itemsList : List<MediaItem>

    constructor(source: Parcel) : super(source) {
        // A null array gives an empty list, and null entries are dropped.
        itemsList = source.readParcelableArray(MediaItem::class.java.classLoader)?.mapNotNull { it as MediaItem? } ?: emptyList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeParcelableArray(itemsList.toTypedArray(), flags)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<ParcelableItemList> = CreatorFactory(22) as Parcelable.Creator<ParcelableItemList>
    }
}

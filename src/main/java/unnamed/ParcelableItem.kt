/*
 * Parcelable record that adds a label and two media attachments to SharedContent. writeToParcel
 * writes the base data first, then label, primary media and secondary media. A reader must consume
 * them in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableItem(parcel: Parcel) : SharedContent(parcel) {

    var label: String? = null

    var primaryMedia: BundleWrapper? = null

    var secondaryMedia: MediaAttachment? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(this.label)
        out.writeParcelable(this.primaryMedia, 0)
        out.writeParcelable(this.secondaryMedia, 0)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<ParcelableItem> = CreatorFactory(19) as Parcelable.Creator<ParcelableItem>
    }
}

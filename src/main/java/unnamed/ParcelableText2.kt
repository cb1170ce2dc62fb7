/*
 * Parcelable extending SharedContent with one nullable comment string.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableText2 public constructor(source: Parcel) :
    SharedContent(source) {
    /**
     * Read after the superclass constructor has consumed its fields, and writeToParcel writes it
     * after them, so both sides stay in the same order.
     */
    val commentInfo: String? = source.readString()
    public override fun describeContents(): Int {
        return 0
    }
    public override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(this.commentInfo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableText2> =
            CreatorFactory(21) as Parcelable.Creator<ParcelableText2>
    }
}

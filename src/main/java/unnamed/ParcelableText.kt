/*
 * Holds one nullable string for passing through a Parcel. writeToParcel writes it, and the Parcel
 * constructor reads it back; a TextBuilder can also supply it.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableText : Parcelable {
    val text: String?

    constructor(parcel: Parcel) {
        text = parcel.readString()
    }
    constructor(builder: TextBuilder) {
        text = builder.text
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableText> = CreatorFactory(20)
    }
}

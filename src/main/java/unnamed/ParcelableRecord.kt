/*
 * Parcelable record holding a name, tag, path and start and end times. writeToParcel writes the
 * three strings first and then the two longs. The record is read back through CREATOR, which must
 * read the fields in that same order or the values land in the wrong fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

class ParcelableRecord : Parcelable {
    @JvmField
    var name: String? = null
    var tag: String? = null
    var path: String? = null
    var startTime: Long = 0
    var endTime: Long = 0

    override fun describeContents(): Int {
        // 0 marks the parcel as holding no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.tag)
        dest.writeString(this.path)
        dest.writeLong(this.startTime)
        dest.writeLong(this.endTime)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableRecord> =
            RecordParcelCreator(7) as Parcelable.Creator<ParcelableRecord>
    }
}

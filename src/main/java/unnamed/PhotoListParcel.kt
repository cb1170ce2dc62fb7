/*
 * A Parcelable that carries a list of Photo objects alongside the SharedContent fields. The
 * builder constructor copies the list, and the parcel constructor restores it. Both directions
 * handle the parent data first and the photo array second.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class PhotoListParcel : SharedContent {

    @JvmField
    val photos: List<Photo>

    constructor(
        builder: PhotoListBuilder,
    ) : super(builder) {
        photos = builder.photos.toList()
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : super(parcel) {
        // Keeps only Photo entries, and a null array gives an empty list.
        photos = (parcel.readParcelableArray(ProjectShell::class.java.classLoader)
            ?.filterIsInstance<ProjectShell>()
            ?: emptyList())
            .filterIsInstance<Photo>()
            .toList()
    }

    override fun writeToParcel(
        out: Parcel,
        i: Int,
    ) {
        super.writeToParcel(out, i)
        out.writeParcelableArray(
            photos
                .toTypedArray<Photo>(),
            i,
        )
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PhotoListParcel> = CreatorFactory<PhotoListParcel>(24)
    }
}

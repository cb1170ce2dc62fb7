/*
 * Rebuilds one of five record types from a Parcel, chosen by the type code fixed at construction.
 * Codes 0 to 3 each select one type, and any other value selects PromotionPage. Each branch reads
 * fields in a fixed order, which must match the order in which the record was written. newArray
 * returns an array typed for the same record.
 */
package unnamed

import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import com.rennovel.foundation.network.response.ActionConfig
import com.rennovel.foundation.network.response.AppUpdateResponse
import com.rennovel.foundation.network.response.PromotionPage
import com.rennovel.foundation.network.response.PromotionReceivedType

class ParcelableVariantCreator(
    val type: Int
) : Parcelable.Creator<Any?> {
    /**
     * In the default branch, an int of zero reads as false. A null or unknown enum name makes !!
     * or valueOf throw.
     */
    override fun createFromParcel(source: Parcel): Any? = when (type) {
        0 -> LongPairParcelable(
            source.readLong(),
            source.readLong()
        )
        // Returns null if either descriptor is missing. Otherwise detachFd hands the raw
        // descriptors to ParcelFilePair, and the descriptor objects no longer close them.
        1 -> {
            val uid = source.readString()
            val pfdL = ParcelFileDescriptor.CREATOR.createFromParcel(source)
            val pfdR = ParcelFileDescriptor.CREATOR.createFromParcel(source)
            val extension = source.readString()
            if (pfdL == null || pfdR == null) null
            else ParcelFilePair(uid, pfdL.detachFd(), pfdR.detachFd(), extension)
        }
        2 -> IntTriple(source).also {
            it.first = source.readInt(); it.second = source.readInt(); it.third = source.readInt()
        }
        3 -> {
            AppUpdateResponse(
                source.readString(),
                source.readInt(),
                source.createStringArrayList(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readString()
            )
        }
        else -> PromotionPage(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt() != 0,
            source.readSerializable() as ActionConfig?,
            source.readString(),
            source.readString(),
            source.readInt(),
            PromotionReceivedType.valueOf(source.readString()!!)
        )
    }

    /**
     * arrayOfNulls yields Array<T?>. The cast to Array<Any?> is unchecked, but it succeeds at
     * runtime because JVM arrays are covariant.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (type) {
        0 -> arrayOfNulls<LongPairParcelable>(size)
        1 -> arrayOfNulls<ParcelFilePair>(size)
        2 -> arrayOfNulls<IntTriple>(size)
        3 -> arrayOfNulls<AppUpdateResponse>(size)
        else -> arrayOfNulls<PromotionPage>(size)
    } as Array<Any?>
}

/*
 * An error with a numeric code and an optional description, labeled by a localized string
 * formatted with the code.
 */
package unnamed

import com.rennovel.blink.android.R
import android.content.Context

data class UnknownError(val errorCode: Int, val debugDescription: String?) : ActivityLabeler() {

    /**
     * The code is the hash of the exception's simple class name, so all exceptions of one class
     * share a code.
     */
    constructor(exception: Throwable) : this(exception.javaClass.simpleName.hashCode(), exception.message)

    override fun label(context: Context): String = context.getString(R.string.network_error_Unknown, errorCode)

}

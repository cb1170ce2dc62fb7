/*
 * Success case of WebApiResult whose string form, hash and equality depend only on its data.
 */
package unnamed

import com.rennovel.foundation.network.WebApiResult

class WebApiSuccess<out T>(val data: T) : WebApiResult<T>() {

    override fun toString(): String = "Success(data=$data)"

    /**
     * A null data hashes to 0 through Kotlin's nullable hashCode extension.
     */
    override fun hashCode(): Int = data.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebApiSuccess<*>) return false
        return data == other.data
    }
}

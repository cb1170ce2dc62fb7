/*
 * Serializes an account id and app id pair, and on deserialization replaces itself with an x7
 * built from both.
 */
package unnamed

import java.io.ObjectStreamException
import java.io.Serializable

class AccessTokenAppIdPairProxy(
    val accountId: String?,
    val appId: String
) : Serializable {
    @Throws(ObjectStreamException::class)
    private fun readResolve(): Any {
        return x7(accountId, appId)
    }
    companion object {
        private const val serialVersionUID = -2488473066578201069L
    }
}

/*
 * Value type for one connection route: an okhttp Address, a Proxy and a resolved socket address,
 * equal only when all three fields are equal.
 */
package unnamed

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address

class ConnectionRoute(val address: Address, val proxy: Proxy, val socketAddress: InetSocketAddress) {
    override fun equals(other: Any?): Boolean {
        if (other is ConnectionRoute && other.address == address && other.proxy == proxy && other.socketAddress == socketAddress) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash mixes the same three fields that equals compares, so equal routes hash alike.
        var result = 527 + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    /**
     * Only the socket address is printed.
     */
    override fun toString(): String { return "Route{" + this.socketAddress + "}" }
}

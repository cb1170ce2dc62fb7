/*
 * Supplies Conscrypt socket adapters: a socket matches only when Conscrypt is available and the
 * socket is a Conscrypt socket, and each match gets a new ConscryptSocketAdapter.
 */
package unnamed

import javax.net.ssl.SSLSocket

import org.conscrypt.Conscrypt

class ConscryptSocketAdapterFactory : SocketAdapterFactory {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        val packageName = ConscryptConfig.isSupported
        return ConscryptAvailability.isAvailable() && Conscrypt.isConscrypt(sslSocket)
    }

    override fun buildSocketAdapter(sslSocket: SSLSocket): SocketAdapter =
        ConscryptSocketAdapter()
}

/*
 * Implements SocketAdapter for sockets from the Bouncy Castle JSSE provider. The a method tests
 * whether a socket is a BCSSLSocket. The c method writes the ALPN protocol names into that
 * socket's parameters, and b reads back the protocol the socket reports. isSupported defers to
 * BouncyCastleSupport.
 */
package unnamed

import javax.net.ssl.SSLSocket

import org.bouncycastle.jsse.BCSSLParameters
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleAlpnAdapter : SocketAdapter {
    override fun a(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun b(sslSocket: SSLSocket): String? {
        val protocol: String? = (sslSocket as BCSSLSocket).getApplicationProtocol()
        // Null and an empty string both come back as null; any other value, such as "h2", is
        // returned as is.
        return if (protocol == null) {
            null
        } else if (protocol != "") protocol else null
    }

    override fun c(sslSocket: SSLSocket, hostname: String?, protocols: List<*>) {
        // Sockets of any other type are left unchanged, and hostname is not read.
        if (a(sslSocket)) {
            val socket: BCSSLSocket = sslSocket as BCSSLSocket
            val sslParameters: BCSSLParameters = socket.getParameters()
            val platform: Platform = Platform.a
            sslParameters.setApplicationProtocols(AlpnProtocols.names(protocols).toTypedArray())
            socket.setParameters(sslParameters)
        }
    }

    override fun isSupported(): Boolean {
        return BouncyCastleSupport.instance.isAvailable()
    }

    companion object {
        @JvmField
        val factory = AlpnAdapterFactory()
    }
}

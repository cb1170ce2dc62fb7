/*
 * Sets up TLS ALPN through the standard SSLParameters API. configureTlsExtensions writes the
 * offered protocol names into the socket before the handshake, and getSelectedProtocol reads the
 * negotiated name back afterwards. applicationProtocolSupported is computed once when the class
 * loads and tells whether that API exists on the running JVM.
 */
package unnamed

import javax.net.ssl.SSLSocket

class AlpnPlatform : Platform() {
    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<*>) {
        // The parameters are changed and then written back with setSSLParameters, because editing
        // them alone does not reconfigure the socket.
        val sslParameters = sslSocket.getSSLParameters()
        sslParameters.setApplicationProtocols(AlpnProtocols.alpnProtocolNames(protocols).toTypedArray())
        sslSocket.setSSLParameters(sslParameters)
        return
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        try {
            val alpnResult = sslSocket.getApplicationProtocol()
            // An empty string means no protocol was agreed, so it is reported as null like an
            // unsupported socket.
            if (alpnResult != null && alpnResult.equals("")) {
                return null
            }
            return alpnResult
        } catch (exception: UnsupportedOperationException) {
            return null
        }
    }

    companion object {
        @JvmField
        val applicationProtocolSupported: Boolean = run {
            var result = true
            // "11" parses to 11 and passes the check. "1.8" does not parse, so a reflective lookup
            // decides instead, and it fails on such JVMs.
            val javaVersion = System.getProperty("java.specification.version")?.toIntOrNull()
            if (javaVersion != null) {
                if (javaVersion < 9) {
                    result = false
                }
            } else {
                try {
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                } catch (exception: NoSuchMethodException) {
                    result = false
                }
            }
            result
        }

    }
}

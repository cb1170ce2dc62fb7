/*
 * Gives TLS behaviour for Android: socket adapters are picked once, at construction, and each
 * later socket call goes to the first adapter that claims that socket. Whether cleartext is
 * allowed comes from the system NetworkSecurityPolicy. Certificate chains are cleaned through
 * X509TrustManagerExtensions when it accepts the trust manager, and by the base class otherwise.
 */
package unnamed

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

internal class AndroidTlsPlatform : PlatformBase() {
    /**
     * Filled only in init, in priority order, so for every socket the earliest matching adapter
     * wins.
     */
    val providers: ArrayList<TlsSocketAdapter> = ArrayList()

    /**
     * If no adapter matches the socket, nothing is configured and no error is raised.
     */
    override fun configureTlsProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<*>) {
        providers.firstOrNull { it.matchesSocket(sslSocket) }?.configureTls(sslSocket, hostname, protocols)
    }

    override fun selectProtocol(sslSocket: SSLSocket): String? {
        // Null when no adapter matches the socket.
        return providers.firstOrNull { it.matchesSocket(sslSocket) }?.selectedProtocol(sslSocket)
    }

    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): ChainCleaner {
        // The constructor throws IllegalArgumentException for trust managers it cannot wrap, and
        // that case falls through to the base cleaner.
        val extensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }
        return if (extensions != null) {
            AndroidChainCleaner(trustManager, extensions)
        } else {
            super.buildCertificateChainCleaner(trustManager)
        }
    }

    companion object {
        @JvmField
        val usesDalvik29Plus = "Dalvik" == System.getProperty("java.vm.name") && Build.VERSION.SDK_INT >= 29
    }

    init {
        // Keep only the adapters that are usable on this device
        val socketAdapters = listOfNotNull<TlsSocketAdapter>(
            if (PlatformTlsAdapter.isAvailable()) PlatformTlsAdapter() else null,
            LazyTlsAdapter(StandardProviderAdapter.factory),
            LazyTlsAdapter(AlternateProviderAdapter.factory),
            LazyTlsAdapter(BouncyCastleAlpnAdapter.factory),
        )

        // isSupported is checked only here, so an adapter that is unusable on this device never
        // reaches providers.
        for (adapter in socketAdapters) {
            if (adapter.isSupported()) {
                providers += adapter
            }
        }
    }
}

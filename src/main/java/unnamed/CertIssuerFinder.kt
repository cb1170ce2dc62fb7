/*
 * Indexes CA certificates by their subject principal, then finds a certificate's issuer by trying
 * each CA whose subject matches the certificate's issuer principal. Equality and hash depend only
 * on that index.
 */
package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CertIssuerFinder(vararg caCerts: X509Certificate) : IssuerFinder {
    val certsByPrincipal = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

    /**
     * CAs that share a subject are grouped into one set, so duplicates collapse and all of them
     * stay candidates.
     */
    init {
        caCerts.forEach { caCert ->
            certsByPrincipal.getOrPut(caCert.subjectX500Principal) { mutableSetOf() }.add(caCert)
        }
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val cas = certsByPrincipal[cert.issuerX500Principal] ?: return null
        for (ca in cas) {
            try {
                // verify throws when this CA's key did not sign the certificate; the catch moves
                // on to the next candidate, and if none match the result is null.
                cert.verify(ca.publicKey)
                return ca
            } catch (_: Exception) {
            }
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this || (other is CertIssuerFinder && other.certsByPrincipal == certsByPrincipal)
    }

    override fun hashCode(): Int {
        return certsByPrincipal.hashCode()
    }
}

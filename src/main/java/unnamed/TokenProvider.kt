/*
 * Requests a Play Integrity token bound to the caller's nonce and suspends until the Play task
 * finishes.
 */
package unnamed

import android.content.Context
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import kotlinx.coroutines.tasks.await

/**
 * Gets a Play Integrity token for a request nonce.
 */
class TokenProvider(context: Context) {
    private val integrityManager = IntegrityManagerFactory.create(context)

    suspend fun fetchToken(nonce: String): String {
        val request = IntegrityTokenRequest.builder().setNonce(nonce).build()
        // await rethrows a failed Play task's exception, so fetchToken throws too.
        return integrityManager.requestIntegrityToken(request).await().token()
    }
}

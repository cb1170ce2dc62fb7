/*
 * Application-scoped view model that makes two calls for a safe mode: device attestation and
 * fetching a crash-guide JSON. Both wrap any failure in a Result through runCatching rather than
 * throwing. A host read from a global setting replaces both the API and the static base. The
 * constructor can throw NameNotFoundException from getPackageInfo.
 */
package unnamed

import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.AndroidViewModel as ApplicationScopedViewModel
import com.rennovel.safemode.service.AttestRequest
import com.rennovel.safemode.service.CrashGuide
import com.rennovel.safemode.service.DeviceIntegrityResponse
import java.util.UUID

class SafeModeChecker @Throws(PackageManager.NameNotFoundException::class) constructor(app: Application) : ApplicationScopedViewModel(app) {

    /**
     * A server given in the global setting com.rennovel.vlogger.safe_mode_host (for example
     * http://127.0.0.1:8642, a server on this machine) takes the place of the API and static hosts.
     */
    val localHost: String? = Settings.Global.getString(app.contentResolver, "com.rennovel.vlogger.safe_mode_host")
    val baseUrl = (localHost ?: "https://api.example") + "/"
    /**
     * Built on the first call of either suspend method, using baseUrl.
     */
    private val apiService by lazy { createApiService(baseUrl) }
    val packageName = app.packageName
    val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName
    val environment = "prod"
    private val tokenProvider = TokenProvider(app)

    suspend fun requestAttestation(): Result<DeviceIntegrityResponse> {
        return runCatching {
            // A new random nonce for each request is passed to the token provider.
            val nonce = UUID.randomUUID().toString()
            val token = tokenProvider.fetchToken(nonce)
            Log.d("SafeMode", "token received")
            apiService.attest(AttestRequest(token, "SAFE_MODE"))
        }
    }

    suspend fun fetchCrashGuide(): Result<CrashGuide> {
        return runCatching { apiService.fetchGuide("${localHost ?: "https://static.example"}/apk_info/$environment/$packageName/$versionName/crash_guide_info.json") }
    }
}

package unnamed

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import com.rennovel.safemode.service.AttestRequest
import com.rennovel.safemode.service.CrashGuide
import com.rennovel.safemode.service.DeviceIntegrityResponse
import java.util.UUID

/**
 * The constructor throws NameNotFoundException if the package info lookup fails.
 */
class SafeModeChecker @Throws(PackageManager.NameNotFoundException::class) constructor(app: Application) : ApplicationScopedViewModel(app) {

    private val baseUrl = "https://api.example/"
    /**
     * Lazy, so the API service is only built on the first request.
     */
    private val apiService by lazy { createApiService(baseUrl, app) }
    private val packageName = app.packageName
    private val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName
    private val environment = "prod"
    private val tokenProvider = TokenProvider(app)

    suspend fun requestAttestation(): Result<DeviceIntegrityResponse> {
        return runCatching {
            // Each attestation uses a new random nonce.
            val nonce = UUID.randomUUID().toString()
            val token = tokenProvider.fetchToken(nonce)
            Log.d("SafeMode", "token received")
            apiService.attest(AttestRequest(token, "SAFE_MODE"))
        }
    }

    suspend fun fetchCrashGuide(): Result<CrashGuide> {
        // The URL is keyed by environment, package and version name, so each build fetches its own
        // guide.
        return runCatching { apiService.fetchGuide("https://static.example/apk_info/$environment/$packageName/$versionName/crash_guide_info.json") }
    }
}

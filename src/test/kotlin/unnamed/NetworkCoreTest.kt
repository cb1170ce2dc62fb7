package unnamed

import android.app.Application
import androidx.startup.AppInitializer
import com.rennovel.foundation.VSCore
import com.rennovel.foundation.bi.LightDataSet
import com.rennovel.foundation.network.ServerConfiguration
import com.rennovel.foundation.network.ServerConfigurations
import com.rennovel.foundation.network.response.UserConfigResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.AppServer
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkCoreTest {
    companion object {
        // One server for the run: the app's shared services keep the address they were built with.
        val server = CloudEnv.server
    }

    private fun pointAt(url: String) {
        val here = ServerConfiguration(url, url + "bi/")
        NetworkConfig.applyServerConfigurations(ServerConfigurations(here, here, here))
    }

    /** A token that is not expired but that the server refuses: u1's claims under u2's signature. An
     * unreadable token counts as expired, and the wait for a new one never ends on Robolectric's paused clock. */
    private fun forgedToken(): String {
        val (header, payload) = server.issueToken("u1", 600).split(".")
        return "$header.$payload." + server.issueToken("u2", 600).split(".")[2]
    }

    @Before
    fun start() {
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(VSCore::class.java)
        pointAt(server.url())
    }

    @Test
    fun apiCallsAnswerTheirResultAndMapServerAndNetworkErrors() = runBlocking {
        val api = ServiceFactory.apiServiceAlt() as AiApiService

        NetworkConfig.setAuthToken(server.issueToken("u1", 600))
        val config = api.fetchUserDiagnostics()
        assertTrue(config is WebApiSuccess<*>)
        assertFalse(((config as WebApiSuccess<*>).data as UserConfigResponse).diagnostics!!.enabled)

        // The server refuses the token with its own error code, which names a NetworkError.
        NetworkConfig.setAuthToken(forgedToken())
        val refused = api.fetchUserDiagnostics() as WebApiError
        assertEquals(NetworkError.InvalidCredential, (refused.error as ServerError).code)

        // With the token refused, calls wait for a new one; then a server that is gone.
        NetworkConfig.setAuthToken(server.issueToken("u1", 600))
        val gone = AppServer(0, Files.createTempDirectory("gone").toFile()).apply { stop() }
        pointAt(gone.url())
        val offline = (ServiceFactory.apiServiceAlt() as AiApiService).fetchUserDiagnostics()
        assertTrue((offline as WebApiError).error is NetworkWaitError)
    }

    @Test
    fun anHttpErrorReachesTheBulkUploadAsABiError() = runBlocking {
        NetworkConfig.setAuthToken(forgedToken())
        (ServiceFactory.apiServiceAlt() as AiApiService).fetchUserDiagnostics()

        BiEventAggregator.aggregateBiData(true)
        BiEventAggregator.uploadBiEvents()
        val deadline = System.currentTimeMillis() + 10000
        while (server.bulkLines().none { "[401]" in it } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(server.bulkLines().any { "\"type\":\"error\"" in it && "[401] ${server.url()}v1/user/config" in it })
    }

    @Test
    fun callDurationsKeepTheMeanAndSpreadOfTheirSamples() {
        val durations = LightDataSet()
        repeat(10) { durations.addSample(100) }
        repeat(10) { durations.addSample(105) }
        assertEquals(102, durations.mean)
        assertEquals(2.5, durations.std, 1e-9)
    }
}

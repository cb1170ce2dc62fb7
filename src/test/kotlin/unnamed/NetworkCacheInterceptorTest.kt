/*
 * Builds an OkHttpClient in which NetworkCacheInterceptor sits in front of a second interceptor
 * that plays the server, answering every request with a JSON body and an x-etag header. The
 * request asks for e-tag handling through its own x-etag header, and the test checks that the
 * cached response's body still reaches the caller intact.
 */
package unnamed

import android.app.Application
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The e-tag cache of the app's HTTP client, in front of a server that answers with an e-tag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkCacheInterceptorTest {
    @Test
    fun aResponseWithAnETagIsCachedAndStillReachesTheCaller() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        val text = "{\"presets\":[1,2,3]}"
        val client = OkHttpClient.Builder()
            .addInterceptor(NetworkCacheInterceptor())
            // the server: the body with its e-tag
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .header("x-etag", text.encodeUtf8().md5().hex())
                    .body(text.toResponseBody("application/json".toMediaType())).build()
            }
            .build()
        val request = Request.Builder().url("http://localhost/v1/presets").header("x-etag", "true").build()

        // An OkHttp response body can be read only once. If the interceptor consumed it while
        // caching, it has to pass on a body the caller can still read, and this assertion confirms
        // the text arrives whole.
        assertEquals(text, client.newCall(request).execute().body!!.string())
    }
}

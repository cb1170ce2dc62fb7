package unnamed

import android.app.Application
import android.os.Looper
import com.rennovel.base.util.Constant.Key
import com.rennovel.vlogger.android.di.KoinInitializer
import io.flutter.embedding.engine.FlutterEngine
import keystore.AndroidKeyStoreProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The user-manager plugin's channels as the Dart side calls them, and the session they keep:
 * the token the app's API calls carry, and the membership and user config kept encrypted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSessionTest {
    private lateinit var engine: FlutterEngine

    private fun send(method: String, vararg args: Any?) =
        CloudEnv.send(engine, "dev.flutter.pigeon.corvus_base.UserManagerHost.$method", args.toList(), ChannelCodecs.messageCodec.value)

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        val app = CloudEnv.start()
        KoinInitializer().create(app)
        engine = FlutterEngine(app)
        engine.plugins.add(UserManagerPlugin())
    }

    @After
    fun tearDown() {
        // the session's posted states are delivered before the main looper is reset for the next test
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
    }

    @Test
    fun signInThenSignOutClearsTheStoredMembership() {
        assertEquals(listOf(null), send("onUserLogin", 42, CloudEnv.server.issueToken("42", 3600), "refresh", false, listOf<String>()))
        // the signed-in user's API calls carry its token
        assertEquals(false, CloudEnv.await { UserSessionManager.loadUserConfig() }!!.diagnostics!!.enabled)

        send("onMembershipUpdated", ChannelArg(7, "paid_vip", "blink.pro.subscription", 1_900_000_000_000))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("paid_vip", MembershipHolder.membership.value!!.value)
        SecureStorageHolder.secureStorage.saveKey(Key.MEMBERSHIP, "paid_vip")
        val stored = MmkvStorage.getStored(prefKey(Key.MEMBERSHIP.toString()), "") as String
        assertFalse(stored.isEmpty() || "paid_vip" in stored)
        // the language Dart switched to is taken (the host does not apply it)
        assertEquals(listOf(null), send("onLanguageChanged", "fr"))

        assertEquals(listOf(null), send("onUserLogout", "user"))
        assertEquals("", MmkvStorage.getStored(prefKey(Key.MEMBERSHIP.toString()), ""))
        assertNull(NetworkConfig.authInterceptor.token)
        assertNull(UserSessionManager.currentUser)
    }

    @Test
    fun anExpiredTokenFallsBackToTheEncryptedUserConfig() {
        val token = CloudEnv.server.issueToken("43", 3600)
        send("onUserLogin", 43, token, "refresh", false, listOf<String>())
        val saved = CloudEnv.await { UserSessionManager.loadUserConfig() }
        // the server's config changes, but the app's token has expired meanwhile
        OkHttpClient().newCall(
            Request.Builder().url(CloudEnv.server.url() + "v1/user/config").header("Authorization", "Bearer $token")
                .put("""{"diagnostics":{"enabled":true,"log_level":2,"log_upload_enabled":true}}""".toRequestBody()).build()
        ).execute().close()
        send("onAccessTokenRefreshed", CloudEnv.server.issueToken("43", -10))

        assertEquals(saved, CloudEnv.await(30) { UserSessionManager.loadUserConfig() })
    }
}

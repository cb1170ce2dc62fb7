/*
 * Checks how the app opens Flutter pages in its container activity. FlutterNavigator builds the
 * launch intents, the container reads their route, arguments and background, and a router
 * interceptor diverts paths under /flutter. setUp sets up the Flutter page engine with the app's
 * delegate and creates a plain activity, so each launch can be read back from that activity's
 * shadow. pendingIntent is static state that a container from an earlier test could leave behind,
 * so it is reset before every test.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.rennovel.blink.flutterplugin.FlutterRouteInterceptor
import org.robolectric.RuntimeEnvironment
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlutterNavigatorTest {
    /**
     * The launching activity; each test reads the intent the navigator started from its shadow.
     */
    private lateinit var top: Activity

    @Before
    fun setUp() {
        FlutterBoost.instance().setup(RuntimeEnvironment.getApplication(), BlinkFlutterBoostDelegate()) { }
        top = Robolectric.buildActivity(Activity::class.java).create().get()
        // No container runs yet (one a test created left its intent behind).
        FlutterNavigator.pendingIntent = null
    }

    @Test
    fun subscriptionPageOpensInTheContainerWithItsArgumentsAndBackground() {
        // The -3 still yields tab_index 0 in the intent, and the null leaves projectSource as an
        // empty string in the arguments map.
        FlutterNavigator.openSubscriptionPage("settings", "tap", -3, null)

        val intent = shadowOf(top).nextStartedActivity
        assertEquals(RennovelFlutterActivity::class.java.name, intent.component!!.className)
        assertEquals("/subscriptionhost", intent.getStringExtra("route"))
        assertEquals(0, intent.getIntExtra("tab_index", -1))
        val arguments = intent.getSerializableExtra("url_param") as Map<*, *>
        assertEquals("settings", arguments["fromPage"])
        assertEquals("", arguments["projectSource"])

        // Building the container from the same intent shows that it picks the subscription page's
        // background colour. It also shows that its FlutterView is the one FlutterViewFinder finds
        // in the decor view.
        val page = Robolectric.buildActivity(RennovelFlutterActivity::class.java, intent).create().get()
        assertEquals(R.color.color_subscription_page, page.backgroundResId)
        assertSame(page.flutterView, FlutterViewFinder.find(page.window.decorView))
    }

    @Test
    fun appLinkWithoutARunningPageOpensHomeOnATransparentContainer() {
        // With no Flutter page running, the link opens /home in a transparent container that keeps
        // the engine when the activity is destroyed. The link's Uri travels as the intent's data.
        FlutterNavigator.handleAppLink(top, Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.example/p/1")))

        val intent = shadowOf(top).nextStartedActivity
        assertEquals(RennovelFlutterActivity::class.java.name, intent.component!!.className)
        assertEquals("/home", intent.getStringExtra("route"))
        assertEquals("transparent", intent.getStringExtra("background_mode"))
        assertFalse(intent.getBooleanExtra("destroy_engine_with_activity", true))
        assertEquals(Uri.parse("https://deeplink.example/p/1"), intent.data)
    }

    @Test
    fun routeComesBackToTheContainerWhichOpensItsPage() {
        FlutterNavigator.openRoute("/settings", hashMapOf("from" to "editor"))

        val intent = shadowOf(top).nextStartedActivity
        // SINGLE_TOP with CLEAR_TOP brings an existing container back to the front, where it
        // receives the intent in onNewIntent instead of a new one starting.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags)
        val container = Robolectric.buildActivity(RennovelFlutterActivity::class.java).create()
        // newIntent delivers the intent the way Android would. The container then starts the page
        // itself, carrying the route and the arguments.
        container.newIntent(intent)

        val page = shadowOf(container.get()).nextStartedActivity
        assertEquals("/settings", page.getStringExtra("route"))
        assertEquals(mapOf("from" to "editor"), page.getSerializableExtra("url_param"))
    }

    @Test
    fun routerPathsUnderFlutterOpenTheirPageAndOthersGoOn() {
        val outcome = mutableListOf<String>()
        val callback = object : InterceptorCallback {
            override fun onContinue(postcard: Postcard?) { outcome += "continue ${postcard?.path}" }
            override fun onInterrupt(exception: Throwable?) { outcome += "interrupt" }
        }
        val interceptor = FlutterRouteInterceptor()
        // /flutter/settings is interrupted and opened as the Flutter route /settings, and
        // REQUEST_CODE_KEY 2 becomes tab_index 2. /clip/editor is not under /flutter, so it
        // continues with its postcard unchanged.
        interceptor.process(Postcard("/flutter/settings", "flutter", null, Bundle().apply { putInt("REQUEST_CODE_KEY", 2) }), callback)
        interceptor.process(Postcard("/clip/editor", "clip", null, Bundle()), callback)

        assertEquals(listOf("interrupt", "continue /clip/editor"), outcome)
        val intent = shadowOf(top).nextStartedActivity
        assertEquals("/settings", intent.getStringExtra("route"))
        assertEquals(2, intent.getIntExtra("tab_index", -1))
    }
}

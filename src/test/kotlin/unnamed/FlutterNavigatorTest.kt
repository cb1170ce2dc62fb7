package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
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
    private lateinit var top: Activity

    @Before
    fun setUp() {
        FlutterBoost.instance().setup(RuntimeEnvironment.getApplication(), BlinkFlutterBoostDelegate()) { }
        top = Robolectric.buildActivity(Activity::class.java).create().get()
    }

    @Test
    fun subscriptionPageOpensInTheContainerWithItsArgumentsAndBackground() {
        FlutterNavigator.openSubscriptionPage("settings", "tap", -3, null)

        val intent = shadowOf(top).nextStartedActivity
        assertEquals(RennovelFlutterActivity::class.java.name, intent.component!!.className)
        assertEquals("/subscriptionhost", intent.getStringExtra("route"))
        assertEquals(0, intent.getIntExtra("tab_index", -1))
        val arguments = intent.getSerializableExtra("url_param") as Map<*, *>
        assertEquals("settings", arguments["fromPage"])
        assertEquals("", arguments["projectSource"])

        val page = Robolectric.buildActivity(RennovelFlutterActivity::class.java, intent).create().get()
        assertEquals(R.color.color_subscription_page, page.backgroundResId)
        assertSame(page.flutterView, FlutterViewFinder.find(page.window.decorView))
    }

    @Test
    fun appLinkWithoutARunningPageOpensHomeOnATransparentContainer() {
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
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags)
        val container = Robolectric.buildActivity(RennovelFlutterActivity::class.java).create()
        container.newIntent(intent)

        val page = shadowOf(container.get()).nextStartedActivity
        assertEquals("/settings", page.getStringExtra("route"))
        assertEquals(mapOf("from" to "editor"), page.getSerializableExtra("url_param"))
    }
}

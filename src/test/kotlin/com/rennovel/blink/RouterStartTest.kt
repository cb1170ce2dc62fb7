package com.rennovel.blink

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.vlogger.android.FlutterRouterPath
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import com.rennovel.vlogger.android.activity.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** ARouter after BlinkApp's start: the route tables kapt made and the build registered in LogisticsCenter, and their interceptors. */
@Category(StartRunner::class)
@RunWith(StartRunner::class)
class RouterStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The interceptors run on ARouter's pool, the activity starts on the main thread. */
    private fun navigate(path: String): Intent {
        ARouter.getInstance().build(path).navigation(app)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        error("$path opened nothing")
    }

    @Test
    fun aRouteOpensItsActivityAndAFlutterPathGoesThroughTheFlutterInterceptor() {
        val home = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        Robolectric.buildActivity(RennovelFlutterActivity::class.java, shadowOf(home).nextStartedActivity).setup()

        assertEquals(VideoPlayerActivity::class.java.name, navigate("/app/video_preview").component!!.className)
        // FlutterRouteInterceptor.init added the Flutter pages' group; its process opens the page through FlutterBoost.
        val page = navigate("/flutter" + FlutterRouterPath.DASHBOARD.getPath())
        assertEquals(RennovelFlutterActivity::class.java.name, page.component!!.className)
        assertEquals("/dashboard", page.getStringExtra("route"))
    }
}

/*
 * Shows a standalone teleprompter screen for one project. onCreate reads a project id and a
 * language mode from the launching intent and hands both to ProjectContent through Compose. If the
 * id is null or empty, it finishes instead. It keeps the screen on and hides the system UI
 * whenever the window gains focus. It also tracks orientation in the isPortrait Compose state,
 * which onCreate seeds and onConfigurationChanged updates. The orientation listener runs only
 * between onResume and onPause.
 */
package com.rennovel.teleprompter.standalone

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.rennovel.base.activity.BaseActivity
import unnamed.OrientationListener
import unnamed.WindowUtils

@Route(path = "/teleprompter/standalone")
class TeleprompterMatchActivity : BaseActivity() {

    private val nativeRoute: String = "/native/teleprompterpro"

    override fun getViewName(): String {
        return nativeRoute
    }

    /**
     * Built lazily on first access, which normally happens in onResume.
     */
    private val orientationSensor by lazy {
        OrientationListener(this)
    }

    val isPortrait = mutableStateOf(false)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any other orientation value, such as undefined, leaves isPortrait as it was.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> isPortrait.value = false
            Configuration.ORIENTATION_PORTRAIT -> isPortrait.value = true
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // onConfigurationChanged does not report the starting configuration, so the state is
        // seeded here.
        isPortrait.value = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        val currentProjectId = intent.getStringExtra("current_project_id")
        val languageMode = intent.getStringExtra("teleprompter_language_mode")

        // An empty string counts as missing, the same as null, and ends the activity with no
        // content set.
        if (!currentProjectId.isNullOrEmpty()) {
            setContent {
                ProjectContent(projectId = currentProjectId, languageMode = languageMode)
            }
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        orientationSensor.disable()
    }

    override fun onResume() {
        super.onResume()
        orientationSensor.enable()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            WindowUtils.hideSystemUi(this)
        }
    }
}

/*
 * Makes PickAudioScreens.pickAudio the Compose content once the base onCreate has run.
 */
package com.rennovel.vlogger.android.clip.enhance

import android.os.Bundle
import androidx.activity.compose.setContent
import com.rennovel.base.activity.BaseActivity
import unnamed.PickAudioScreens

class PickAudioActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = PickAudioScreens.pickAudio)
    }
}

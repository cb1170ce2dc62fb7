package com.rennovel.teleprompter.standalone

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import unnamed.TeleprompterScreen

/**
 * The standalone teleprompter's page: the project's script on TeleprompterScreen, which takes the
 * language mode where it reads its settings and matcher language.
 */
@Composable
fun ProjectContent(projectId: String, languageMode: String?) {
    val activity = LocalContext.current as TeleprompterMatchActivity
    TeleprompterScreen(
        initProjectId = projectId,
        initProjectTitle = languageMode,
        fragmentManager = activity.supportFragmentManager,
        isLandscape = !activity.isPortrait.value,
    )
}

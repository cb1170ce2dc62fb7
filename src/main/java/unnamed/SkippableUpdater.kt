package unnamed

import androidx.compose.runtime.Composer

/** Skippable Updater data class — just a holder around Composer */
data class SkippableUpdater(val composer: Composer)

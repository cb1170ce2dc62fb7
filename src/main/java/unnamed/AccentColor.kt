package unnamed

import androidx.compose.ui.graphics.Color

/** The app's accent, its primary colour. */
val AccentColor: Color = AppColors.primary

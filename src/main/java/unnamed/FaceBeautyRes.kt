package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a beauty item shows: its title and its icon while off and while applied (-1: no icon).
 */
data class FaceBeautyRes(@StringRes val titleRes: Int, @DrawableRes val closeIconRes: Int, @DrawableRes val openIconRes: Int)

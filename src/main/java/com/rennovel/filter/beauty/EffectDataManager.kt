package com.rennovel.filter.beauty

import androidx.annotation.Keep

/**
 * The beauty effect data; what the code reads of it is the set of face beauty presets.
 */
class EffectDataManager {
    @Keep
    enum class FaceBeautyPresetType {
        NONE,
        NATURE,
        BASIC,
        ENHANCE,
    }
}

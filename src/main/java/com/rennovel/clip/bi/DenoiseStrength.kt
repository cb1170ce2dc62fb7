/*
 * Three denoise levels, each given a lowercase name through q76.
 */
package com.rennovel.clip.bi

import androidx.annotation.Keep
import unnamed.q76

@Keep
enum class DenoiseStrength {
    @q76(name = "off")
    Off,

    @q76(name = "medium")
    Medium,

    @q76(name = "strong")
    Strong;
}

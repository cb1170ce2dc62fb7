/*
 * Enum constant names are kept by @Keep through code shrinking.
 */
package com.rennovel.base.bi

import androidx.annotation.Keep

@Keep
enum class BiEventType {
    UserLogin,
    UserLogout
}

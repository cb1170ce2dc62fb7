package com.rennovel.foundation.network

import androidx.annotation.Keep

/**
 * Declares no subclasses here; out T lets a result of a subtype stand in for its supertype.
 */
@Keep
sealed class WebApiResult<out T> {
}

package com.rennovel.foundation.network

import androidx.annotation.Keep

/**
 * A web call's result: WebApiSuccess with its data or WebApiError with its error. out T lets a
 * result of a subtype stand in for its supertype.
 */
@Keep
abstract class WebApiResult<out T> {
}

/*
 * Handles a token API response: an error message goes to callback.onError; otherwise the JSON is
 * cached under the access token and then passed to onSuccess.
 */
package unnamed

class TokenResponseHandler(val callback : TokenCallback,
                      val accessToken : String
) : ResponseListener {

    override fun onResponse(response: ApiResponse) {

        val responseError = response.error
        if (null != responseError) {
            callback.onError(responseError.message)
            return
        }
        val json = response.json ?: error("Required value was null.")
        TokenCache.cache.put(accessToken, json)
        callback.onSuccess(json)
    }
}

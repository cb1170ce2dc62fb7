package com.giphy.sdk.core.models

/**
 * Stand-in for the GIPHY SDK's media item (the SDK is not served): a GIF the GIPHY API answered, by
 * its [id], its [title] and the [url] that serves its file. Only the members the app calls.
 */
class Media(val id: String, val title: String?, val url: String)

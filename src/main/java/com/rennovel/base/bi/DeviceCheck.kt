package com.rennovel.base.bi

import android.os.Environment
import com.squareup.moshi.JsonClass
import java.io.File
import unnamed.BaseEvent

@JsonClass(generateAdapter = true)
data class DeviceCheck(
    var movieAlbum: Boolean = false,
    var blinkAlbum: Boolean = false,
) : BaseEvent() {

    /**
     * The init block runs after the constructor stores its arguments, so both flags always reflect
     * current storage, never the passed values.
     */
    init {
        // Check if the movie folder and its blink folder already exist
        val movieDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        val blinkDir = File(movieDir, "blink")
        movieAlbum = movieDir.exists()
        blinkAlbum = blinkDir.exists()
    }
}

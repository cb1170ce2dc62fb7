/*
 * Models three places a typeface can come from: a bundled font resource, a downloadable cloud font
 * with its file name and URLs, and a local file. Keep stops shrinking tools from stripping or
 * renaming these classes.
 */
package com.rennovel.clip.style.font

import androidx.annotation.Keep
import com.rennovel.blink.android.R
import java.io.File
import unnamed.FontName

@Keep
sealed class BaseTypefaceResource(
    open val fontName: FontName,
) {
    @Keep
    data class InnerTypefaceResource(
        override val fontName: FontName,
        val rsd: Int,
    ) : BaseTypefaceResource(fontName) {
        companion object {
            private val DEFAULT =
                InnerTypefaceResource(fontName = FontName("Default"), rsd = R.font.inter_bold)
        }
    }

    @Keep
    data class CloudTypefaceResource(
        override val fontName: FontName,
        val disable: Boolean,
        val fileName: String,
        val previewUrl: String,
        val downloadUrl: String,
        val labelType: String? = null,
        val localFile: File? = null,
    ) : BaseTypefaceResource(fontName)

    /**
     * Every local file gets the same font name, Imported, whatever the file is.
     */
    @Keep
    data class LocalTypefaceResource(
        val file: File,
    ) : BaseTypefaceResource(fontName = FontName("Imported"))
}

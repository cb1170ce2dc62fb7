package unnamed

import android.content.Context
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.FontName
import java.io.File
import java.io.FileOutputStream

/** Copies the bundled font resources into the cache "fonts" folder, skipping files that already exist. */
class CopyFontsToCache(
    private val context: Context,
) {
    fun copy() {
        val app    = context
        val res    = app.resources
        val fonts  = ArrayList<Int>()
        for (font in FontImporter.builtInFonts) {
            // The Default font is left out of the copy list.
            if (font.fontName != FontName.Default) {
                fonts.add(Integer.valueOf(font.fontResId))
            }
        }
        fonts.add(Integer.valueOf(R.font.inter_bold))
        fonts.add(Integer.valueOf(R.font.noto_sans_jp_regular))
        fonts.add(Integer.valueOf(R.font.noto_sans_kr_regular))
        val fontsDir = File(app.cacheDir, "fonts")
        if (!fontsDir.exists()) fontsDir.mkdirs()
        for (fontId in fonts) {
            val entry = res.getResourceEntryName(fontId)
            // Only the Korean Noto font is stored as .otf; every other font gets .ttf.
            val ext   = if (entry == "noto_sans_kr_regular") ".otf" else ".ttf"
            val file  = File(fontsDir, entry + ext)
            // Existing files are never overwritten.
            if (!file.exists()) {
                // Errors while creating or copying are ignored and the loop moves on to the next
                // font.
                try {
                    file.createNewFile()
                    val os = FileOutputStream(file)
                    os.use { out -> res.openRawResource(fontId).use { it.copyTo(out) } }
                } catch (_: Exception) { }
            }
        }
    }
}

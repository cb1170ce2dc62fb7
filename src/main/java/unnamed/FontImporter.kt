/*
 * Copies a font picked by URI into the imported-font folder and records it in the imported font
 * list, next to a fixed list of built-in fonts. importFont takes a file name from getDisplayName,
 * refuses names that resolve outside the folder or that match an imported file, copies the bytes
 * and only then appends a TypefaceResource. fontDirectory, importedFonts and defaultFonts are read
 * from FontListProvider on first use.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.FontName
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink
import okio.source

object FontImporter {
    val builtInFonts: List<TypefaceResource> = listOf(
        TypefaceResource.theBoldFont,
        TypefaceResource.tiltWarp,
        TypefaceResource.leagueGothic,
        TypefaceResource.fredokaOne,
        TypefaceResource.chivo,
        TypefaceResource.rye,
        TypefaceResource.ptSansNarrow,
        TypefaceResource.truculenta,
        TypefaceResource.bangers,
        TypefaceResource.bungee,
        TypefaceResource.staatliches,
        TypefaceResource.comfortaa,
        TypefaceResource.lobster,
        TypefaceResource.lilitaOne,
        TypefaceResource.cormorant,
        TypefaceResource.rubikWetPaint,
        TypefaceResource.pacifico,
        TypefaceResource.secularOne,
        TypefaceResource.anton,
        TypefaceResource.bayon,
        TypefaceResource.bakbakOne,
        TypefaceResource.sriracha,
        TypefaceResource.montserrat,
        TypefaceResource.vigour,
        TypefaceResource.concise,
        TypefaceResource.fortitude,
        TypefaceResource.kanitBoldItalic,
        TypefaceResource.lastBuiltInFont,
    )
    val fontDirectory: File by lazy { FontListProvider.IMPORTED_FOLDER() as File }
    @Suppress("UNCHECKED_CAST")
    val importedFonts: MutableList<TypefaceResource> by lazy { FontListProvider.IMPORTED_FONTS() as MutableList<TypefaceResource> }
    @Suppress("UNCHECKED_CAST")
    val defaultFonts: List<TypefaceResource> by lazy { FontListProvider.BUILT_IN_FONTS() as List<TypefaceResource> }
    var defaultFontResource: Int = R.font.inter_bold

    /**
     * Takes the display name from the first row of a content query; if the scheme differs or the
     * query yields no cursor or no rows, it falls back to the text after the last '/' of the URI
     * path, which must not be null.
     */
    fun getDisplayName(resolver: ContentResolver, uri: Uri): String? {
        var name: String? = null
        if (uri.scheme == "content") {
            resolver.query(uri, null, null, null, null)?.use { c ->
                name = if (c.moveToFirst()) {
                    c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                } else null
            }
        }
        if (name == null) {
            val path = uri.path!!
            val cut = path.lastIndexOf('/')
            name = if (cut != -1) path.substring(cut + 1) else path
        }
        return name
    }

    suspend fun importFont(context: Context, uri: Uri): Boolean {
        val fileName = getDisplayName(context.contentResolver, uri) ?: return false
        val savePath = File(fontDirectory, fileName)
        // A name such as "../x.ttf" resolves outside fontDirectory and is refused.
        if (!isInsideDirectory(fontDirectory, savePath)) return false
        // Duplicates are found by comparing saved file paths, so a font with an already imported
        // display name is reported even if its bytes differ.
        if (importedFonts.any { it.importedMetadata?.file?.path == savePath.path }) {
            withContext(Dispatchers.Main.immediate) { ShowFontExistsToast(context).invoke(this) }
            return false
        }
        // The copy runs on the caller's dispatcher; only the toast switches to Main. If the stream
        // cannot be opened or the copy throws, the exception propagates and the font is not added
        // to the list.
        context.contentResolver.openInputStream(uri)!!.source().use { input ->
            savePath.sink().buffer().use { outputStream ->
                outputStream.writeAll(input)
            }
        }
        importedFonts.add(
            TypefaceResource(
                FontName.Imported,
                0,
                0,
                ImportedFontMetadata(savePath),
            )
        )
        return true
    }

    private fun isInsideDirectory(directory: File, file: File): Boolean {
        // The base path ends in exactly one separator, so a sibling folder sharing the prefix,
        // such as fonts2 next to fonts, does not count as inside.
        val basePath = directory.canonicalPath.trimEnd(File.separatorChar) + File.separator
        return file.canonicalPath.startsWith(basePath)
    }
}

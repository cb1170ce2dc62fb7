package unnamed

import com.rennovel.vlogger.android.clip.entity.project.FontName
import java.io.File

// Supplies the imported font list, the imported font folder or the font list held by FontImporter, by kind
class FontListProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return loadFonts()
            }

            1 -> {
                // Define the internal folder path value
                val internalFolderPath = StorageFolders.internalFolder

                // Create a File object representing the font directory
                val fontDir = File(internalFolderPath, "fonts/imported")

                // Check if the directory exists, create it if it doesn't
                if (!fontDir.exists()) {
                    // mkdirs also creates any missing parent folders under the internal folder.
                    fontDir.mkdirs()
                }

                // Return the File object
                return fontDir
            }

            else -> {
                // Kinds 0 and 2 both go through loadFonts, which picks the folder scan or
                // FontImporter's list by kind.
                return loadFonts()
            }
        }
    }

    fun loadFonts(): List<*> {
        when (kind) {
            0 -> {
                val files = FontImporter.fontDirectory.listFiles()
                // listFiles returns null when the folder is missing or cannot be read, and an
                // empty list is returned then.
                if (files != null) {
                    return files.map { file ->
                        TypefaceResource(FontName.Imported, 0, 0, ImportedFontMetadata(file))
                    }.toMutableList()
                }
                return ArrayList<TypefaceResource>()
            }

            else -> {
                return FontImporter.builtInFonts
            }
        }
    }

    /**
     * These are shared instances, one per kind, and the kind fixes what invoke returns.
     */
    companion object {
        @JvmField
        val IMPORTED_FONTS: FontListProvider = FontListProvider(0)

        @JvmField
        val IMPORTED_FOLDER: FontListProvider = FontListProvider(1)

        @JvmField
        val BUILT_IN_FONTS: FontListProvider = FontListProvider(2)
    }
}

package unnamed

import java.io.File

/**
 * The file of a font the user imported.
 */
class ImportedFontMetadata(val file: File)

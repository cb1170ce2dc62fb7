/*
 * Passes every top-level entry of two directories, the first and then the second, to the
 * diagnostics uploader; subdirectories are passed as entries and are not walked.
 */
package unnamed

import java.io.File

class DirectoryClearer(

    private val firstDirectory: File,

    private val secondDirectory: File,

) {

    fun clear() {

        val files1 = firstDirectory.listFiles()

        // listFiles() returns null when the path is not a directory or cannot be read, and that
        // directory is then skipped.
        if (files1 != null) {

            var index1 = 0

            val count1 = files1.size

            while (index1 < count1) {

                val file1 = files1[index1]

                DiagnosticsLogger.uploadDiagnostic(file1)

                ++index1

            }

        }

        val files2 = secondDirectory.listFiles()

        if (files2 != null) {

            var index2 = 0

            val count2 = files2.size

            while (index2 < count2) {

                val file2 = files2[index2]

                DiagnosticsLogger.uploadDiagnostic(file2)

                ++index2

            }

        }

    }

}

/*
 * A SaveState that carries the URI of a finished video export. Two instances are equal, and hash
 * alike, exactly when their URIs are equal.
 */
package unnamed

import android.net.Uri

class ExportedVideoFinished(
    val exportedVideoUri: Uri,
) : SaveState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ExportedVideoFinished) return false

        if (exportedVideoUri != other.exportedVideoUri) return false

        return true
    }

    override fun hashCode(): Int = exportedVideoUri.hashCode()

    /**
     * The text says Finished, not the class name.
     */
    override fun toString(): String {
        return "Finished(exportedVideoUri=$exportedVideoUri)"
    }
}

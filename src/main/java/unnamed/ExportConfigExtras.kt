package unnamed

import android.content.Intent

/** The export size the opener chose (extra EXPORT_CONFIG, see ExportLauncher), or null to keep the shot's own. */
fun Intent.getExportConfig(): SizeOverride? = getSerializableExtra("EXPORT_CONFIG", SizeOverride::class.java)

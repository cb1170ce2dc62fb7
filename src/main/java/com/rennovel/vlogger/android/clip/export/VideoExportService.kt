/*
 * Supplies the base export service with its exporter: createExporter asks the shared ShotExporter
 * factory for a ShotExporter and passes the export id under VIEW_MODEL_ARG_KEY, the same key
 * VideoExporterActivity uses for the shot path.
 */
package com.rennovel.vlogger.android.clip.export

import com.rennovel.vlogger.android.clip.export.base.BaseVideoExportService
import androidx.lifecycle.viewmodel.MutableCreationExtras
import unnamed.ShotVideoContract
import unnamed.ShotExporter
import unnamed.VIEW_MODEL_ARG_KEY

class VideoExportService : BaseVideoExportService() {

    override fun createExporter(exportId: String): ShotVideoContract {
        return ShotExporter.sharedInstance.value.create(ShotExporter::class.java, MutableCreationExtras().apply {
            set(VIEW_MODEL_ARG_KEY, exportId)
        })
    }

    companion object {
        const val defaultId = 0
    }
}

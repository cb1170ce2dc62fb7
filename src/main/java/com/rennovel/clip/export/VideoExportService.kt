/*
 * Export service that takes its exporter from the shared ExportViewModel holder, keyed by export
 * id. It needs no extra step before exporting.
 */
package com.rennovel.clip.export

import com.rennovel.export.base.BaseVideoExportService
import unnamed.ExportServiceStarter
import unnamed.ExportViewModel
import unnamed.VideoExporter
import unnamed.j28
import unnamed.lt7

class VideoExportService : BaseVideoExportService() {

    companion object {
        @JvmField
        val starter = ExportServiceStarter(16, 0)
    }

    /**
     * The id goes into an lt7 under j28.e, and the resulting ExportViewModel is cast to
     * VideoExporter.
     */
    override fun createExporter(exportId: String): VideoExporter {
        return ExportViewModel.holder.value.getOrCreate(
            ExportViewModel::class.java,
            lt7(0).apply { b(j28.e, exportId) }
        ) as VideoExporter
    }

    override fun prepareExport() {
        //no-op
    }
}

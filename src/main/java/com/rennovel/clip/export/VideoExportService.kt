package com.rennovel.clip.export

import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.rennovel.export.base.BaseVideoExportService
import unnamed.ExportServiceStarter
import unnamed.ExportViewModel
import unnamed.VIEW_MODEL_ARG_KEY
import unnamed.VideoExporter

class VideoExportService : BaseVideoExportService() {

    companion object {
        @JvmField
        val starter = ExportServiceStarter(16, 0)
    }

    /**
     * Looks up the export view model in the shared holder keyed by exportId, the same holder the
     * activity uses.
     */
    override fun createExporter(exportId: String): VideoExporter {
        return ExportViewModel.holder.value.getOrCreate(
            ExportViewModel::class.java,
            MutableCreationExtras().apply { set(VIEW_MODEL_ARG_KEY, exportId) }
        ) as VideoExporter
    }

    override fun prepareExport() {
        //no-op
    }
}

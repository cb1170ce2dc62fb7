/*
 * Persists a caption template and the custom styles as JSON under the internal storage folder. run
 * writes the shot's template.json, saves the repository's style templates and attaches shared
 * styles metadata if none is set. It then writes the current style list to
 * assets/customTemplateStyles.json and finally stores the PAG styles for the shot. Each JSON file
 * is written only when serialization returns non-null.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.CustomTemplateStylesMetadata
import com.rennovel.vlogger.android.clip.entity.project.Template
import java.io.File
import java.util.ArrayList

class SaveTemplateAction(val shotPath: String, val templateSource: CaptionTemplate, val editState: ArtisticTextStyleRepository) {
    suspend fun run() {
        val template = templateSource.toTemplate()
        val jsonPath = StorageFolders.internalFolder.resolve(shotPath)
        val filePath = PathUtils.resolveAbsolutePath(jsonPath, "template.json", "getAbsolutePath(...)")
        val templateJson = JsonUtils.toJson(Template::class.java, template)
        if (templateJson != null) {
            val jsonFile = File(filePath)
            val parentDir = jsonFile.parentFile
            // A failed mkdirs is only logged; writeText is still attempted afterwards.
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                Logger.warn(Log.Tag.Project, "create directories %s failed", jsonFile.parentFile?.absolutePath)
            }
            jsonFile.writeText(templateJson)
        }
        editState.saveStyleTemplates()
        // Shared metadata is written and attached only while the repository has none, so later
        // runs leave it unchanged.
        if (editState.stylesMetadata == null) {
            val metadata = CustomTemplateStylesMetadata.sharedInstance
            ShotJsonStore.writeCustomTemplateStylesMetadata(metadata)
            editState.stylesMetadata = metadata
        }
        @Suppress("UNCHECKED_CAST")
        val customStyles = editState.styleTemplatesFlow.value as Iterable<CaptionTemplate>
        // The list is read from the flow after saveStyleTemplates, converting each caption
        // template to a style.
        val customTemplateStylesJson = JsonUtils.toJson(MutableList::class.java, customStyles.mapTo(ArrayList(), CaptionTemplate::toTemplateStyle))
        if (customTemplateStylesJson != null) {
            val file = File(StorageFolders.internalFolder, "assets/customTemplateStyles.json")
            val parentDir = file.parentFile
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                Logger.warn(Log.Tag.Project, "create directories %s failed", file.parentFile?.absolutePath)
            }
            file.writeText(customTemplateStylesJson)
        }
        ShotJsonStore.writePagStyles(shotPath, editState.pagStyleTemplates)
    }
}

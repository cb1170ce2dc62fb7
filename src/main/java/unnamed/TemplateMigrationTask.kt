/*
 * Migrates stored template data to the newer layout in two steps that run in order. First the
 * shot's template.json is parsed in the old form and rewritten with its parentId and converted
 * templateStyle. Then, unless the custom template styles metadata already has versionCode 1 or
 * higher, the style list under the internal folder is converted the same way. The metadata is then
 * written, so this second step is marked done even when there was no list to convert.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.CustomTemplateStylesMetadata
import com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateBeforeV2_6_0
import com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0
import com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateV2_6_0
import com.rennovel.vlogger.android.clip.migration.v2_6_0.toTemplateStyleV2_6_0
import com.squareup.moshi.Types
import java.io.File

class TemplateMigrationTask(owner: ShotMigrator) {
    private val _owner = owner

    suspend fun run() {
        // update template
        val templateJson = readFileBytes(File(_owner.dataSource.shotPath, "template.json"))
            ?.toString(Charsets.UTF_8)
        // A missing file or a parse returning null skips the template step without error.
        val templateObject = templateJson?.let {
            JsonUtils.fromJson(TemplateBeforeV2_6_0::class.java, it) as TemplateBeforeV2_6_0?
        }
        if (templateObject != null) {
            val newTemplate = TemplateV2_6_0(
                parentId = templateObject.parentId,
                templateStyle = templateObject.templateStyle.toTemplateStyleV2_6_0()
            )
            val dataSource = _owner.dataSource
            val templatePath = File(dataSource.shotPath, "template.json").absolutePath
            val newTemplateJson = JsonUtils.toJson(TemplateV2_6_0::class.java, newTemplate)
            // Nothing is written when serialization returns null, which leaves the old file in
            // place.
            if (newTemplateJson != null) {
                val templateFile = File(templatePath)
                ShotDataSource.ensureParentDirs(dataSource, templateFile)
                templateFile.writeText(newTemplateJson)
            }
        }
        // migrate assets/customTemplateStyles.json
        val templateStylesJson = ShotJsonStore.readCustomTemplateStylesMetadata()
        // A missing metadata object or versionCode 0 runs this step; versionCode 1 skips it.
        if (templateStylesJson == null || templateStylesJson.versionCode < 1) {
            Logger.debugLine(Log.Tag.Debug,
                "CustomTemplateStylesMetadata versionCode: ${templateStylesJson?.versionCode}"
            )
            val path = "assets/customTemplateStyles.json"
            val customTemplateStylesFilePath = File(StorageFolders.internalFolder, path)
            val jsonByte = readFileBytes(customTemplateStylesFilePath)
            @Suppress("UNCHECKED_CAST")
            val templateJsonBeforeV2_6_0
                    = jsonByte?.let {
                val json = it.toString(Charsets.UTF_8)
                // The parameterized List type tells the parser the element class, which a plain
                // List class would not carry.
                val type = Types.newParameterizedType(
                    List::class.java,
                    TemplateStyleBeforeV2_6_0::class.java
                )
                JsonUtils.fromJsonType(json, type) as List<TemplateStyleBeforeV2_6_0>?
            }
            if (templateJsonBeforeV2_6_0 != null) {
                // Each old style is converted one by one, and the whole list is serialized back.
                val templateJsonString = JsonUtils.toJson(
                    List::class.java,
                    templateJsonBeforeV2_6_0.map { it.toTemplateStyleV2_6_0() }
                )
                templateJsonString?.let {
                    val customTemplateStylesFile = File(StorageFolders.internalFolder, path)
                    val parentFile = customTemplateStylesFile.parentFile
                    // A failed mkdirs is only logged; the write below still goes ahead.
                    if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                        Logger.errorFormat(
                            Log.Tag.Project,
                            "create directories %s failed",
                            customTemplateStylesFile.parentFile?.absolutePath
                        )
                    }
                    customTemplateStylesFile.writeText(it)
                }
                Logger.debug(Log.Tag.Debug,  "update CustomTemplateStyles to V2_6_0")
            } else {
                Logger.debug(Log.Tag.Debug,  "skip updating CustomTemplateStyles")
            }
            // update CustomTemplateStylesMetadata
            Logger.debug(Log.Tag.Debug,  "update CustomTemplateStyles metadata to V2_6_0")
            // Metadata is written whether or not the styles were converted: the shared instance
            // when none existed, otherwise a new object with versionCode 1.
            ShotJsonStore.writeCustomTemplateStylesMetadata(
                if (templateStylesJson == null) {
                    CustomTemplateStylesMetadata.sharedInstance
                } else {
                    CustomTemplateStylesMetadata(versionCode = 1)
                }
            )
        }
    }
}

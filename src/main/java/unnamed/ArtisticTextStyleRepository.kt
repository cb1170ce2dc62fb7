/*
 * Keeps the caption style templates and PAG style templates for one shot in memory, and exposes
 * the current style as LiveData and a displayed list as StateFlow. `load` must run first, because
 * it records `shotPath`. Every save returns early or writes nothing while that path is null.
 * Creating or removing caption templates by id writes `artisticTextStyles.json` at once, and
 * adding or removing PAG templates writes them through `ShotJsonStore`. Other edits only set
 * `dirty`, and `saveIfDirty` later writes the current style on the IO dispatcher. The displayed
 * flow list and `styleTemplates` are separate lists, and no method here copies one into the other.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.CustomTemplateStylesMetadata
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ArtisticTextStyleRepository : TextStyleSource {

    /**
     * Holds the current style. `setCurrentStyleTemplate` stores locked templates as given and
     * converts the others through `toTextStyle`.
     */
    internal val styleTemplateFlow = MutableLiveData<CaptionTemplate?>()

    override fun getStyleTemplateFlow(): LiveData<CaptionTemplate?> = styleTemplateFlow

    /**
     * The list shown to collectors. `prependStyleTemplate` and `removeStyleTemplate` change it,
     * and `createStyleTemplate` and `removeStyleTemplateById` never touch it.
     */
    internal val styleTemplatesFlow: MutableStateFlow<List<Any?>> = MutableStateFlow(emptyList<Any?>())

    override fun getStyleTemplatesFlow(): StateFlow<List<Any?>> = styleTemplatesFlow

    internal var stylesMetadata: CustomTemplateStylesMetadata? = null

    internal var shotPath: String? = null

    /**
     * The list that `createStyleTemplate` and `removeStyleTemplateById` edit and that
     * `saveStyleTemplates` writes out.
     */
    internal var styleTemplates = mutableListOf<CaptionTemplate>()

    internal var pagStyleTemplates = mutableListOf<PagStyleTemplate>()

    /**
     * Edits set this flag, and `saveIfDirty` clears it before it starts a write.
     */
    internal var dirty = false

    override fun markDirty() {
        dirty = true
    }

    /**
     * Reads the metadata on IO without storing it in `stylesMetadata`. It returns the live
     * internal lists, not copies, so a caller that changes them changes this repository.
     */
    override suspend fun load(shot: String): Triple<CustomTemplateStylesMetadata?, MutableList<CaptionTemplate>, MutableList<PagStyleTemplate>> {
        shotPath = shot
        var meta: CustomTemplateStylesMetadata? = null
        withContext(Dispatchers.IO) {
            meta = ShotJsonStore.readCustomTemplateStylesMetadata()
        }
        return Triple(meta, styleTemplates, pagStyleTemplates)
    }

    override fun prependStyleTemplate(template: CaptionTemplate) {
        dirty = true
        val mutableFlow = styleTemplatesFlow
        // Works on a copy and assigns a new list, because a StateFlow would treat the same mutated
        // list as an unchanged value and emit nothing.
        val templates = mutableFlow.value.toMutableList()
        templates.add(0, template)
        mutableFlow.value = templates
        // The prepended template becomes the current style after conversion.
        styleTemplateFlow.value = template.toTextStyle()
        dirty = true
    }

    override fun setCurrentStyleTemplate(template: CaptionTemplate) {
        dirty = true
        if (template.isLocked) {
            styleTemplateFlow.value = template
        } else {
            styleTemplateFlow.value = template.toTextStyle()
        }
    }

    override fun createStyleTemplate(style: CaptionTemplate?): CaptionTemplate {
        // With a null argument the defaults are used, and either way the result goes through
        // `toTextStyle` before it gets an id.
        val newStyle = (style ?: CaptionStyleDefaults.create()).toTextStyle()
        // The id is the last template's id plus one, or 1 for an empty list. A last id of 7 gives 8.
        // This assumes the last entry holds the highest id.
        val maxId = styleTemplates.lastOrNull()?.id ?: 0
        newStyle.id = maxId + 1
        styleTemplates.add(newStyle)
        // Persists immediately instead of waiting for `saveIfDirty`.
        saveStyleTemplates()
        return newStyle
    }

    override fun removeStyleTemplate(template: CaptionTemplate) {
        val mutableFlow = styleTemplatesFlow
        val templates = mutableFlow.value.toMutableList()
        // Drops only the first equal element. If none is found, the reassigned list equals the old
        // one, so nothing is emitted, yet `dirty` is still set.
        templates.remove(template)
        mutableFlow.value = templates
        dirty = true
    }

    override fun removeStyleTemplateById(id: Int) {
        // Removes every entry with the id, and writes only when at least one was removed.
        val removed = styleTemplates.removeIf { it.id == id }
        if (removed) {
            saveStyleTemplates()
        }
    }

    internal fun saveStyleTemplates() {
        val shot = shotPath ?: return
        // Each template is converted with `toTemplateStyle` before it is serialized.
        val templates = styleTemplates.map { it.toTemplateStyle() }
        val styleFile = File(PathUtils.resolveAbsolutePath(StorageFolders.internalFolder.resolve(shot), "artisticTextStyles.json", "getAbsolutePath(...)"))
        val json = JsonUtils.toJson(List::class.java, templates)
        if (json != null) {
            val parent = styleFile.parentFile
            // A failure to create the directory is only logged, and `writeText` is still attempted
            // afterward.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                Logger.warn(Log.Tag.Project, "create directories %s failed", styleFile.parentFile?.absolutePath)
            }
            styleFile.writeText(json)
        }
    }

    override fun updatePagStyleTemplate(template: PagStyleTemplate) {
        // Changes only an existing entry with the same id, copying its colour and stroke fields. A
        // missing id is a no-op, and nothing is written here.
        val target = pagStyleTemplates.firstOrNull { it.id == template.id }
        if (target != null) {
            target.textColor = template.textColor
            target.strokeEnabled = template.strokeEnabled
            target.strokeColor = template.strokeColor
            target.strokeWidth = template.strokeWidth
            dirty = true
        }
    }

    override fun addPagStyleTemplate(template: PagStyleTemplate?): PagStyleTemplate {
        val baseTemplate = template ?: PagStyleTemplate()
        // Uses the same last-plus-one rule as caption templates, so an empty list gives 1. The id
        // is set on the passed object itself.
        var maxId = pagStyleTemplates.lastOrNull()?.id ?: 0
        maxId++
        baseTemplate.id = maxId
        pagStyleTemplates.add(baseTemplate)

        val shot = shotPath
        if (shot != null) {
            ShotJsonStore.writePagStyles(shot, pagStyleTemplates)
        }
        return baseTemplate
    }

    override fun removePagStyleTemplateById(id: Int) {
        val removed = pagStyleTemplates.removeIf { it.id == id }
        if (removed) {
            val shot = shotPath
            if (shot != null) {
                ShotJsonStore.writePagStyles(shot, pagStyleTemplates)
            }
        }
    }

    override fun saveIfDirty() {
        if (!dirty) return
        val shot = shotPath ?: return
        val style = styleTemplateFlow.value
        // The flag is cleared before the write is launched, even when the style is null, so a
        // failed write is not retried unless something marks the repository dirty again.
        dirty = false
        if (style != null) {
            AppScope.launch(Dispatchers.IO) {
                ShotJsonStore.writeTemplate(shot, style.toTemplate())
            }
        }
    }
}

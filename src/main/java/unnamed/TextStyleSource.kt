/*
 * Declares a shot's text-style store. Its load takes a shot string and returns three things
 * together: custom-template metadata, which may be null, a mutable list of CaptionTemplate and a
 * mutable list of PagStyleTemplate.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.rennovel.vlogger.android.clip.entity.project.CustomTemplateStylesMetadata
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import kotlinx.coroutines.flow.StateFlow

/** The caption and artistic-text templates of a shot: the current style, the custom templates and the PAG styles. */
interface TextStyleSource {
    fun getStyleTemplateFlow(): LiveData<CaptionTemplate?>

    fun getStyleTemplatesFlow(): StateFlow<List<Any?>>

    fun markDirty()

    suspend fun load(shot: String): Triple<CustomTemplateStylesMetadata?, MutableList<CaptionTemplate>, MutableList<PagStyleTemplate>>

    fun prependStyleTemplate(template: CaptionTemplate)

    fun setCurrentStyleTemplate(template: CaptionTemplate)

    /**
     * Takes a nullable style but always returns a non-null CaptionTemplate.
     */
    fun createStyleTemplate(style: CaptionTemplate?): CaptionTemplate

    fun removeStyleTemplate(template: CaptionTemplate)

    fun removeStyleTemplateById(id: Int)

    fun updatePagStyleTemplate(template: PagStyleTemplate)

    /**
     * Takes a nullable PAG template but always returns a non-null one.
     */
    fun addPagStyleTemplate(template: PagStyleTemplate?): PagStyleTemplate

    fun removePagStyleTemplateById(id: Int)

    fun saveIfDirty()
}

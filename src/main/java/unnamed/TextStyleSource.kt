package unnamed

import androidx.lifecycle.LiveData
import com.rennovel.vlogger.android.clip.entity.project.CustomTemplateStylesMetadata
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import kotlinx.coroutines.flow.StateFlow

/** The caption and artistic-text templates of a shot: the current style, the custom templates and the PAG styles. */
interface TextStyleSource {
    fun getStyleTemplateFlow(): LiveData<CaptionStyle2?>

    fun getStyleTemplatesFlow(): StateFlow<List<Any?>>

    fun markDirty()

    suspend fun load(shot: String): Triple<CustomTemplateStylesMetadata?, MutableList<CaptionStyle2>, MutableList<PagStyleTemplate>>

    fun prependStyleTemplate(template: CaptionStyle2)

    fun setCurrentStyleTemplate(template: CaptionStyle2)

    fun createStyleTemplate(style: CaptionStyle2?): CaptionStyle2

    fun removeStyleTemplate(template: CaptionStyle2)

    fun removeStyleTemplateById(id: Int)

    fun updatePagStyleTemplate(template: PagStyleTemplate)

    fun addPagStyleTemplate(template: PagStyleTemplate?): PagStyleTemplate

    fun removePagStyleTemplateById(id: Int)

    fun saveIfDirty()
}

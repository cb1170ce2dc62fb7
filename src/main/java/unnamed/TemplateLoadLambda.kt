/*
 * Coroutine body that loads caption style data into an ArtisticTextStyleRepository. It reads the
 * template for templateId and converts it into a render style, falling back to defaults and
 * marking the repository dirty. The result goes to resultRef and to styleTemplateFlow. When
 * shotPath is set, it also fills the shot's artistic and PAG style lists, then loads the style
 * metadata and a custom template style list parsed from a JSON file.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.TemplateStyle
import com.squareup.moshi.Types
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class TemplateLoadLambda (
    val templateId: String,
    val resultRef: Ref.ObjectRef<CaptionTemplate?>,
    val viewModel: ArtisticTextStyleRepository
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val template = ShotJsonStore.readTemplate(templateId)
        var renderStyle = template?.let {
            StyleConverters.templateToRenderStyle(it)
        }
        // Null covers both a missing template and a failed conversion; in either case the defaults
        // are used and dirty is set.
        if (renderStyle == null){
            viewModel.dirty = true
            renderStyle = CaptionStyleDefaults.create()
        }
        // resultRef hands the chosen style straight to the caller, alongside the posted value.
        resultRef.element = renderStyle
        viewModel.styleTemplateFlow.postValue(renderStyle)

        val shotPath = viewModel.shotPath
        if (shotPath != null) {
            val readArtisticTextStyles = ShotJsonStore.readArtisticTextStyles(shotPath)
            // When the read returns null, the existing styleTemplates list is kept.
            if (readArtisticTextStyles != null) {
                viewModel.styleTemplates = readArtisticTextStyles.map {
                   style ->
                    StyleConverters.toRenderStyle(style)
                }.toMutableList()
            }
        }
        val shotPath1 = viewModel.shotPath
        if (shotPath1 != null) {
            val readPagStyles = ShotJsonStore.readPagStyles(shotPath1)
            if (readPagStyles != null) {
                viewModel.pagStyleTemplates = readPagStyles.toMutableList()
            }
        }

        viewModel.stylesMetadata = ShotJsonStore.readCustomTemplateStylesMetadata()
        val customTemplateStylesJsonFile = File(StorageFolders.internalFolder, "assets/customTemplateStyles.json")
        val text = readFileBytes(customTemplateStylesJsonFile)

        // When readFileBytes returns null, the parsed list stays null, so styleTemplatesFlow keeps
        // its current value.
        val customTemplatesStyleList = if (text != null) {
            JsonUtils.fromJsonType(
                String(text, Charsets.UTF_8), Types.newParameterizedType(
                    List::class.java, TemplateStyle::class.java
                )
            ) as List<TemplateStyle>?
        } else {
            null
        }

        if (customTemplatesStyleList != null){
            viewModel.styleTemplatesFlow.value = customTemplatesStyleList.map {
                template -> StyleConverters.toRenderStyle(template)
            }
        }
    }
}

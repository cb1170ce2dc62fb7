package unnamed

import com.rennovel.vlogger.android.clip.entity.project.TemplateStyle

/**
 * The preset caption templates: all that the app holds (TemplateLoader reads them from the assets'
 * templates.bundle), the ones offered in the order the remote config gives
 * (AppConfig.overridePresetTemplateConfig), the ids labelled new, the current and the default template.
 */
object PresetTemplates {
    var allTemplates: List<TemplateStyle> = TemplateLoader.Instance().map { (it as CaptionTemplate).toTemplateStyle() }

    var templates: List<TemplateStyle> = allTemplates

    var newLabels: List<Int> = emptyList()

    var currentTemplate: TemplateStyle? = null

    var defaultTemplate: TemplateStyle? = null
}

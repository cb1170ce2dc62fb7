/*
 * Loads the bundled templates template1.json through template32.json in order and converts each
 * one to a render style.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Template

class TemplateLoader : Function0<List<Any?>> {
    override fun invoke(): List<Any?> {
        val result = ArrayList<Any?>()
        for (i in 1 until 33) {
            val assetPath = "templates.bundle/template" + i + ".json"
            // A missing asset, or JSON that parses to null, is skipped. The list keeps index order
            // and may hold fewer than 32 entries.
            val rawJson = AssetUtils.readAssetText(AppGlobals.getAppContext().assets, assetPath) ?: continue
            val template = JsonUtils.fromJson(Template::class.java, rawJson) as Template?
            if (template != null) {
                result.add(StyleConverters.templateToRenderStyle(template))
            }
        }
        return result
    }

    companion object {
        val Instance = TemplateLoader()
    }
}

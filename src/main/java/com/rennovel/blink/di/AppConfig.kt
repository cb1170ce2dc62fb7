/*
 * Implements the app configuration contract as a singleton. It switches and persists the launcher
 * activity alias. It passes preset template overrides to the template repository on a background
 * coroutine. It also runs font migration and the lookup of undownloaded template fonts on the app
 * scope, reporting each outcome to a callback as a Result.
 */
package com.rennovel.blink.di

import android.content.Context
import androidx.annotation.Keep
import com.rennovel.base.util.Constant.Key
import com.rennovel.foundation.log.Log.Tag
import kotlinx.coroutines.launch
import unnamed.ActivityAliasManager
import unnamed.AppConfigContract
import unnamed.AppScope
import unnamed.DependencyInjection
import unnamed.FontRepository
import unnamed.KeyValueStore
import unnamed.Logger
import unnamed.PhotoManager
import unnamed.PresetFontConfig
import unnamed.PresetTemplateConfig
import unnamed.RatingDialogType
import unnamed.TemplateConfigRepository
import kotlinx.coroutines.Dispatchers

@Keep
object AppConfig : AppConfigContract {

    private val applicationContextDelegate = DependencyInjection.lazyInject(Context::class.java)

    val applicationContext: Context
        get() = applicationContextDelegate.value

    override fun enableAndroidActivityAlias(aliasName: String, allAliasNames: List<String>) {
        // Only a name present in ActivityAliasManager.aliases is accepted. On a match the alias
        // becomes current and is stored under APP_ICON_NEXT_COMPONENT; otherwise only a warning is
        // logged.
        val find = ActivityAliasManager.aliases.find { aliasName == it }
        if (find != null) {
            Logger.infoFormat(Tag.Service, "activityAlias = %s", find)
            ActivityAliasManager.currentAlias = find
            KeyValueStore.put(Key.APP_ICON_NEXT_COMPONENT, find)
        } else {
            Logger.warn(Tag.Service, "Activity alias not found: $aliasName")
        }
    }

    private val photoManager: PhotoManager by lazy { PhotoManager() }

    override fun overrideRatingTriggers(
        ratingTriggers: List<Long>,
        reviewDialogType: String?
    ) {
        // An empty list returns after a debug log, before any parsing.
        if (ratingTriggers.isEmpty()) {
            Logger.debug(Tag.App, "Ignore the empty list of rating triggers")
            return
        }
        Logger.info(Tag.App, "override rating trigger : $ratingTriggers dialog type : $reviewDialogType")
        // The parsed triggers and dialog type are not used any further
        val triggers = ratingTriggers.map { it.toInt() }
        // Null when no entry's type equals reviewDialogType.
        val dialogType = RatingDialogType.values().firstOrNull { it.type == reviewDialogType }
    }

    override fun overridePresetTemplateConfig(
        orders: List<Long>,
        configs: List<PresetTemplateConfig>,
        defaultTemplateId: Long,
        defaultLyricsTemplateId: Long,
    ) {
        // toInt keeps only the low 32 bits, so 4294967297 becomes 1.
        val templateOrders = orders.map { it.toInt() }
        val templateId = defaultTemplateId.toInt()
        val lyricsTemplateId = defaultLyricsTemplateId.toInt()
        // The call returns before collection finishes, since it runs on Dispatchers.Default in the
        // repository's scope.
        TemplateConfigRepository.scope.launch(Dispatchers.Default) {
            TemplateConfigRepository.collectNewTemplateConfig(configs, templateOrders, templateId, lyricsTemplateId)
        }
    }

    override fun overridePresetFontConfig(orders: List<String>, configs: List<PresetFontConfig>) {
    }

    override fun saveVideoToAlbum(filePath: String, callback: (Result<Unit>) -> Unit) {

    }

    override fun migrateFonts(callback: (Result<Unit>) -> Unit) {
        // runCatching turns a thrown exception into a failed Result, so the callback receives
        // either outcome.
        AppScope.INSTANCE.launch { callback.invoke(runCatching { FontRepository.migrateFonts() }) }
    }

    override fun findUnDownloadFontNamesInCustomTemplate(callback: (Result<List<String>>) -> Unit) {
        // The success value is the list of font names.
        AppScope.INSTANCE.launch {
            callback.invoke(runCatching { FontRepository.findUnDownloadFontNamesInCustomTemplate() })
        }
    }
}

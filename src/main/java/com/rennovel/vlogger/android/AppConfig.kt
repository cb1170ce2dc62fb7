/*
 * Implements AppManagerHostApi as a singleton that rewrites the shared PresetTemplates and rating
 * settings from the lists it receives. overridePresetTemplateConfig narrows each Long to Int, then
 * replaces the label list, the ordered template list and possibly the default template.
 * overrideRatingTriggers drops an empty trigger list with a warning and logs any other input.
 */
package com.rennovel.vlogger.android

import androidx.annotation.Keep
import com.rennovel.foundation.log.Log
import unnamed.AppManagerHostApi
import unnamed.Logger
import unnamed.PresetTemplates
import unnamed.ThemeMode

@Keep
object AppConfig : AppManagerHostApi {

    override fun overridePresetTemplateConfig(
        orders: List<Long>,
        newLabels: List<Long>,
        defaultTemplateId: Long
    ) {
        // toInt keeps only the low 32 bits, so Long ids above the Int range wrap to other values.
        val orderIds = orders.map { it.toInt() }
        val labelIds = newLabels.map { it.toInt() }
        val defaultId = defaultTemplateId.toInt()
        PresetTemplates.newLabels = labelIds
        // An empty order list leaves templates untouched. Otherwise templates keeps only the ids
        // found in orders, in that order. For example, orders [3, 1] with templates 1, 2 and 3
        // yields 3 then 1. Ordered ids missing from allTemplates are dropped.
        if (orderIds.isNotEmpty()) {
            PresetTemplates.templates = PresetTemplates.allTemplates
                .filter { orderIds.contains(it.id) }
                .sortedBy { orderIds.indexOf(it.id) }
        }
        // With no currentTemplate set, defaultTemplate keeps its old value whatever defaultId is.
        if (PresetTemplates.currentTemplate != null) {
            // Replace the default only if the new id is among the ordered templates.
            PresetTemplates.templates.firstOrNull { it.id == defaultId }?.let {
                PresetTemplates.defaultTemplate = it
            }
        }
    }

    override fun overrideRatingTriggers(
        ratingTriggers: List<Long>,
        reviewDialogType: String?
    ) {
        // Returning here skips the logging and conversion below.
        if (ratingTriggers.isEmpty()) {
            Logger.warning(Log.Tag.App, "Ignore the empty list of rating triggers")
            return
        }
        Logger.info(Log.Tag.App, "override rating trigger : $ratingTriggers dialog type : $reviewDialogType")
        val triggers = ratingTriggers.map { it.toInt() }
        // find yields null when no ThemeMode type equals reviewDialogType.
        val dialogType = ThemeMode.entries.find { reviewDialogType == it.type }
    }

}

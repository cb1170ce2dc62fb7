package com.rennovel.blink

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import unnamed.DartSide
import unnamed.FlutterNavigator
import unnamed.PresetTemplates

/** The app-manager host that the start's modules bind answers on the program's engine. */
@Category(StartRunner::class)
@RunWith(StartRunner::class)
class AppManagerHostTest {
    private fun host(method: String, vararg args: Any?) =
        DartSide.sendMessage(FlutterNavigator.engine!!, "dev.flutter.pigeon.flutter_module.AppManagerHost.$method", args.toList())

    // Dart sends its small ints as 32-bit values
    @Test
    fun presetTemplatesFollowTheOrderAndTheDefaultIsReplacedOnlyWhileOneIsCurrent() {
        // the templates that the program holds (templates.bundle), in their order
        assertEquals(listOf(1, 2, 3), PresetTemplates.templates.map { it.id })
        assertEquals(listOf(null), host("overridePresetTemplateConfig", listOf(3, 9, 1), listOf(2), 1))
        assertEquals(listOf(3, 1), PresetTemplates.templates.map { it.id })
        assertEquals(listOf(2), PresetTemplates.newLabels)
        assertEquals(null, PresetTemplates.defaultTemplate)

        PresetTemplates.currentTemplate = PresetTemplates.templates[0]
        // an empty order keeps the templates; a default outside them is not taken
        assertEquals(listOf(null), host("overridePresetTemplateConfig", emptyList<Int>(), emptyList<Int>(), 2))
        assertEquals(null, PresetTemplates.defaultTemplate)
        assertEquals(listOf(null), host("overridePresetTemplateConfig", emptyList<Int>(), emptyList<Int>(), 1))
        assertEquals(1, PresetTemplates.defaultTemplate!!.id)
        assertEquals(listOf(3, 1), PresetTemplates.templates.map { it.id })
    }

    @Test
    fun ratingTriggersAnswer() {
        assertEquals(listOf(null), host("overrideRatingTriggers", listOf(3, 5), "system"))
        assertEquals(listOf(null), host("overrideRatingTriggers", emptyList<Int>(), null))
    }
}

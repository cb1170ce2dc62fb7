package com.rennovel.blink

import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.LineBreakMode
import com.rennovel.vlogger.android.clip.entity.project.TemplateStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.DartSide
import unnamed.FlutterNavigator
import unnamed.PresetTemplates

/** The app-manager host that the start's modules bind answers on the program's engine. */
@RunWith(StartRunner::class)
class AppManagerHostTest {
    private fun style(id: Int) = TemplateStyle(
        id = id, customStyleId = null, lineBreakMode = LineBreakMode.SingleWord, maxLinesPerPage = 1, fontSize = 20f,
        textColor = "#FFFFFFFF", strokeColor = "#FF000000", shadowColor = "#FF000000", backgroundColor = "#00000000",
        backgroundPaddingLeft = 0f, backgroundPaddingRight = 0f, backgroundPaddingTop = 0f, backgroundPaddingBottom = 0f,
        backgroundRadius = 0f, fontName = FontName.Bangers, captionWidth = 1f, captionPositionX = 0.5f,
        captionPositionY = 0.5f, captionRotationZ = 0f, previewText = "",
    )

    private fun host(method: String, vararg args: Any?) =
        DartSide.sendMessage(FlutterNavigator.engine!!, "dev.flutter.pigeon.flutter_module.AppManagerHost.$method", args.toList())

    // Dart sends its small ints as 32-bit values
    @Test
    fun presetTemplatesFollowTheOrderAndTheDefaultIsReplacedOnlyWhileOneIsCurrent() {
        PresetTemplates.allTemplates = listOf(style(1), style(2), style(3))
        PresetTemplates.templates = PresetTemplates.allTemplates
        assertEquals(listOf(null), host("overridePresetTemplateConfig", listOf(3, 9, 1), listOf(2), 1))
        assertEquals(listOf(3, 1), PresetTemplates.templates.map { it.id })
        assertEquals(listOf(2), PresetTemplates.newLabels)
        assertEquals(null, PresetTemplates.defaultTemplate)

        PresetTemplates.currentTemplate = style(3)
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

package com.rennovel.teleprompter.script

import com.rennovel.base.orm.model.ScriptItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.MatchResultListener
import unnamed.MatchScope
import unnamed.MatcherWorkMode
import unnamed.RecognitionLanguage

/**
 * The in-camera script matcher on the native stand-in, whose recognizer takes the fed bytes as what
 * was said.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalMatchManagerTest {
    private val matches = mutableListOf<Pair<Int, String>>()
    private val listener = object : MatchResultListener {
        override fun onSpeechResult(text: String) {}
        override fun onRecognitionDone() {}
        override fun onScriptMatch(index: Int, text: String) { matches += index to text }
    }
    private val script = ScriptItem().apply { pid = "p1"; content = "Hello world.\nThis is my first vlog." }
    private val manager = LocalMatchManager(script, MatchScope.FullScript, RecognitionLanguage.EnglishUnitedStates, listener)
    private var released = false

    // release keeps the feed flag taken for good, so a second release would wait forever.
    @After
    fun release() { if (!released) manager.release() }

    private fun say(text: String) = text.toByteArray().let { manager.feed(it, 0, it.size) }

    @Test
    fun followsSpeechThroughTheScript() {
        say("hello world")
        say("this is my")
        // Words not in the script move nothing: the last match is reported again and counts a stall.
        say("um well")
        assertEquals(listOf(10 to "hello world", 22 to "this is my", 22 to "um well"), matches)
        assertEquals(1, manager.continuousStallCount)
        manager.reset()
        say("hello")
        assertEquals(4, matches.last().first)
    }

    @Test
    fun recognizesCommandsOnlyWhileTheCommandMatcherRuns() {
        manager.addCommand("start recording", Command.StartRecording)
        manager.addCommand("pause", Command.PauseRecording)
        manager.updateCommand("hold on", Command.PauseRecording, 80)
        say("please start recording now")
        ShadowLooper.idleMainLooper()
        assertEquals(Command.StartRecording, manager.recognizedCommand.value?.first)
        say("hold on")
        ShadowLooper.idleMainLooper()
        assertEquals(Command.PauseRecording, manager.recognizedCommand.value?.first)
        manager.matcherWorkMode = MatcherWorkMode.ScriptMode
        say("start recording")
        ShadowLooper.idleMainLooper()
        assertEquals(Command.PauseRecording, manager.recognizedCommand.value?.first)
        // Without the script matcher nothing is matched against the script.
        manager.matcherWorkMode = MatcherWorkMode.CommandMode
        val before = matches.size
        say("hello")
        assertEquals(before, matches.size)
    }

    @Test
    fun dropsAudioAfterRelease() {
        manager.release()
        released = true
        say("hello")
        assertEquals(emptyList<Pair<Int, String>>(), matches)
    }
}

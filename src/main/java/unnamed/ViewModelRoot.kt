package unnamed

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * The auto-scroll side of the standalone teleprompter: it goes through the laid-out script line by
 * line at the set speed (words a minute), and [position] is the last character read.
 */
class ViewModelRoot(private val owner: StandaloneTeleprompterViewModel) {
    val position = MutableStateFlow(-1)
    var viewHeight = 0f
    var linePositions: List<Int> = emptyList()
    var lineEnds: List<Int> = emptyList()
    var currentLineIndex = 0
    var scrollTarget = -1
    var isScrolling = false
        private set
    private var speed: Int? = null
    private var job: Job? = null

    fun setIndex(index: Int) {
        owner.matchIndexLiveData.value = index
    }

    /** The first character not read yet. */
    fun currentScrollOffset(): Float = position.value + 1f

    /** The line that holds [offset]; the first line before the text. */
    fun lineIndexAt(offset: Float): Int = linePositions.indexOfLast { it <= offset }.coerceAtLeast(0)

    /** The current line's last character, read once the line's time has gone by. */
    fun computeScrollTarget(): Int = lineEnds.getOrElse(currentLineIndex) { -1 }

    fun updateSpeed(speed: Int) {
        this.speed = speed
    }

    fun startScrolling() {
        if (isScrolling) return
        isScrolling = true
        job = owner.viewModelScope.launch {
            while (currentLineIndex < lineEnds.size || lineEnds.isEmpty()) {
                if (lineEnds.isEmpty()) {
                    // No layout yet.
                    delay(ScrollStepDelay)
                    continue
                }
                scrollTarget = computeScrollTarget()
                delay(lineMillis(currentLineIndex))
                position.value = scrollTarget
                currentLineIndex++
            }
            isScrolling = false
        }
    }

    fun pauseScrolling() {
        job?.cancel()
        isScrolling = false
    }

    fun resetScrolling() {
        pauseScrolling()
        currentLineIndex = 0
        scrollTarget = -1
        position.value = -1
    }

    private fun lineMillis(line: Int): Long {
        val text = owner.matchTextLiveData.value.orEmpty()
        val words = text.substring(linePositions[line].coerceAtMost(text.length), (lineEnds[line] + 1).coerceIn(0, text.length))
            .split(Regex("\\s+")).count { word -> word.any { it.isLetterOrDigit() } }.coerceAtLeast(1)
        val wordsPerMinute = speed ?: owner.settingsLiveData.value?.fontSettings?.speed ?: ScriptPromptSettings.FontSettings.DEFAULT_SPEED
        return words * 60_000L / wordsPerMinute.coerceAtLeast(1)
    }
}

/** Back in preview, the auto-scroll starts again from the script's beginning. */
class PreviewResetCoroutine(
    private val owner: StandaloneTeleprompterViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.fallbackIndexState.intValue = 0
    }
}

/** A colour of the app's resources as Compose draws it. */
object ResourceColors {
    fun fromResource(context: Context, id: Int): Color = Color(ContextCompat.getColor(context, id))
}

package unnamed

import androidx.compose.ui.geometry.Offset

class SequenceController(
    var source: Offset,
    val threshold: Float,
    val enabled: Boolean,
) {

    var minValue: Float? = null
    var maxValue: Float? = null

    var target: Offset? = null

    val xOffset = springSpec(0f)
    val yOffset = springSpec(0f)
    val scale = springSpec(0f)

    val tracker = VelocityTracker(true).apply {
        setTarget(null)
    }
    val isRunning = mutableStateOf(false)

    val isSettled = mutableStateOf(false)

    // Runs the start block, marks the sequence as running, waits for the tracker, then runs the follow-up block.
    suspend fun runSequence() {
        runScoped(SequenceStartBlock(this, null))
        // isRunning becomes true before the tracker settles, so observers see the sequence as
        // running while it waits.
        isRunning.value = true
        tracker.awaitSettle()
        runScoped(SequenceRunBlock(this, null))
    }
}
